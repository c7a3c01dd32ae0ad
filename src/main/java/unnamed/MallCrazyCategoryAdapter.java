/*
 * Renders the crazy-category list from the activity's shared mItems, choosing and binding a row
 * layout by each item's type code. It also answers a pinned-list view's calls about the set bar:
 * type 2 rows hold the in-list bar, type 3 rows are set titles, and a floating copy of the bar
 * lives in the activity's container layout. The adapter keeps no data of its own; every method
 * reads activity.mItems and the activity's static accessors. Thumbnails come straight from the
 * image cache while the activity reports scrolling, and through the activity's load methods
 * otherwise.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;
import com.dw.btime.shopping.mall.MallCrazyCategoryActivity.TitleHolder;
import com.dw.btime.shopping.mall.view.BTPinnedListView.BTPinnedListAdapter;
import com.dw.btime.shopping.mall.view.MallCrazyCategoryHorizonal;
import com.dw.btime.shopping.mall.view.MallDoubleRecommItem;
import com.dw.btime.shopping.mall.view.MallPinnedListItemView;
import com.dw.btime.shopping.mall.view.MallRecommItemView;
import com.dw.btime.shopping.mall.view.MallSaleBrandItemView;
import com.dw.btime.shopping.mall.view.MallSaleUIItem;
import com.dw.btime.shopping.mall.view.MallSetListItem;
import com.dw.btime.shopping.view.Common;

public class MallCrazyCategoryAdapter extends BaseAdapter implements BTPinnedListAdapter {

    /**
     * Private; the two-argument constructor below delegates here.
     */
    private MallCrazyCategoryAdapter(final MallCrazyCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    // Entry point used by the activity; the second argument is ignored.
    public MallCrazyCategoryAdapter(MallCrazyCategoryActivity activity, MallCrazyCategoryAdapter accessTag) {
        this(activity);
    }

    /**
     * A null item list counts as empty, so no rows show until the activity fills mItems.
     */
    public int getCount() {
        return activity.mItems == null ? 0 : activity.mItems.size();
    }

    /**
     * Returns null for a null list or any out-of-range position, such as -1 or size(), instead of
     * throwing.
     */
    public Object getItem(int position) {
        return activity.mItems == null || position < 0 || activity.mItems.size() <= position ? null : activity.mItems.get(position);
    }

    /**
     * Every row reports id 0, so rows are told apart only by position.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Expects a non-null item at every valid position; the type code is used as the view type, so
     * it must lie in 0..7 to fit getViewTypeCount.
     */
    public int getItemViewType(int position) {
        Common.Item item = (Common.Item)getItem(position);
        return item.type;
    }

    /**
     * Eight view types cover codes 0 through 7, giving each code its own recycle pool.
     */
    public int getViewTypeCount() {
        return 8;
    }

    /**
     * Builds a row in two steps: it first creates a view for the item's type when none is
     * recycled, then binds data for types 0, 2, 3, 4 and 5. Types 6 and 7 are plain spacer images
     * and get nothing bound.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Common.Item item = (Common.Item) getItem(position);
        if (item == null) {
            return null;
        }
        // The list recycles views per getItemViewType, so a non-null convertView already matches
        // this type, and inflation happens only for new rows.
        if (v == null) {
            if (item.type == 2) {
                v = LayoutInflater.from(activity).inflate(R.layout.crazy_category_horizontal_more_item, parent, false);
            } else if (item.type == 3) {
                v = LayoutInflater.from(activity).inflate(R.layout.crazybuy_title_item, parent, false);
                // The holder is attached once here and read back when the type 3 row is bound
                // below.
                TitleHolder holder = new TitleHolder();
                holder.titleTv = (TextView) v.findViewById(R.id.title_tv);
                holder.desTv = (TextView) v.findViewById(R.id.des_tv);
                v.setTag(holder);
            } else if (item.type == 4) {
                v = LayoutInflater.from(activity).inflate(R.layout.mall_sale_brand_item_view, parent, false);
            } else if (item.type == 5) {
                v = LayoutInflater.from(activity).inflate(R.layout.crazy_buy_coupon_item, parent, false);
                TextViewHolder holder = new TextViewHolder();
                holder.textView = (TextView) v.findViewById(R.id.seven_item_tv);
                v.setTag(holder);
            } else if (item.type == 6) {
                // Type 6 is a transparent spacer whose height comes from the
                // mall_category_spacer_height dimension.
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageDrawable(new ColorDrawable(0));
                iv.setBackgroundColor(0x00000000);
                int height = activity.getResources().getDimensionPixelSize(R.dimen.mall_category_spacer_height);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                iv.setLayoutParams(params);
                v = iv;
            } else if (item.type == 0) {
                v = new MallRecommItemView(activity);
            } else if (item.type == 7) {
                // Type 7 is a transparent filler image whose height depends on the activity's top
                // offset, as noted below.
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageDrawable(new ColorDrawable(0));
                iv.setBackgroundColor(0x00000000);
                // With a top offset the filler takes the list height, otherwise a fixed dimension
                int top = MallCrazyCategoryActivity.getTopOffset(activity);
                int height = 0;
                if (top > 0) {
                    height = MallCrazyCategoryActivity.getListHeight(activity);
                } else {
                    height = activity.getResources().getDimensionPixelSize(R.dimen.mall_category_list_min_height);
                }
                
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                iv.setLayoutParams(params);
                v = iv;
            } 
        }
        
        // Binding runs for new and recycled views alike, so every shown field must be set on each
        // call.
        if (item.type == 2) {
            MallSetListItem setItem = (MallSetListItem) item;
            ((MallPinnedListItemView) v).setInfo(activity, setItem, true);
        } else if (item.type == 0) {
            // The top offset is applied on every bind of a recommendation row, not only when the
            // view is created.
            MallCrazyCategoryActivity.applyTopOffsetTo(activity, v);
            MallDoubleRecommItem recommItem = (MallDoubleRecommItem) item;
            // Any exception while binding is swallowed, leaving the row as far as it got. The
            // third setInfo argument is true only for the final row, position == getCount() - 1.
            try {
                ((MallRecommItemView) v).setOnItemClickListener(activity);
                ((MallRecommItemView) v).setInfo(recommItem, activity.mScreenWidth, (position == (getCount() - 1)), false);
                ImageLoader loader = BTEngine.singleton().getImageLoader();
                
                if (recommItem.recommItem1 != null) {
                    Bitmap thumb = null;
                    // While scrolling, only an existing cached file is decoded, at the item's
                    // photo size with mode 2; otherwise loading is handed to the activity's
                    // loadRecommThumbFor with this row's position.
                    if (activity.mIsScroll) {
                        if (!TextUtils.isEmpty(recommItem.recommItem1.cachedFile)) {
                            thumb = loader.getCacheBitmap(recommItem.recommItem1.cachedFile, 
                                    recommItem.recommItem1.photoWidth, recommItem.recommItem1.photoHeight, 0.0f, 
                                    2);
                        }
                    } else {
                        thumb = MallCrazyCategoryActivity.loadRecommThumbFor(activity, recommItem.recommItem1, position);
                    }
                    // A bitmap in hand marks the item loaded (state 2) and clears its load tag; a
                    // null thumb leaves the state alone and the view gets null.
                    if (thumb != null) {
                        recommItem.recommItem1.loadState = 2;
                        recommItem.recommItem1.loadTag = null;
                    }
                    ((MallRecommItemView) v).setLeftThumb(thumb);
                }
                
                // The right half repeats the left-half logic for recommItem2, and each half is
                // skipped independently when its item is null.
                if (recommItem.recommItem2 != null) {
                    Bitmap thumb = null;
                    if (activity.mIsScroll) {
                        if (!TextUtils.isEmpty(recommItem.recommItem2.cachedFile)) {
                            thumb = loader.getCacheBitmap(recommItem.recommItem2.cachedFile, 
                                    recommItem.recommItem2.photoWidth, recommItem.recommItem2.photoHeight, 0.0f, 
                                    2);
                        }
                    } else {
                        thumb = MallCrazyCategoryActivity.loadRecommThumbFor(activity, recommItem.recommItem2, position);
                    }
                    if (thumb != null) {
                        recommItem.recommItem2.loadState = 2;
                        recommItem.recommItem2.loadTag = null;
                    }
                    ((MallRecommItemView) v).setRightThumb(thumb);
                }
               
            } catch (Exception e) {
            }
        } else if (item.type == 4) {
            // Sale rows bind each data item by its index i, so setThumb places each image in the
            // slot matching its place in dataList.
            MallSaleUIItem saleUIItem = (MallSaleUIItem) item;
            ((MallSaleBrandItemView) v).setInfo(saleUIItem);
            ((MallSaleBrandItemView) v).setListener(activity);
            ImageLoader loader = BTEngine.singleton().getImageLoader();
            if (saleUIItem.dataList != null) {
                for (int i = 0; i < saleUIItem.dataList.size(); i++) {
                    MallSaleUIItem.MallSaleDataItem dataItem = saleUIItem.dataList.get(i);
                    if (dataItem != null) {
                        Bitmap thumb = null;
                        // Same cache-or-load choice as recommendation rows, but with the display
                        // size and mode 1, and the activity receives the whole sale item plus
                        // index i.
                        if (activity.mIsScroll) {
                            if (!TextUtils.isEmpty(dataItem.cacheFile)) {
                                thumb = loader.getCacheBitmap(dataItem.cacheFile, dataItem.displayWidth, dataItem.displayHeight, 0.0f, 
                                        1);
                            }
                        } else {
                            thumb = MallCrazyCategoryActivity.loadSaleThumbFor(activity, saleUIItem, i);
                        }
                        
                        if (thumb != null) {
                            dataItem.loadState = 2;
                        }
                        ((MallSaleBrandItemView) v).setThumb(thumb, i);
                    }
                }
            }
        } else if (item.type == 5) {
            // Type 5 items are cast to TextItem and expect the TextViewHolder set at inflation.
            TextViewHolder holder = (TextViewHolder) v.getTag();
            TextItem textItem = (TextItem) item;
            if (holder != null) {
                if (!TextUtils.isEmpty(textItem.text)) {
                    holder.textView.setText(textItem.text);
                } else {
                    // Null or empty text falls back to the str_mall_category_more string resource.
                    holder.textView.setText(R.string.str_mall_category_more);
                }
            }
        } else if (item.type == 3) {
            // The bottom offset is applied on every bind of a title row.
            MallCrazyCategoryActivity.applyBottomOffsetTo(activity, v);
            TitleHolder holder = (TitleHolder) v.getTag();
            MallSetListItem.SetItem setItem = (MallSetListItem.SetItem) item;
            // Empty titles and descriptions are set to "" explicitly, so a recycled row never
            // keeps another set's text.
            if (!TextUtils.isEmpty(setItem.title)) {
                holder.titleTv.setText(setItem.title);
            } else {
                holder.titleTv.setText("");
            }
            
            if (!TextUtils.isEmpty(setItem.shortDes)) {
                holder.desTv.setText(setItem.shortDes);
            } else {
                holder.desTv.setText("");
            }
            
        } 
        return v;
    }

    /**
     * True only when the argument equals 2, the code this adapter uses for set-bar rows.
     */
    @Override
    public boolean isPinnedViewType(int item_pos) {
        return item_pos == 2;
    }

    @Override
    public int getFirstPinnedPosition() {
        // Scans forward for the first type 2 row. With none, it returns 0, the same as a bar at
        // the top.
        int total = getCount();
        int position = 0;
        for (int i = 0; i < total; i++) {
            Common.Item item = (Common.Item) activity.mItems.get(i);
            if (item != null && item.type == 2) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public int getLastPinnedPosition(int child_pos) {
        // Walks backwards from child_pos to the nearest type 2 row at or above it. Example: bar at
        // 3 and child_pos 10 give 3; an out-of-range child_pos or no bar gives 0.
        int position = 0;
        if (child_pos >= 0 && child_pos < getCount()) {
            for (int i = child_pos; i >= 0; i--) {
                Common.Item item = (Common.Item) activity.mItems.get(i);
                if (item != null && item.type == 2) {
                    position = i;
                    break;
                }
            }
        }
       return position; 
    }

    @Override
    public void preparePinnedView(int horizontal_scroll_x, int child_pos) {
        // Hides the floating bar, creates it from the activity's set list item if it is absent,
        // then scrolls it to horizontal_scroll_x.
        if (MallCrazyCategoryActivity.getContainerLayout(activity) != null) {
            MallCrazyCategoryActivity.setPinnedVisible(activity, false);
            // The pinned view is bound only once; later calls reuse it and only resync its scroll.
            if (MallCrazyCategoryActivity.getPinnedItemView(activity) == null) {
                MallCrazyCategoryActivity.bindPinnedSetItemFor(activity, MallCrazyCategoryActivity.getSetListItem(activity), true, -1);
            }
            
            if (MallCrazyCategoryActivity.getPinnedItemView(activity) != null) {
                MallCrazyCategoryHorizonal horizonal = MallCrazyCategoryActivity.getPinnedItemView(activity).getBTHorizontal();
                // A negative offset leaves the bar where it was; setBTScrollX records the offset
                // and scrollTo moves the view.
                if (horizonal != null && horizontal_scroll_x >= 0) {
                    horizonal.setBTScrollX(horizontal_scroll_x);
                    horizonal.scrollTo(horizontal_scroll_x, 0);
                }
            }
        }
    }

    @Override
    public void updatePinnedView(View view, boolean isScroll, int horizontal_scroll_x,  int pinned_item_pos) {
        // With isScroll, the floating bar is shown and its index follows pinned_item_pos. This
        // path dereferences the pinned view, so preparePinnedView must have created it first.
        if (MallCrazyCategoryActivity.getContainerLayout(activity) != null) {
            if (isScroll) {
                MallCrazyCategoryActivity.setPinnedVisible(activity, true);
                MallCrazyCategoryActivity.getPinnedItemView(activity).updateHorizontalIndex(pinned_item_pos);
            } else {
                if (view != null && view instanceof MallCrazyCategoryHorizonal 
                        && MallCrazyCategoryActivity.getPinnedItemView(activity) != null){
                    MallCrazyCategoryHorizonal horizonal = MallCrazyCategoryActivity.getPinnedItemView(activity).getBTHorizontal();
                    if (horizonal == null) {
                        return;
                    }
                    // The in-list bar is synced from the passed offset and index, unless the
                    // floating bar is visible.
                    int scrollX = horizontal_scroll_x;
                    int index = pinned_item_pos;
                    // While the floating bar is visible, its stored offset and index take
                    // precedence over the passed values.
                    if (isPinnedViewVisible()) {
                        scrollX = horizonal.getBTScrollX();
                        index = horizonal.getBTIndex();
                    }
                    if (scrollX >= 0) {
                        int child_index = ((MallCrazyCategoryHorizonal)view).getBTIndex();
                        int child_scroll_x = ((MallCrazyCategoryHorizonal)view).getBTScrollX();
                        // Example: child index 2 and pinned index 2 skip the update, but index 0
                        // always forces updateCategory.
                        if (child_index != index || index == 0) {
                            ((MallCrazyCategoryHorizonal)view).updateCategory(index);
                        }
                        
                        if (scrollX != child_scroll_x) {
                            ((MallCrazyCategoryHorizonal)view).scrollTo(scrollX, 0);
                            // After the in-list bar scrolls, the list is laid out again so the new
                            // offset shows.
                            MallCrazyCategoryActivity.getListView(activity).requestLayout();
                        }
                    }
                }
                // Reached unless the floating horizontal view was null, so a non-scroll update
                // normally ends with the floating bar hidden.
                MallCrazyCategoryActivity.setPinnedVisible(activity, false);
            }
        }
    }

    @Override
    public View getListPinnedChild() {
        // Turns the first type 2 item's index into a ListView child index by adding the header
        // count and subtracting the first visible position. Example: item 4, one header and first
        // visible 3 give child 2; getChildAt returns null when that row is off screen.
        if (activity.mItems != null) {
            int firstVisible = MallCrazyCategoryActivity.getListView(activity).getFirstVisiblePosition();
            int headerCount = MallCrazyCategoryActivity.getListView(activity).getHeaderViewsCount();
            for (int i = 0; i < activity.mItems.size(); i++) {
                Common.Item item = (Common.Item) activity.mItems.get(i);
                if (item != null && item.type == 2) {
                    return MallCrazyCategoryActivity.getListView(activity).getChildAt(i + headerCount - firstVisible);
                }
            }
        }
        return null;
    }

    @Override
    public boolean isPinnedViewVisible() {
        // Visible means the container and the pinned view both exist and the container is VISIBLE;
        // GONE or INVISIBLE count as hidden.
        return !(MallCrazyCategoryActivity.getContainerLayout(activity) == null || MallCrazyCategoryActivity.getPinnedItemView(activity) == null 
                || MallCrazyCategoryActivity.getContainerLayout(activity).getVisibility() != View.VISIBLE);
    }

    @Override
    public int getLastPinnedItemIndex(int child_pos) {
        // Searches backwards from child_pos for the nearest type 3 set title and returns that
        // set's index from the activity. With no title above, or with an invalid child_pos or null
        // list, it falls back to the index of MallMgr.RECOMM_SET_ID.
        MallSetListItem.SetItem setItem = null;
        Common.Item item = null;
        if (activity.mItems != null) {
            if (child_pos >= 0 && child_pos < activity.mItems.size()) {
                for (int i = child_pos; i >= 0; i--) {
                    item = (Common.Item)activity.mItems.get(i);
                    if (item != null && item.type == 3) {
                        setItem = (MallSetListItem.SetItem) item;
                        return MallCrazyCategoryActivity.getSetIndex(activity, setItem.setid);
                    }
                }
            }
        }
        
        return MallCrazyCategoryActivity.getSetIndex(activity, MallMgr.RECOMM_SET_ID);
    }

    @Override
    public int getNextPinnedItemIndex(int child_pos) {
        // Mirror of getLastPinnedItemIndex that searches forward from child_pos inclusive, with
        // the same RECOMM_SET_ID fallback.
        MallSetListItem.SetItem setItem = null;
        Common.Item item = null;
        if (activity.mItems != null) {
            if (child_pos >= 0 && child_pos < activity.mItems.size()) {
                for (int i = child_pos; i < activity.mItems.size(); i++) {
                    item = (Common.Item)activity.mItems.get(i);
                    if (item != null && item.type == 3) {
                        setItem = (MallSetListItem.SetItem) item;
                        return MallCrazyCategoryActivity.getSetIndex(activity, setItem.setid);
                    }
                }
            }
        }
        
        return MallCrazyCategoryActivity.getSetIndex(activity, MallMgr.RECOMM_SET_ID);
    }

    @Override
    public int getNextPinnedItemPosition(int pos) {
        // Returns the first type 3 row at or after pos, or else the last type 3 row in the list.
        // It returns -1 when pos is out of range, the list is null, or no title rows exist.
        int position = -1;
        Common.Item item = null;
        if (activity.mItems != null) {
            if (pos >= 0 && pos < activity.mItems.size()) {
                for (int i = pos; i < activity.mItems.size(); i++) {
                    item = (Common.Item) activity.mItems.get(i);
                    if (item != null && item.type == 3) {
                        position = i;
                        break;
                    }
                }
                if (position == -1) {
                    position = getLastSetPosition();
                }
            }
        }
        
        return position;
    }
    
    private int getLastSetPosition() {
        // Backward scan giving the position of the final type 3 row, or -1 when there is none.
        int position = -1;
        Common.Item item = null;
        if (activity.mItems != null) {
            for (int i = (activity.mItems.size() - 1); i >= 0; i--) {
                item = (Common.Item) activity.mItems.get(i);
                if (item != null && item.type == 3) {
                    position = i;
                    break;
                }
            }
        }
        
        return position;
    }

    public int getSetPosition(long id) {
        // Finds the title row whose setid equals id. An unknown id or a null list gives 0, which
        // looks the same as a match at row 0.
        int position = 0;
        Common.Item item = null;
        MallSetListItem.SetItem setItem = null;
        if (activity.mItems != null) {
            for (int i = 0; i < activity.mItems.size(); i++) {
                item = (Common.Item) activity.mItems.get(i);
                if (item != null && item.type == 3) {
                    setItem = (MallSetListItem.SetItem) item;
                    if (setItem.setid == id) {
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }
    
    /**
     * Activity whose mItems, screen width, scroll flag and static accessors every method here
     * reads.
     */
    final MallCrazyCategoryActivity activity;
}
