/*
 * Trailing tile shown after the last page in the customize pager. It inflates its layout into
 * itself and wires a click listener that adds pages. It changes its prompt text once the page
 * limit is reached.
 */
package unnamed;

import com.dw.btime.shopping.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class MallCustomizeMoreView extends LinearLayout {
    final MallCustomizeActivity activity;

    public MallCustomizeMoreView(MallCustomizeActivity activity,Context context) {
        super(context);
        this.activity = activity;
        // Falls back to 50 pages when the activity reports zero or a negative maximum.
        int max = MallCustomizeActivity.getMaxPages(activity) > 0 ? MallCustomizeActivity.getMaxPages(activity) : 50;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mall_customize_more_view, this, true);
        view.setOnClickListener(new MallCustomizeAddClickListener(this, max));
        // Only the full case rewrites the prompt; otherwise the layout's own text stays.
        if (MallCustomizeActivity.getPageCount(activity) >= max) {
            ((TextView) view.findViewById(R.id.pics_text)).setText(getResources().getString(R.string.str_mall_customize_pics_count_prompt, max));
        }
    }
}
