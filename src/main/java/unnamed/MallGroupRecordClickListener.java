/*
 * Mirror of the detail-tab listener for the record tab, applied only when the click listener
 * exists and its onRecord returns true. The record label then takes the highlight color and shows
 * the right marker. The detail label goes to a fixed hex color and the left marker is hidden.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.view.MallGroupBaseInfoView;

public class MallGroupRecordClickListener implements View.OnClickListener {
    final MallGroupBaseInfoView groupView;

    public MallGroupRecordClickListener(MallGroupBaseInfoView mallGroupBaseInfoView) {
        this.groupView = mallGroupBaseInfoView;
    }

    @Override
    public void onClick(View v) {
        if (MallGroupBaseInfoView.getClickListener(this.groupView) != null && MallGroupBaseInfoView.getClickListener(this.groupView).onRecord()) {
            try {
                MallGroupBaseInfoView.getGroupDetailView(this.groupView).setTextColor(Color.parseColor("#323232"));
                // INVISIBLE keeps the marker's layout space, so the labels do not shift when
                // switching.
                MallGroupBaseInfoView.getLeftImageView(this.groupView).setVisibility(View.INVISIBLE);
                MallGroupBaseInfoView.getRecordView(this.groupView).setTextColor(this.groupView.getResources().getColor(R.color.holo_blue_dark));
                MallGroupBaseInfoView.getRightImageView(this.groupView).setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }

        }
    }
}
