/*
 * List adapter for the goods card screen. It reads rows directly from the activity's mItems and
 * builds a view for each row type. Types 1 and 0 use custom good and seller views, types 4 and 6
 * inflate header and rebate layouts, and type 5 is a footer view. A good row shows either a paged
 * image view or a single thumbnail; the paged view is taken from or added to the activity's
 * page-view cache, and the thumbnail is only read from the image cache while the list scrolls.
 * Clicks are routed back to the activity, and rebate rows with a url open it through
 * UrlClickListener.
 */
package unnamed;

import android.content.Context;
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
import com.dw.btime.shopping.mall.MallGoodsCardActivity;
import com.dw.btime.shopping.mall.view.MallGoodCardItemView;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallImgPageView;
import com.dw.btime.shopping.mall.view.MallSellerItem;
import com.dw.btime.shopping.mall.view.MallSellerItemView;
import com.dw.btime.shopping.view.Common.Item;

public class GoodsCardAdapter extends BaseAdapter {
    /**
     * Used to create and inflate row views, and read by UrlClickListener to build its intent.
     */
    Context context;

    public GoodsCardAdapter(MallGoodsCardActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public int getCount() {
        // A null mItems counts as an empty list, so no rows are shown.
        return this.activity.mItems == null ? 0 : this.activity.mItems.size();
    }

    public Object getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing.
        return this.activity.mItems != null && position >= 0 && position < this.activity.mItems.size()? this.activity.mItems.get(position) : null;
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    public int getItemViewType(int position) {
        // Every row must be an Item, because its type field picks both the view class and the pool
        // that recycled views come from.
        return ((Item)this.getItem(position)).type;
    }

    public int getViewTypeCount() {
        // Seven pools are declared, so every row type must stay below 7; the types handled here
        // are 0, 1, 4, 5 and 6.
        return 7;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Bitmap bitmap = null;
        final Item item = (Item)this.getItem(position);
        View view = convertView;
        // The list hands back a recycled view only from the pool of the same type, so a new view
        // is built only when convertView is null.
        if(convertView == null) {
            if(item.type == 1) {
                view = new MallGoodCardItemView(this.context);
            } else if(item.type == 0) {
                view = new MallSellerItemView(this.context);
            } else if(item.type == 4) {
                view = LayoutInflater.from(this.context).inflate(R.layout.mall_goods_card_invalid_good_item, parent, false);
            } else if(item.type == 5) {
                view = new GoodsCardFooterView(this.activity, this.context);
            } else if(item.type == 6) {
                view = LayoutInflater.from(this.context).inflate(R.layout.mall_good_card_rebate_item, parent, false);
            }
        }

        // Footer rows (type 5) have no binding step, because GoodsCardFooterView wires its button
        // in its constructor.
        if(item.type == 1) {
            MallGoodItem goodItem = (MallGoodItem)item;
            try {
                MallGoodCardItemView itemView = (MallGoodCardItemView)view;
                // The good and seller views both report their clicks to the activity, which
                // implements the listeners they need.
                itemView.setOnOperClickListener(this.activity);
                itemView.setInfo(goodItem, MallGoodsCardActivity.isEditMode(this.activity));
                if(goodItem.imgPageSet != null) {
                    // Page views are cached by the item's oid and gid, so a row that scrolls back
                    // into view reuses its pager instead of building a new one.
                    MallImgPageView pageView = this.activity.getPageViewFromCache(goodItem.oid, goodItem.gid);
                    if(pageView != null) {
                        goodItem.loadState = 2;
                        itemView.addPageView(pageView);
                    } else {
                        // A new pager uses the activity's thumbnail size, density and handler, and
                        // it is cached only when creation succeeds. loadState is set to 2 whenever
                        // a pager is attached and to 0 when none could be built.
                        pageView = this.activity.initPageView(goodItem.imgPageSet, this.activity.mThumbWidth, this.activity.mThumbHeight, this.activity.mDensity, this.activity.mHandler);
                        if(pageView != null) {
                            itemView.addPageView(pageView);
                            this.activity.addPageViewToCache(goodItem.oid, goodItem.gid, pageView);
                            goodItem.loadState = 2;
                        } else {
                            goodItem.loadState = 0;
                        }
                    }
                } else if(goodItem.photo != null) {
                    ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                    // Rows with no page set fall back to a single photo thumbnail.
                    if(this.activity.mIsScroll) {
                        // while scrolling only already cached bitmaps are shown
                        if(!TextUtils.isEmpty(goodItem.photo.cachedFile)) {
                            bitmap = imageLoader.getCacheBitmap(goodItem.photo.cachedFile);
                        }
                    } else {
                        // loadImage may return null. In that case setThumb still receives null,
                        // and the photo's loadState and loadTag are left unchanged.
                        bitmap = this.activity.loadImage(goodItem);
                    }

                    if(bitmap != null) {
                        goodItem.photo.loadState = 2;
                        goodItem.photo.loadTag = null;
                    }

                    itemView.setThumb(bitmap);
                }
            } catch (Exception e) {
            }
        } else if(item.type == 0) {
            MallSellerItem sellerItem = (MallSellerItem)item;
            try {
                MallSellerItemView sellerView = (MallSellerItemView)view;
                sellerView.setOnSelectClickListener(this.activity);
                sellerView.setInfo(sellerItem);
            } catch (Exception e) {
            }
        } else if(item.type == 4) {
            TextView titleView = (TextView)view.findViewById(R.id.mall_title);
            // Header rows are cast to this package's HeaderItem, and the activity fills the title
            // text from it.
            HeaderItem headerItem = (HeaderItem)item;
            MallGoodsCardActivity.updateHeaderView(this.activity, titleView, headerItem);
        } else if(item.type == 6) {
            RebateItem rebateItem = (RebateItem) item;

            // A rebate row without a tip skips all binding, so its recycled view keeps whatever it
            // showed before.
            if (rebateItem.rebateTip != null) {
                TextView tag = (TextView) view.findViewById(R.id.tag);
                if (!TextUtils.isEmpty(rebateItem.rebateTip.getTag())) {
                    tag.setText(rebateItem.rebateTip.getTag());
                } else {
                    tag.setText("");
                }

                TextView text = (TextView) view.findViewById(R.id.text);
                if (!TextUtils.isEmpty(rebateItem.rebateTip.getText())) {
                    text.setText(rebateItem.rebateTip.getText());
                } else {
                    text.setText("");
                }

                String url = rebateItem.rebateTip.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // The listener receives the adapter so it can reach both the activity and the
                    // context.
                    view.setOnClickListener(new UrlClickListener(this, url));
                }
            }
        }

        return view;
    }

    /**
     * The owning activity. Binding reads its item list, edit mode, scroll flag, thumbnail metrics
     * and image helpers.
     */
    final MallGoodsCardActivity activity;
}
