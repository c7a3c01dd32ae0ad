/*
 * Feeds the overseas shopping list's rows to a ListView, reading items and state straight from the
 * owning list: its items, activity, scroll flag, screen width and more flag. Each row's Item type
 * picks both the view made for a new row and how that row is bound. The types cover category rows,
 * a boutique item, a title, paired recommendations and the load-more footer. During a scroll only
 * cached images are used; otherwise the list's loadImage is asked for them. Clicks go back to the
 * owning list through listeners it implements.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallCrazyCategoryActivity.TitleHolder;
import com.dw.btime.shopping.mall.view.MallBoutiqueItemView;
import com.dw.btime.shopping.mall.view.MallCrazyBuyCatItemView;
import com.dw.btime.shopping.mall.view.MallCrazyBuyOverseaList;
import com.dw.btime.shopping.mall.view.MallDoubleRecommItem;
import com.dw.btime.shopping.mall.view.MallRecommItemView;
import com.dw.btime.shopping.mall.view.MallSaleUIItem;
import com.dw.btime.shopping.mall.view.MallSaleUIItem.MallSaleDataItem;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;

import java.util.List;

/**
 *  海外购商城适配器
 */
public class OverseaListAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // A null item list counts as empty.
        return list.mItems == null ? 0 : list.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null rather than throwing.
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
        Item item = (Item) getItem(position);
        // The item's type serves directly as the view type, so it has to fall between 0 and 7 to
        // fit the count of eight.
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        // Eight view types let the list recycle a row only into a row of the same type.
        return 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Item item = (Item) getItem(position);
        if (item != null) {
            // A new row's view depends on its type; a recycled row was made for the same type, so
            // it is reused and only rebound.
            if (convertView == null) {
                if (item.type == 4) {
                    view = LayoutInflater.from(list.mActivity)
                            .inflate(R.layout.mall_crazy_buy_cat_item, parent, false);
                } else if (item.type == 6) {
                    view = LayoutInflater.from(list.mActivity)
                            .inflate(R.layout.mall_crazy_buy_boutique_item, parent, false);
               } else if (item.type == 5) {
                    view = LayoutInflater.from(list.mActivity)
                            .inflate(R.layout.mall_shopcart_addfriend_title_item, parent, false);
                    // The holder keeps the title and description views, so rebinding needs no view
                    // lookup.
                    TitleHolder holder = new TitleHolder();
                    holder.titleTv = (TextView) view.findViewById(R.id.title);
                    holder.desTv = (TextView)view.findViewById(R.id.des);
                    view.setTag(holder);
                }else if (item.type == 7) {
                    view = new MallRecommItemView(list.mActivity);
                }
                // 加载更多
                else if (item.type == 0) {
                    view = LayoutInflater.from(list.mActivity)
                            .inflate(R.layout.common_base_view_bottom, parent, false);
                    // The holder keeps the progress bar, so the footer can be rebound without a
                    // lookup.
                    MoreItemHolder holder = new MoreItemHolder();
                    holder.progressBar = view.findViewById(R.id.progress);
                    view.setTag(holder);
                }
            } else {
                view = convertView;
            }
            if (item.type == 4) {
                MallSaleUIItem saleUIItem = (MallSaleUIItem) item;
                // Any exception while binding is caught, and the row is returned as it was
                // inflated or recycled.
                try {
                    ((MallCrazyBuyCatItemView)view).setInfo(saleUIItem, true);
                    ((MallCrazyBuyCatItemView)view).setOnCategoryClickListener(list);
                } catch (Exception e) {
                }
            }else if (item.type == 6) {
                MallSaleUIItem saleUIItem = (MallSaleUIItem) item;
                try {
                    List<MallSaleDataItem> itemList = saleUIItem.dataList;
                    if (itemList == null || itemList.isEmpty()) {
                        // With no data the row is returned without being bound.
                        return view;
                    }
                    // Only the first data item of a boutique row is shown, and a click is handled
                    // by OverseaListItemClickListener with the row's sid.
                    MallSaleDataItem dataItem = itemList.get(0);
                    Bitmap bitmap = null;
                    ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                    if (dataItem != null) {
                        ((MallBoutiqueItemView) view).setInfo(dataItem);
                        ((MallBoutiqueItemView) view).setOnClickListener(
                                new OverseaListItemClickListener(list, saleUIItem.sid));
                        // While the list scrolls, only the item's cache file is read, at its
                        // display size; when the list is at rest, loadImage is used instead.
                        if (list.mIsScroll) {
                            if (!TextUtils.isEmpty(dataItem.cacheFile)) {
                                bitmap = imageLoader.getCacheBitmap(dataItem.cacheFile,
                                        dataItem.displayWidth, dataItem.displayHeight,
                                        0.0f, 2);
                            }
                        }else {
                            bitmap = list.loadImage(saleUIItem);
                        }
                        // Once a bitmap is found, the item is marked loaded with state 2 and its
                        // load tag is cleared; a null bitmap is still passed to setThumb.
                        if (bitmap != null) {
                            dataItem.loadState = 2;
                            dataItem.loadTag = null;
                        }
                        ((MallBoutiqueItemView)view).setThumb(bitmap);
                    }
                } catch (Exception e) { }
            }else if (item.type == 5) {
                TitleItem titleItem = (TitleItem)item;
                TitleHolder holder = (TitleHolder) view.getTag();
                if (holder != null) {
                    // Empty text is set to an empty string, so a recycled row does not keep the
                    // previous title or description.
                    if (!TextUtils.isEmpty(titleItem.title)) {
                        holder.titleTv.setText(titleItem.title);
                    }else {
                        holder.titleTv.setText("");
                    }
                    if (!TextUtils.isEmpty(titleItem.description)) {
                        holder.desTv.setText(titleItem.description);
                    }else {
                        holder.desTv.setText("");
                    }
                }
            } else if (item.type == 7) {
                MallDoubleRecommItem recommItem = (MallDoubleRecommItem)item;
                // The third argument to setInfo is true only for the last row of the list. Each
                // side's thumb is set only when that recommendation exists.
                try {
                    ((MallRecommItemView)view).setOnItemClickListener(list);
                    ((MallRecommItemView) view).setInfo(
                            recommItem, list.mScreenWidth, (position == getCount() - 1), false);
                    if(recommItem.recommItem1 != null){
                        ((MallRecommItemView)view).setLeftThumb(recommItem.recommItem1.resource);
                    }
                    if(recommItem.recommItem2 != null){
                        ((MallRecommItemView)view).setRightThumb(recommItem.recommItem2.resource);
                    }
                } catch (Exception e) {
                    // Binding errors here are printed rather than silently swallowed.
                    e.printStackTrace();
                }
            } else if (item.type == 0) {
                MoreItemHolder holder = (MoreItemHolder) view.getTag();
                if (holder != null) {
                    // The footer spinner shows only while a further page is being fetched.
                    if (list.mIsGetMore) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
        return view;
    }
    final MallCrazyBuyOverseaList list;

    /**
     * Every read of items and state in the adapter goes through this owning list.
     */
    private OverseaListAdapter(MallCrazyBuyOverseaList list) {
        super();
        this.list = list;
    }

    // The second argument is not used.
    public OverseaListAdapter(MallCrazyBuyOverseaList list, OverseaListAdapter unused) {
        this(list);
    }
}
