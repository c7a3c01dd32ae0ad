/*
 * Row view for one rebate model entry. It finds the title, description and tag text views once
 * when built. bind then copies an item's strings into them.
 */
package unnamed;

import com.dw.btime.shopping.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.mall.MallFullRebateActivity;
import com.dw.btime.shopping.mall.view.MallFullRebateModelItem;

public class MallFullRebateModelView extends RelativeLayout {
    final MallFullRebateActivity activity;
    private TextView titleView;
    private TextView desView;
    private TextView tagView;

    public MallFullRebateModelView(MallFullRebateActivity activity, Context context) {
        super(context);
        this.activity = activity;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View layout = layoutInflater.inflate(R.layout.mall_full_rebate_model_item, this, true);
        this.titleView = (TextView) layout.findViewById(R.id.title);
        this.desView = (TextView) layout.findViewById(R.id.des);
        this.tagView = (TextView) layout.findViewById(R.id.tag_tv);
    }

    /**
     * Every field is set on each bind, including clearing empty ones, so a recycled row never
     * keeps text from its previous item; a null item changes nothing.
     */
    public void bind(MallFullRebateModelItem modelItem) {
        if (modelItem != null) {
            // An empty tag hides the view with GONE so it takes no space; tagged items set VISIBLE
            // again.
            if (!TextUtils.isEmpty(modelItem.tag)) {
                this.tagView.setText(modelItem.tag);
                this.tagView.setVisibility(VISIBLE);
            } else {
                this.tagView.setVisibility(GONE);
            }
            // Empty covers both null and the zero-length string.
            if (TextUtils.isEmpty(modelItem.title)) {
                this.titleView.setText("");
            } else {
                this.titleView.setText(modelItem.title);
            }
            if (TextUtils.isEmpty(modelItem.des)) {
                this.desView.setText("");
            } else {
                this.desView.setText(modelItem.des);
            }
        }
    }
}
