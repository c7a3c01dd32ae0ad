/*
 * Switches the group info view to its detail tab, but only if the click listener exists and its
 * onGroupDetail returns true. The detail label then takes the highlight color and shows the left
 * marker. The record label goes to a fixed hex color and the right marker is hidden.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.view.MallGroupBaseInfoView;

public class MallGroupDetailClickListener implements View.OnClickListener {
    final MallGroupBaseInfoView groupView;

    public MallGroupDetailClickListener(MallGroupBaseInfoView mallGroupBaseInfoView) {
        this.groupView = mallGroupBaseInfoView;
    }

    @Override
    public void onClick(View v) {
        if (MallGroupBaseInfoView.getClickListener(this.groupView) != null && MallGroupBaseInfoView.getClickListener(this.groupView).onGroupDetail()) {
            try {
                MallGroupBaseInfoView.getGroupDetailView(this.groupView).setTextColor(this.groupView.getResources().getColor(R.color.holo_blue_dark));
                MallGroupBaseInfoView.getLeftImageView(this.groupView).setVisibility(View.VISIBLE);
                MallGroupBaseInfoView.getRecordView(this.groupView).setTextColor(Color.parseColor("#323232"));
                // INVISIBLE keeps the marker's layout space, so the labels do not shift when
                // switching.
                MallGroupBaseInfoView.getRightImageView(this.groupView).setVisibility(View.INVISIBLE);
            } catch (Exception ignored) {
            }

        }
    }
}
