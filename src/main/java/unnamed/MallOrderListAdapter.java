/*
 * Supplies the order list rows for the activity's ListView from the activity's shared mItems list,
 * choosing a row layout by each item's type code. Type 1 rows show a good with either an image
 * page view or a thumbnail. Types 0, 4 and 5 show the shop name, item counts and payment; 6 shows
 * operation buttons bound to the activity; 2 shows the server tip; 7 is a blank spacer. Any other
 * type is the load-more row. Views are reused through convertView, so each branch both creates and
 * refills a view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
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
import com.dw.btime.shopping.mall.MallMyOrderListActivity;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallImgPageView;
import com.dw.btime.shopping.mall.view.MallMyOrderGoodItemView;
import com.dw.btime.shopping.mall.view.MallMyOrderOperItemView;
import com.dw.btime.shopping.mall.view.MallOrderCommonItem;
import com.dw.btime.shopping.view.Common;

public class MallOrderListAdapter extends BaseAdapter {
    /**
     * The activity owns the item list, page view cache and scroll flags that every method here
     * reads.
     */
    final MallMyOrderListActivity activity;
    private Context context;

    public MallOrderListAdapter(MallMyOrderListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public int getCount() {
        // Returns 0 when mItems is null; the count always mirrors the activity's list.
        return activity.mItems == null ? 0 : activity.mItems.size();
    }

    public Object getItem(int position) {
        // A null list or an out-of-range position gives null instead of an exception.
        if (activity.mItems == null || position < 0 || position >= activity.mItems.size()) {
            return null;
        }
        return activity.mItems.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public int getItemViewType(int position) {
        // The item's type field is used directly as the view type, so it must lie in 0 to 7 to fit
        // getViewTypeCount.
        return ((Common.Item) getItem(position)).type;
    }

    public int getViewTypeCount() {
        // Eight view types cover codes 0 to 7; type 3 and any unlisted code use the load-more
        // layout.
        return 8;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Common.Item item = (Common.Item) getItem(position);
        if (item == null) {
            return null;
        }
        // New views are built only when none is offered for reuse; a recycled view already matches
        // the type because getItemViewType reports it.
        if (convertView == null) {
            if (item.type == 1) {
                convertView = new MallMyOrderGoodItemView(this.context);
            } else if (item.type == 2) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.mall_commom_tip_item, parent, false);
            } else if (item.type == 0) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.mall_orderlist_shop_item, parent, false);
            } else if (item.type == 4) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.mall_myorder_float_title_item, parent, false);
            } else if (item.type == 5) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.mall_myorder_float_foot_item, parent, false);
            } else if (item.type == 6) {
                convertView = new MallMyOrderOperItemView(this.context);
            } else if (item.type == 7) {
                convertView = new ImageView(this.context);
                // -1 is MATCH_PARENT for the width, and the height comes from
                // mall_myorder_min_height. The transparent drawable stretched with FIT_XY leaves
                // the spacer blank.
                convertView.setLayoutParams(new AbsListView.LayoutParams(-1, activity.getResources().getDimensionPixelSize(R.dimen.mall_myorder_min_height)));
                ((ImageView) convertView).setImageDrawable(new ColorDrawable(0));
                ((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.common_more_item, parent, false);
                // The holder keeps the progress view, so later binds read it from the tag without
                // findViewById.
                Common.MoreItemHolder holder = new Common.MoreItemHolder();
                holder.progressBar = convertView.findViewById(R.id.ll_more);
                convertView.setTag(holder);
            }
        }
        TextView typeText;
        if (item.type == 1) {
            MallGoodItem goodItem = (MallGoodItem) item;
            ((MallMyOrderGoodItemView) convertView).setInfo(goodItem, true, false);
            // Images are bound only for expanded goods, and an image page set takes precedence
            // over a single photo.
            if (goodItem.isExpanded) {
                if (goodItem.imgPageSet != null) {
                    // Page views are cached by order id and good id, so a recycled row reuses the
                    // same pager instead of rebuilding it.
                    MallImgPageView pageView = activity.getPageViewFromCache(goodItem.oid, goodItem.gid);
                    if (pageView != null) {
                        goodItem.loadState = 2;
                        ((MallMyOrderGoodItemView) convertView).addPageView(pageView);
                    } else {
                        // If building fails, loadState goes back to 0; both successful paths mark
                        // it 2.
                        pageView = activity.initPageView(goodItem.imgPageSet, activity.mThumbWidth, activity.mThumbHeight, activity.mDensity, MallMyOrderListActivity.handlerOf(activity));
                        if (pageView != null) {
                            ((MallMyOrderGoodItemView) convertView).addPageView(pageView);
                            activity.addPageViewToCache(goodItem.oid, goodItem.gid, pageView);
                            goodItem.loadState = 2;
                        } else {
                            goodItem.loadState = 0;
                        }
                    }
                } else if (goodItem.photo != null) {
                    ImageLoader loader = BTEngine.singleton().getImageLoader();
                    Bitmap bm = null;
                    // While the list is scrolling, only an already cached bitmap is looked up;
                    // once idle, loadImage is used. A null bitmap is still passed to setThumb.
                    if (activity.mIsScroll) {
                        if (!TextUtils.isEmpty(goodItem.photo.cachedFile)) {
                            bm = loader.getCacheBitmap(goodItem.photo.cachedFile);
                        }
                    } else {
                        bm = activity.loadImage(goodItem);
                    }
                    if (bm != null) {
                        // A loaded bitmap marks the photo done (state 2) and drops its pending
                        // load tag.
                        goodItem.photo.loadState = 2;
                        goodItem.photo.loadTag = null;
                    }
                    ((MallMyOrderGoodItemView) convertView).setThumb(bm);
                }
            }
        } else if (item.type == 0) {
            MallOrderCommonItem orderCommonItem = (MallOrderCommonItem) item;
            typeText = (TextView) convertView.findViewById(R.id.order_number_text);
            CharSequence orderNum = orderCommonItem.statusText;
            typeText.setText(orderNum);
            TextView shopName = (TextView) convertView.findViewById(R.id.shop_name_textview);
            if (TextUtils.isEmpty(orderCommonItem.sellerNick)) {
                shopName.setText("");
            } else {
                shopName.setText(orderCommonItem.sellerNick);
            }
        } else if (item.type == 4) {
            MallOrderCommonItem orderCommonItem = (MallOrderCommonItem) item;
            TextView allGoodCountText = (TextView) convertView.findViewById(R.id.status);
            // The shown count is goodCount minus 2; for an order of 5 goods the tip formats 3. If
            // setTextBold returns null, a recycled view keeps its previous text.
            String goodCount = activity.getResources().getString(R.string.mall_myorder_count_tip, new Object[]{Integer.valueOf(orderCommonItem.goodCount - 2)});
            SpannableString style = activity.setTextBold(goodCount, 4, goodCount.length() - 1);
            if (style != null) {
                allGoodCountText.setText(style);
            }
        } else if (item.type == 5) {
            MallOrderCommonItem orderCommonItem = (MallOrderCommonItem) item;
            TextView allGoodCountText = (TextView) convertView.findViewById(R.id.status);
            String goodCount = activity.getResources().getString(R.string.mall_myorder_count_tip1, new Object[]{Integer.valueOf(orderCommonItem.goodCount)});
            // Here the full goodCount is shown, with setTextBold given start 1 and end length
            // minus 3.
            SpannableString style = activity.setTextBold(goodCount, 1, goodCount.length() - 3);
            if (style != null) {
                allGoodCountText.setText(style);
            }
            TextView amountText = (TextView) convertView.findViewById(R.id.amount_text);
            // orderPayment is in hundredths: 12345 becomes 123.45 and is formatted to two
            // decimals.
            float amountF = ((float) orderCommonItem.orderPayment) / 100.0f;
            amountText.setText(activity.getResources().getString(R.string.mall_myorder_amount_text, String.format("%.2f", new Object[]{Float.valueOf(amountF)})));
        } else if (item.type == 6) {
            // The activity itself receives operation clicks from this row.
            MallOrderCommonItem waitToPayOrderCommonItem = (MallOrderCommonItem) item;
            ((MallMyOrderOperItemView) convertView).setOnOperClickListener(activity);
            ((MallMyOrderOperItemView) convertView).setInfo(waitToPayOrderCommonItem);
        } else if (item.type == 2) {
            ((TextView) convertView.findViewById(R.id.tv_mall_noti)).setText(MallMyOrderListActivity.serverMsgTipOf(activity));
        } else {
            Common.MoreItemHolder holder = (Common.MoreItemHolder) convertView.getTag();
            if (holder != null) {
                // Visibility 0 is VISIBLE and 8 is GONE, so the spinner shows only while
                // mIsGetMore is set.
                if (activity.mIsGetMore) {
                    holder.progressBar.setVisibility(0);
                } else {
                    holder.progressBar.setVisibility(8);
                }
            }
        }
        return convertView;
    }
}
