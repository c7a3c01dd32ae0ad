/*
 * Lays out category banners as image tiles inside the inner flow layout that is found after
 * inflation, and sends taps on those tiles to category click listeners. setInfo clears the inner
 * layout and builds one tile per data item. In tab mode tiles form a two-column grid with gaps;
 * otherwise they are flush half-width tiles. Each tile starts as a grey placeholder, is then given
 * the item's resource, and can later have its image swapped by position through setThumb. The
 * OnCategoryClickListener registered here can be read back through the static getter.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.FlowLayout;
import com.dw.btime.shopping.view.FlowLayout.LayoutParams;

import unnamed.CrazyBuyCategoryClickListener;
import unnamed.CrazyBuyCategoryIdClickListener;

public class MallCrazyBuyCatItemView extends FlowLayout {

    private Context context;
    /**
     * Only assigned in onFinishInflate, so a view built in code without inflation keeps this null,
     * and setInfo and setThumb then do nothing.
     */
    private FlowLayout contentLayout;
    private MallCrazyBuyCatItemView.OnCategoryClickListener categoryClickListener;

    private int screenWidth;
    private int itemWidth;
    private int itemHeight;

    public MallCrazyBuyCatItemView(Context context) {
        super(context);
        initView(context);
    }

    public MallCrazyBuyCatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    /**
     * Static accessor that lets code outside this class read the private listener; it returns null
     * until setOnCategoryClickListener has been called.
     */
    public static MallCrazyBuyCatItemView.OnCategoryClickListener getCategoryClickListener(MallCrazyBuyCatItemView view) {
        return view.categoryClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentLayout = (FlowLayout) findViewById(R.id.flowlayout);
    }

    public void setOnCategoryClickListener(MallCrazyBuyCatItemView.OnCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }

    public void setInfo(MallSaleUIItem saleUIItem, boolean isTab) {
        if (contentLayout != null && saleUIItem != null && saleUIItem.dataList != null) {
            contentLayout.removeAllViews();

            // Width-to-height ratio for tab tiles. With a 1080-pixel screen and a 6-pixel margin,
            // a tab tile is (1080 - 6) / 2 = 537 wide and 537 / 2.06 = 260 high after truncation;
            // a non-tab tile is 540 wide and 540 / 2.53 = 213 high.
            float width = 2.06f;
            int margin = getResources().getDimensionPixelSize(R.dimen.mall_flow_margin_2);
            if (isTab) {
                itemWidth = (screenWidth - margin) / 2;
                itemHeight = (int) (itemWidth / width);
            } else {
                itemWidth = screenWidth / 2;
                itemHeight = (int) (itemWidth / 2.53f);
            }
            // j counts only tiles actually added, so a null data item does not shift the column
            // pattern of the tiles after it.
            for (int i = 0, j = 0; i < saleUIItem.dataList.size(); i++) {
                MallSaleUIItem.MallSaleDataItem dataItem = saleUIItem.dataList.get(i);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(itemWidth, itemHeight);
                // In tab mode the second tile of each row gets the left gap, and every tile from
                // the third on gets the top gap, which gives margin-wide gutters in a two-column
                // grid; outside tab mode all tiles sit flush.
                params.leftMargin = isTab && j % 2 == 1 ? margin : 0;
                params.topMargin = isTab && j >= 2 ? margin : 0;
                ImageView itemView = createItemView(dataItem);
                if (itemView != null) {
                    itemView.setImageResource(dataItem.res);
                    contentLayout.addView(itemView, params);
                    j++;
                }
            }
        }
    }

    private ImageView createItemView(MallSaleUIItem.MallSaleDataItem dataItem) {
        if (dataItem != null) {
            // Writes the tile size back onto the data item, so itemWidth and itemHeight must
            // already have been computed by setInfo.
            dataItem.displayHeight = itemHeight;
            dataItem.displayWidth = itemWidth;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ColorDrawable colorDrawable = new ColorDrawable(0xffeeeeee);
            imageView.setImageDrawable(colorDrawable);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            // Categories with a local id get an id-based click listener; all others get one built
            // from the item's url.
            if (MallCrazyBuyOverseaList.isLocalCategoryId(dataItem.id)) {
                imageView.setOnClickListener(new CrazyBuyCategoryIdClickListener(
                        this, dataItem.id, dataItem.name));
            } else {
                imageView.setOnClickListener(new CrazyBuyCategoryClickListener(
                        this, dataItem.url, dataItem.name));
            }
            return imageView;
        }
        return null;
    }

    public void setThumb(Bitmap bitmap, int pos) {
        if (contentLayout != null) {
            int childCount = contentLayout.getChildCount();
            // pos is the child index in the inner layout, which matches the data index only when
            // setInfo skipped no data item.
            if (pos >= 0 && pos < childCount) {
                View view = contentLayout.getChildAt(pos);
                if (view != null && view instanceof ImageView) {
                    if (bitmap != null) {
                        ((ImageView) view).setImageBitmap(bitmap);
                    } else {
                        // A null bitmap restores the same grey placeholder the tile was created
                        // with.
                        ColorDrawable colorDrawable = new ColorDrawable(0xffeeeeee);
                        ((ImageView) view).setImageDrawable(colorDrawable);
                    }
                }
            }
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryItemClick(String url, String name);
        void onCategoryItemClick(long id, String name);
    }
}
