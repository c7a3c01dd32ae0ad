/*
 * Draws one cell of the template grid. It inflates the grid item layout into itself and keeps its
 * image, icon, title and mark views. It also remembers which page and position it shows, so its
 * click listener can find the matching item. bind applies the title and selected look from a
 * GridPageItem, and showBitmap sets the picture or a grey fill.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class GridPageItemView extends FrameLayout {

    final MallItemDetailActivity activity;
    private ImageView image;
    private ImageView icon;
    private TextView titleView;
    private ImageView selectedMark;

    /**
     * Page index of the shown item; it is fixed when the view is created.
     */
    int pageIndex;
    /**
     * Position within the page; the adapter rewrites it whenever the view is reused.
     */
    int itemIndex;

    public GridPageItemView(MallItemDetailActivity activity, Context context, int pageIndex, int itemIndex) {
        super(context);
        this.activity = activity;
        this.pageIndex = pageIndex;
        this.itemIndex = itemIndex;
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mall_template_grid_item, this, true);
        this.image = ((ImageView) v.findViewById(R.id.image));
        this.icon = ((ImageView) v.findViewById(R.id.icon));
        this.selectedMark = (ImageView) v.findViewById(R.id.mark_selected);
        this.titleView = ((TextView) v.findViewById(R.id.title));
        // The listener reads pageIndex and itemIndex at click time, so it always follows the
        // view's current position.
        v.setOnClickListener(new MallItemPageClickListener(this));
    }

    public void bind(GridPageItem pi) {
        if (pi == null) {
            return;
        }
        // An empty or null title is set as an empty string, so a reused view drops its previous
        // title.
        if (!TextUtils.isEmpty(pi.title)) {
            this.titleView.setText(pi.title);
        } else {
            this.titleView.setText("");
        }
        // Selected cells get the selected icon, the visible mark and the price color. Unselected
        // cells hide the mark and use the normal title color and icon.
        if (pi.selected) {
            this.icon.setImageResource(R.drawable.ic_mall_template_selected);
            this.selectedMark.setVisibility(VISIBLE);
            this.titleView.setTextColor(getResources().getColor(R.color.mall_price_color));
        } else {
            this.selectedMark.setVisibility(GONE);
            this.titleView.setTextColor(getResources().getColor(R.color.mall_template_title_normal));
            this.icon.setImageResource(R.drawable.ic_mall_template_unselected);
        }
    }

    public void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.image.setImageBitmap(bitmap);
        } else {
            this.image.setImageDrawable(new ColorDrawable(0xFFF0F0F0));
        }
    }
}
