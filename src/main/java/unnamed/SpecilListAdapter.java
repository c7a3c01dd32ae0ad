/*
 * Feeds the crazy-buy topic list's rows to a ListView from the owning list's items. The Item type
 * selects the row: 2 is a topic banner, 3 a notice with an icon, 4 a category row with several
 * thumbs and 0 the load-more footer. Banners, icons and thumbs come only from the image cache
 * while the list scrolls, and from the list's loadImage otherwise. A found bitmap marks its item
 * loaded with state 2. Tip and category clicks go back to the owning list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.view.MallCrazyBuyCatItemView;
import com.dw.btime.shopping.mall.view.MallCrazyBuyNoticeItemView;
import com.dw.btime.shopping.mall.view.MallCrazyBuySpecilList;
import com.dw.btime.shopping.mall.view.MallSaleUIItem;
import com.dw.btime.shopping.mall.view.MallSaleUIItem.MallSaleDataItem;
import com.dw.btime.shopping.mall.view.SaleFieldTipItem;
import com.dw.btime.shopping.mall.view.SaleFieldTopicItem;
import com.dw.btime.shopping.mall.view.SaleFieldTopicItemView;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;

/**
 * 疯狂抢购专场适配器
 *
 */
public class SpecilListAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // A null item list counts as empty.
        int size = list.mItems == null ? 0 : list.mItems.size();
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        return (list.mItems != null && position >= 0 && position < list.mItems.size())
                ? list.mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; every row reports 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        Item item = (Item)getItem(position);
        // The item type is used as the view type, so it has to lie between 0 and 4 to fit the
        // count of five.
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        // Five types, so each row is recycled only into a row of its own type.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Item item = (Item) getItem(position);
        if (item != null) {
            // New rows are built per type: types 2 and 3 are custom views made with the adapter's
            // context, while type 4 is inflated with the list's activity.
            if (convertView == null) {
                if (item.type == 2) {
                    view = new SaleFieldTopicItemView(context);
                } else if (item.type == 3) {
                    view = new MallCrazyBuyNoticeItemView(context);
                }
                else if (item.type == 0) {
                    view = LayoutInflater.from(context)
                            .inflate(R.layout.common_base_view_bottom, parent, false);
                    // The holder keeps the progress bar, so the footer can be rebound without a
                    // lookup.
                    MoreItemHolder holder = new MoreItemHolder();
                    holder.progressBar = view.findViewById(R.id.progress);
                    view.setTag(holder);
                }
                else if (item.type == 4) {
                    view = LayoutInflater.from(list.mActivity)
                            .inflate(R.layout.mall_crazy_buy_cat_item, parent, false);
                }
            } else {
                view = convertView;
            }
            if (item.type == 2) {
                SaleFieldTopicItem topicItem = (SaleFieldTopicItem) item;
                // Only a ClassCastException is caught here, whereas the notice and category
                // branches catch any exception.
                try {
                    ((SaleFieldTopicItemView) view).setInfo(topicItem);
                    Bitmap bitmap = null;
                    // While the list scrolls, only the topic's cache file is read, at its display
                    // size; when the list is at rest, loadImage is used.
                    if (list.mIsScroll) {
                        if (!TextUtils.isEmpty(topicItem.cacheFile)) {
                            bitmap = BTEngine.singleton().getImageLoader()
                                    .getCacheBitmap(topicItem.cacheFile,
                                            topicItem.displayWidth, topicItem.displayHeight,
                                            0.0f, 2);
                        }
                    } else {
                        bitmap = list.loadImage(topicItem);
                    }
                    // A found bitmap marks the topic loaded; null is still passed to setBanner.
                    if (bitmap != null) {
                        topicItem.loadState = 2;
                    }
                    ((SaleFieldTopicItemView) view).setBanner(bitmap);
                } catch (ClassCastException e) {
                }
            } else if (item.type == 3) {
                SaleFieldTipItem tips = (SaleFieldTipItem) item;
                try {
                    ((MallCrazyBuyNoticeItemView) view).setInfo(tips);
                    ((MallCrazyBuyNoticeItemView) view).setOnSaleTipClickListener(list);
                    Bitmap bitmap = null;
                    ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                    // The notice icon follows the same rule as banners: cache only while
                    // scrolling, loadImage at rest.
                    if (list.mIsScroll) {
                        if (!TextUtils.isEmpty(tips.cacheFile)) {
                            bitmap = imageLoader.getCacheBitmap(tips.cacheFile,
                                    tips.displayWidth, tips.displayHeight,
                                    0.0f, 2);
                        }
                    } else {
                        bitmap = list.loadImage(tips);
                    }
                    if (bitmap != null) {
                        // As with banners, a found icon marks the tip loaded, and null is still
                        // passed to setIcon.
                        tips.loadState = 2;
                    }
                    ((MallCrazyBuyNoticeItemView) view).setIcon(bitmap);
                } catch (Exception e) {
                }
            } else if (item.type == 0) {
                MoreItemHolder holder = (MoreItemHolder) view.getTag();
                if (holder != null) {
                    // The footer spinner shows only while more items are being fetched.
                    if (list.mIsGetMore) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }else if (item.type == 4) {
                MallSaleUIItem saleUIItem = (MallSaleUIItem) item;
                try {
                    ((MallCrazyBuyCatItemView)view).setInfo(saleUIItem, false);
                    ((MallCrazyBuyCatItemView)view).setOnCategoryClickListener(list);
                    ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                    if (saleUIItem.dataList != null) {
                        // Each data item is loaded by its index, and its bitmap goes to the thumb
                        // slot with the same index: the third item uses loadImage(saleUIItem, 2)
                        // and setThumb(bitmap, 2).
                        for (int i = 0; i < saleUIItem.dataList.size(); i++) {
                            MallSaleDataItem dataItem = saleUIItem.dataList.get(i);
                            if (dataItem != null) {
                                Bitmap bitmap = null;
                                if (list.mIsScroll) {
                                    if (!TextUtils.isEmpty(dataItem.cacheFile)) {
                                        bitmap = imageLoader.getCacheBitmap(dataItem.cacheFile,
                                                dataItem.displayWidth, dataItem.displayHeight,
                                                0.0f, 2);
                                    }
                                }else {
                                    bitmap = list.loadImage(saleUIItem, i);
                                }
                                if (bitmap != null) {
                                    // The loaded state is tracked per data item, not per row.
                                    dataItem.loadState = 2;
                                }
                                ((MallCrazyBuyCatItemView)view).setThumb(bitmap, i);
                            }
                        }
                    }
                } catch (Exception e) { }
            }
        }
        return view;
    }


    /**
     * The context is used to build the topic and notice views and to inflate the footer.
     */
    public SpecilListAdapter(MallCrazyBuySpecilList mallTopicList, Context contxt) {
        super();
        list = mallTopicList;
        context = contxt;
    }


    final MallCrazyBuySpecilList list;
    private Context context;
}
