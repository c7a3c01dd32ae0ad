/*
 * Horizontally scrolling strip of category titles, where the selected item shows a red title and a
 * visible image. setInfo measures the titles' text widths. When they fit the screen, items are
 * spread with equal left margins and the pull listener is told to hide its view. Otherwise items
 * are packed without margins, the pull view is shown and the strip gets right padding.
 * updateCategory moves the selection and scrolls to it. The scroll offset and selected index can
 * be saved and restored through the BT getters and setters, and onLayout reapplies the saved
 * offset.
 */
package com.dw.btime.shopping.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import unnamed.CategoryClickListener;
import unnamed.ImageTextHolder;

@SuppressLint("InflateParams")
public class MallCrazyCategoryHorizonal extends HorizontalScrollView {
    public void setOnPullUIListener(OnPullUIListener pullUIListener) {
        this.pullListener = pullUIListener;
    }

    private OnPullUIListener pullListener; //pull view visibility listener
    private MallPinnedListItemView.OnSetItemClickListener itemClickListener;
    private Context context;
    /**
     * Only the XML constructor fills this. With the one-argument constructor it stays 0, so the
     * fit check in computeItemSpacing is made against zero width.
     */
    private int screenWidth;
    private LinearLayout categoryContainer;
    private boolean pullEnabled = true;

    /**
     * Saved horizontal offset that onLayout reapplies after every layout pass.
     */
    private int btScrollX;

    /**
     * Index of the selected category. getBTIndex returns it, and getBTScrollX reports 0 while it
     * is 0.
     */
    private int selectedIndex = 0;


    public MallCrazyCategoryHorizonal(Context context) {
        super(context);
        this.context = context;
    }

    public MallCrazyCategoryHorizonal(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A missing container is ignored; setInfo and updateCategory then do nothing.
        try {
            categoryContainer = (LinearLayout) findViewById(R.id.category_container);
        } catch (Exception e) {
        }
    }

    /**
     * Static accessors that read the listener and the pull flag of the given instance.
     */
    public static MallPinnedListItemView.OnSetItemClickListener getItemClickListener(MallCrazyCategoryHorizonal horizonal) {
        return horizonal.itemClickListener;
    }

    public static boolean isPullEnabled(MallCrazyCategoryHorizonal horizonal) {
        return horizonal.pullEnabled;
    }

    public void setListener(MallPinnedListItemView.OnSetItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Unselected items keep their image INVISIBLE rather than GONE, so an item's size does not
     * change when the selection moves. The holder stored as the tag is what updateCategory later
     * reads. Returns null for a null item.
     */
    private View createItemView(MallSetListItem.SetItem item, boolean selected , boolean margin) {
        if (item != null) {
            int selectedTitleColor = getResources().getColor(R.color.mall_common_red);
            int titleColor = getResources().getColor(R.color.mall_common_tab_title_default);
            View itemRoot ;
            // margin true selects the evenly spaced item layout; false selects the packed one.
            if(margin){
                itemRoot =LayoutInflater.from(context).inflate(R.layout.mall_crazy_category_item_horizonal,null);
            }else{
                itemRoot =LayoutInflater.from(context).inflate(R.layout.mall_crazy_category_item_first,null);
            }
            if (itemRoot != null) {
                ImageTextHolder holder = new ImageTextHolder();
                holder.title = (TextView) itemRoot.findViewById(R.id.title);
                holder.image = (ImageView) itemRoot.findViewById(R.id.image);
                holder.image.setVisibility(selected ? VISIBLE : INVISIBLE);
                holder.title.setTextColor(selected ? selectedTitleColor : titleColor);
                if (!TextUtils.isEmpty(item.name)) {
                    holder.title.setText(item.name);
                }
                itemRoot.setTag(holder);
                return itemRoot;
            }
        }
        return null;
    }

    /**
     * pullEnabled is stored only when the container and item list exist. A spacing of 0 means the
     * titles do not fit, so the packed layout with the pull view is used.
     */
    public void setInfo(MallSetListItem setListItem, boolean pullEnabled) {
        if (categoryContainer != null && setListItem != null && setListItem.setItems != null) {
            this.pullEnabled = pullEnabled;
            int spaceWidth = computeItemSpacing(setListItem);
            if (spaceWidth > 0) {
                layoutScrollableItems(setListItem, spaceWidth);
            } else {
                fillHorizonalItems(false, setListItem, spaceWidth);
                if (pullListener != null) {
                    pullListener.onPullVisible(true);
                }
                int rightPadding = getResources().getDimensionPixelSize(R.dimen.mall_home_pinned_margin);
                categoryContainer.setPadding(0, 0, rightPadding, 0);
            }
        }
    }
    /**
     * Rebuilds the strip from scratch, and the first item starts selected. One LayoutParams object
     * is shared by every child, so each child, including the first, gets the same left margin.
     */
    private void fillHorizonalItems(boolean margin , MallSetListItem setListItem, int spaceWidth) {
        if (categoryContainer != null && setListItem != null && setListItem.setItems != null) {
            categoryContainer.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            if (margin) {
                lp.leftMargin = (int) spaceWidth;
            }
            for (int i = 0; i < setListItem.setItems.size(); i++) {
                MallSetListItem.SetItem item = setListItem.setItems.get(i);
                View itemView = createItemView(item, (i == 0),margin);
                if (itemView != null) {
                    // The click listener gets the list index and the item's setid. Null items
                    // produce no view and are skipped before setid is read.
                    itemView.setOnClickListener(new CategoryClickListener(this,i,item.setid));
                    categoryContainer.addView(itemView, lp);
                }
            }
        }
    }

    /**
     * Sums the titles' widths at 14sp. If that sum plus the right padding fits within the screen,
     * the remaining width is split into size + 1 equal gaps. Example: screen 1080, titles 600,
     * four items gives (1080 − 600) / 5 = 96 per gap; four left margins use 384 and leave 96 on
     * the right. Null items add no width but still count in the divisor.
     */
    private int computeItemSpacing(MallSetListItem setListItem) {
        int spaceWidth = 0;
        if (setListItem != null && setListItem.setItems != null) {
            int totalWidth = 0;
            for (int i = 0; i < setListItem.setItems.size(); i++) {
                MallSetListItem.SetItem setItem = setListItem.setItems.get(i);
                if (setItem != null) {
                    // The compound assignment truncates the running float sum back to int at each
                    // step.
                    totalWidth += measureTextWidth(setItem.name);
                }
            }
            int rightPadding = getResources().getDimensionPixelSize(R.dimen.margin_30);
            if (totalWidth + rightPadding <= screenWidth) {
                spaceWidth = (screenWidth - totalWidth) / (setListItem.setItems.size() + 1);
            }
        }
        return spaceWidth;
    }


    /**
     * Applies the spaced layout: margins on every item, the pull view hidden and no padding.
     */
    private void layoutScrollableItems(MallSetListItem setListItem, int spaceWidth) {
        fillHorizonalItems(true,setListItem, spaceWidth);
        if (pullListener != null) {
            pullListener.onPullVisible(false);
        }
        categoryContainer.setPadding(0, 0, 0, 0);
    }

    /**
     * The temporary TextView only converts 14sp to pixels for the current display, and the paint
     * then measures the text at that size. Empty or null text measures 0. Spacing matches what is
     * drawn only while item titles also use 14sp.
     */
    private float measureTextWidth(String text) {
        float width = 0;
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            TextPaint paint = new TextPaint();
            paint.setTextSize(textView.getTextSize());
            width = paint.measureText(text);
        }
        return width;
    }

    /**
     * Marks the child at categoryIndex as selected and scrolls so its left edge sits at the start
     * of the strip. The index is a child position. An out-of-range index clears every highlight
     * but is still stored.
     */
    public void updateCategory(int categoryIndex) {
        if(categoryContainer != null){
            selectedIndex = categoryIndex;
            int childCnt = categoryContainer.getChildCount();
            int selectedTitleColor = getResources().getColor(R.color.mall_common_red);
            int titleColor = getResources().getColor(R.color.mall_common_tab_title_default);
            for (int i = 0; i < childCnt; i++) {
                View child = categoryContainer.getChildAt(i);
                if (child != null) {
                    ImageTextHolder holder = (ImageTextHolder) child.getTag();
                    if (holder != null) {
                        holder.image.setVisibility(categoryIndex == i ? VISIBLE : INVISIBLE);
                        holder.title.setTextColor(categoryIndex == i ? selectedTitleColor : titleColor);
                        if(categoryIndex == i){
                            smoothScrollTo(child.getLeft(), 0);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every layout pass jumps back to the saved offset, so a value given to setBTScrollX takes
        // effect once the children have been measured.
        super.onLayout(changed, l, t, r, b);
        scrollTo(btScrollX, 0);
    }


    public void setBTScrollX(int scrollX) {
        this.btScrollX = scrollX;
    }

    /**
     * Refreshes the saved offset from the current scroll position, but reports and stores 0 while
     * the first category is selected.
     */
    public int getBTScrollX() {
        int newX = getScrollX();
        if (btScrollX != newX) {
            btScrollX = newX;
        }
        if(selectedIndex == 0){
            btScrollX = 0;
        }
        return btScrollX;
    }

    public int getBTIndex(){
        return selectedIndex;
    }

    public void setBTIndex(int i){
        selectedIndex = i;
    }

    /**
     * visible is false when the items fit the screen and true when they need scrolling.
     */
    public interface OnPullUIListener {
        public void onPullVisible(boolean visible);
    }
}
