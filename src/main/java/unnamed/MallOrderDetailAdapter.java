/*
 * Turns the row list held by the order-detail activity into list views, with one layout per row
 * type. Count and items read activity.mItems directly, so the activity owns the data and a change
 * to it shows only after the adapter is notified. getView makes a view for the row's type when
 * none is recycled, then binds it from the item or from fields on the activity, mostly money
 * amounts in cents divided by 100 for display. Click handling goes to listener objects built
 * around the activity, and goods images come from the activity's page-view cache or the shared
 * image loader.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.mall.api.MallFullRebateData;
import com.bravero.webser.mall.api.MallFullRebateItem;
import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallOrderDetailBaseActivity;
import com.dw.btime.shopping.mall.MallOrderDetailBaseActivity.MallOrderAddressItem;
import com.dw.btime.shopping.mall.MallOrderDetailBaseActivity.MallOrderGoodInfoItem;
import com.dw.btime.shopping.mall.MallOrderDetailBaseActivity.MallOrderOperItem;
import com.dw.btime.shopping.mall.view.MallCrazyBuyOverseaList;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.mall.view.MallImgPageView;
import com.dw.btime.shopping.mall.view.MallMyOrderGoodItemView;
import com.dw.btime.shopping.mall.view.MallOrderAddrItemView;
import com.dw.btime.shopping.mall.view.MallOrderCommonItem;
import com.dw.btime.shopping.view.Common;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Both the data and every click target live on the activity; the adapter holds no row state of its
 * own.
 */
public class MallOrderDetailAdapter extends BaseAdapter {

    /**
     * Source of the row list, the order amounts and the helper calls such as setTextBold, isDetail
     * and the page-view cache.
     */
    final MallOrderDetailBaseActivity activity;
    private Context context;

    /**
     * context is used to inflate layouts and build custom views; activity supplies data and
     * resources.
     */
    public MallOrderDetailAdapter(MallOrderDetailBaseActivity activity,
            Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null row list counts as an empty list, so the list shows nothing instead of failing.
        if (activity.mItems == null) {
            return 0;
        }
        return activity.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range or null lookups return null; getView checks for that null and returns no
        // view.
        if (activity.mItems == null || position < 0
                || position >= activity.mItems.size()) {
            return null;
        }
        return activity.mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row's own type is the view type, so it must lie in 0 to 15 to match getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        Common.Item item = (Common.Item) getItem(position);
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        // Sixteen types cover ids 0 through 15, and the list recycles views per type, so a
        // recycled convertView already has its row type's layout and the casts below rely on that.
        return 16;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The explicit cast to Common.Item lets each branch below downcast to its own item class.
        Common.Item item = (com.dw.btime.shopping.view.Common.Item) getItem(position);
        if (item == null) {
            return null;
        }

        // A view is only built when none is recycled; binding below always runs, so every bind has
        // to set or reset what it shows.
        if (view == null) {
            if (item.type == 1) {
                view = new MallMyOrderGoodItemView(context);
            } else if (item.type == 2) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.mall_notification, parent, false);
            } else if (item.type == 0) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.mall_my_order_seller_list_item, parent, false);
            } else if (item.type == 4) {
                view = new MallOrderAddrItemView(context);
            } else if (item.type == 14) {
                // Type 14 is a spacer: a transparent image of full width whose height comes from a
                // dimension resource.
                view = new ImageView(context);
                view.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, activity.getResources()
                                .getDimensionPixelSize(R.dimen.mall_order_detail_spacer_height)));
                ((ImageView) view).setImageDrawable(new ColorDrawable(0x00000000));
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
            } else if (item.type == 5) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.mall_order_pay_mode_list_item, parent, false);
            } else if (item.type == 9) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.mall_order_logistics_list_item, parent, false);
            } else if (item.type == 6) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.mall_order_idcard_list_item, parent,
                        false);
            } else if (item.type == 7) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.mall_order_good_price_list_item, parent,
                        false);
            } else if (item.type == 8) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.mall_order_status_list_item, parent, false);
            } else if (item.type == 10) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.mall_order_coupon_list_item, parent, false);
            } else if (item.type == 12) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.mall_order_price_list_item, parent, false);
            } else if (item.type == 11) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.mall_order_manjian_list_item, parent, false);
            } else if (item.type == 13) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.mall_order_phone_list_item, parent, false);
            } else if (item.type == 15) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.mall_prepare_order_oper_list_item, parent, false);
            }
        }
        // Goods rows prefer an image page set over a single photo; loadState becomes 2 once a page
        // view is attached, and 0 when none could be built.
        if (item.type == 1) {
            MallGoodItem myOrderGoodItem = (MallGoodItem) item;
            ((MallMyOrderGoodItemView) view).setInfo(myOrderGoodItem,
                    myOrderGoodItem.needBottomLineMargin, activity.isOrderDetailList());
            ((MallMyOrderGoodItemView) view).setListener(activity);
            // Page views are cached by order id and goods id, so scrolling back to a row reuses
            // the one built earlier instead of calling initPageView again.
            if (myOrderGoodItem.imgPageSet != null) {
                MallImgPageView imgPageView = activity
                        .getPageViewFromCache(myOrderGoodItem.oid,
                                myOrderGoodItem.gid);
                if (imgPageView != null) {
                    myOrderGoodItem.loadState = 2;
                    ((MallMyOrderGoodItemView) view)
                            .addPageView(imgPageView);
                } else {
                    // A fresh page view is built from the thumb size, density and handler stored
                    // on the activity, and it is cached only when the build succeeded.
                    imgPageView = activity
                            .initPageView(myOrderGoodItem.imgPageSet,
                                    activity.mThumbWidth,
                                    activity.mThumbHeight,
                                    activity.mDensity, activity.mHandler);
                    if (imgPageView != null) {
                        ((MallMyOrderGoodItemView) view)
                                .addPageView(imgPageView);
                        activity.addPageViewToCache(myOrderGoodItem.oid,
                                myOrderGoodItem.gid, imgPageView);
                        myOrderGoodItem.loadState = 2;
                    } else {
                        myOrderGoodItem.loadState = 0;
                    }
                }
            } else if (myOrderGoodItem.photo != null) {
                ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
                Bitmap bmp = null;
                // While the list scrolls, only an already cached bitmap file is read and no load
                // is started; once scrolling stops, activity.loadImage is asked for the bitmap.
                if (activity.mIsScroll) {
                    if (!TextUtils.isEmpty(myOrderGoodItem.photo.cachedFile)) {
                        bmp = imageLoader
                                .getCacheBitmap(myOrderGoodItem.photo.cachedFile);
                    }
                } else {
                    bmp = activity.loadImage(myOrderGoodItem);
                }
                // A bitmap in hand marks the photo as loaded and clears its load tag; setThumb is
                // still called with null when none was found.
                if (bmp != null) {
                    myOrderGoodItem.photo.loadState = 2;
                    myOrderGoodItem.photo.loadTag = null;
                }
                ((MallMyOrderGoodItemView) view).setThumb(bmp);
            }

        } else if (item.type == 14) {
            // empty split row, nothing to bind
        } else if (item.type == 2) {
            // Type 2 shows the server message tip that the activity stored.
            TextView textView = (TextView) view
                    .findViewById(R.id.tv_mall_noti);
            textView.setText(MallOrderDetailBaseActivity.getServerMsgTip(activity));
        } else if (item.type == 0) {
            // Seller row shows the seller nick and always hides the status text of the shared
            // layout.
            MallOrderCommonItem cItem = (MallOrderCommonItem) item;
            TextView textView = (TextView) view
                    .findViewById(R.id.tv_seller);
            textView.setText(cItem.sellerNick);
            TextView checkMyShop = (TextView) view
                    .findViewById(R.id.tv_status);
            checkMyShop.setVisibility(View.GONE);
        } else if (item.type == 4) {
            // The address view is passed the negation of isDetail, so it behaves differently on
            // the detail screen than elsewhere.
            MallOrderAddressItem addrItem = (MallOrderAddressItem) item;
            ((MallOrderAddrItemView) view).setOnAddrClickListener(activity);
            ((MallOrderAddrItemView) view).setInfo(addrItem,
                    !activity.isDetail());
        } else if (item.type == 5) {
            // static button row, nothing to bind
        } else if (item.type == 9) {
            // Logistics row shows company and invoice number from the activity; the listener is
            // replaced on every bind.
            view.setOnClickListener(new LogisticsClickListener(activity));
            TextView logisticsCompanyTV = (TextView) view
                    .findViewById(R.id.tv_name);
            logisticsCompanyTV.setText(activity.getResources().getString(
                    R.string.mall_logistics_company,
                    activity.mLogisticsCompany));
            TextView logisticsNoTV = (TextView) view
                    .findViewById(R.id.tv_trade_num);
            logisticsNoTV.setText(activity.getResources().getString(
                    R.string.mall_logistics_invoice_no, activity.mInvoiceNo));
        } else if (item.type == 6) {
            // With an id card, its name and the checked text are shown; without one, the name is
            // cleared and the add prompt shown.
            TextView idTV = (TextView) view
                    .findViewById(R.id.tv_name);
            TextView checkTV = (TextView) view
                    .findViewById(R.id.tv_title);
            if (activity.mIDCard != null) {
                idTV.setText(activity.mIDCard.getName());
                checkTV.setText(R.string.mall_id_card_checked);
            } else {
                idTV.setText("");
                checkTV.setText(R.string.mall_id_card_add);
            }
            ImageView detailIV = (ImageView) view
                    .findViewById(R.id.iv_arrow);
            // In detail mode the arrow is hidden and no listener is set here; otherwise the row
            // opens the id-card screen through IdCardClickListener.
            if (activity.isDetail()) {
                detailIV.setVisibility(View.GONE);
            } else {
                view.setOnClickListener(new IdCardClickListener(activity));
                detailIV.setVisibility(View.VISIBLE);
            }
        } else if (item.type == 7) {
            // Goods price summary: postage is postfee cents over 100, e.g. 1200 gives 12.00, and
            // the postage text is bolded from index 4 to its end.
            MallOrderGoodInfoItem goodItem = (MallOrderGoodInfoItem) item;
            TextView tv = (TextView) view
                    .findViewById(R.id.tv_post_fee);
            float postfee = ((float) goodItem.postfee) / 100;
            String text = activity.getResources().getString(
                    R.string.mall_order_postage,
                    String.format("%.2f", postfee));
            SpannableString sb = activity.setTextBold(text, 4, text.length());
            if (sb != null) {
                tv.setText(sb);
            }

            // tax is a tenth of the order amount
            float totalPrice = ((float) goodItem.orderAmount) / 1000;
            tv = (TextView) view
                    .findViewById(R.id.tv_tax);
            TextView priceTV = (TextView) view
                    .findViewById(R.id.tv_tax_tip);
            if (goodItem.showtax) {
                text = activity.getResources().getString(
                        R.string.mall_dollar_amount,
                        String.format("%.2f", totalPrice));
                SpannableString spText = activity.setTextBold(text, 4,
                        text.length());
                // A tax of 50 or less is struck through and the tax tip shown; above 50 the tip is
                // hidden and the tax is added to the total below.
                if (totalPrice <= 50) {
                    spText.setSpan(new StrikethroughSpan(), 4, text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (spText != null) {
                    tv.setText(spText);
                }
                tv.setVisibility(View.VISIBLE);
                if (totalPrice > 50) {
                    priceTV.setVisibility(View.GONE);
                } else {
                    priceTV.setVisibility(View.VISIBLE);
                }
            } else {
                tv.setVisibility(View.GONE);
                priceTV.setVisibility(View.GONE);
            }

            tv = (TextView) view
                    .findViewById(R.id.tv_good_count);
            text = activity.getResources().getString(
                    R.string.mall_order_good_num,
                    goodItem.num);
            // Goods count text is bolded from index 1 to three characters before its end.
            sb = activity.setTextBold(text, 1, text.length() - 3);
            if (sb != null) {
                tv.setText(sb);
            }

            tv = (TextView) view
                    .findViewById(R.id.tv_good_price);
            // postfee is reused as the grand total; e.g. orderAmount 60000 and postfee 1000 give
            // 600 + 10 + 60 = 670.00 with tax shown, and orderAmount 40000 gives 400 + 10 =
            // 410.00.
            if (totalPrice > 50 && goodItem.showtax) {
                postfee = ((float) goodItem.orderAmount) / 100 + postfee + totalPrice;
            } else {
                postfee = postfee + ((float) goodItem.orderAmount) / 100;
            }

            text = activity.getResources().getString(R.string.mall_order_total,
                    String.format("%.2f", postfee));
            sb = activity.setTextBold(text, 4, text.length());
            if (sb != null) {
                tv.setText(sb);
            }
            
            TextView tipText = (TextView) view
                    .findViewById(R.id.tv_tip);
            // The tip line is shown only for a non-empty tip.
            if (!TextUtils.isEmpty(goodItem.tip)) {
                tipText.setText(goodItem.tip);
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.GONE);
            }
        } else if (item.type == 8) {
            // Status row shows the activity's status text and the current order id as the order
            // number.
            TextView statusTv = (TextView) view
                    .findViewById(R.id.tv_status);
            statusTv.setText(activity.mOrderStatusText);
            TextView orderSnTextView = (TextView) view
                    .findViewById(R.id.tv_order_no);
            orderSnTextView.setText(activity.getResources().getString(R.string.mall_order_sn,
                    String.valueOf(activity.mCurOid)));
        } else if (item.type == 10) {
            // With coupon data, cutPrice comes from the model fee and couponPrice from the
            // discount, both cents over 100 and 0 when absent.
            if (activity.mUserCouponData != null) {
                TextView nameTV = (TextView) view
                        .findViewById(R.id.tv_info);
                float cutPrice = 0;
                if (activity.mUserCouponData.getModel() != null
                        && activity.mUserCouponData.getModel().getFee() != null) {
                    cutPrice = (float) activity.mUserCouponData.getModel()
                            .getFee()
                            / 100;
                }
                float couponPrice = 0;
                if (activity.mUserCouponData.getDiscount() != null) {
                    couponPrice = (float) activity.mUserCouponData
                            .getDiscount()
                            / 100;
                }
                // Label priority: the model's use title; else, with a condition above zero, the
                // full-cut text with condition and cut price; else, with a model, the cut text;
                // else prefix plus cut text, each followed by the suffix.
                if (activity.mUserCouponData.getModel() != null
                        && !TextUtils.isEmpty(activity.mUserCouponData.getModel()
                        .getUseTitle())) {
                    nameTV.setText(activity.mUserCouponData.getModel()
                            .getUseTitle());
                } else {
                    float fullPrice = 0;
                    if (activity.mUserCouponData.getModel() != null
                            && activity.mUserCouponData.getModel()
                                    .getCondition() != null) {
                        // Example: condition 10000 and fee 1000 give the full-cut text with 100.00
                        // and 10.00.
                        fullPrice = (float) activity.mUserCouponData.getModel()
                                .getCondition() / 100;
                    }

                    if (fullPrice > 0) {
                        nameTV.setText(activity.getResources().getString(R.string.mall_coupon_full_cut,
                                String.format("%.2f", fullPrice),
                                String.format("%.2f", cutPrice))
                                + activity
                                        .getResources()
                                        .getString(
                                                R.string.mall_coupon_suffix));
                    } else if (activity.mUserCouponData.getModel() != null) {
                        nameTV.setText(activity
                                .getResources()
                                .getString(R.string.mall_coupon_cut,
                                        String.format("%.2f", cutPrice))
                                + activity
                                        .getResources()
                                        .getString(
                                                R.string.mall_coupon_suffix));
                    } else {
                        nameTV.setText(activity
                                .getResources()
                                .getString(R.string.mall_coupon_prefix)
                                + activity
                                        .getResources()
                                        .getString(
                                                R.string.mall_coupon_cut,
                                                String.format("%.2f", cutPrice))
                                + activity
                                        .getResources()
                                        .getString(
                                                R.string.mall_coupon_suffix));
                    }
                }
                // The value is the minus sign plus the discount price, bolded from index 1 so the
                // sign stays normal weight.
                TextView priceTV = (TextView) view
                        .findViewById(R.id.tv_value);
                String prefix = activity.getResources().getString(R.string.mall_coupon_minus_sign);
                String priceText = prefix + activity.getResources().getString(R.string.mall_rmb_price,
                        String.format("%.2f", couponPrice));
                SpannableString spText = activity.setTextBold(priceText, 1,
                        priceText.length());
                if (spText != null) {
                    priceTV.setText(spText);
                }
            } else {
                // Without coupon data the none text shows and the value is cleared, so a recycled
                // row keeps no old amount.
                TextView nameTV = (TextView) view
                        .findViewById(R.id.tv_info);
                nameTV.setText(R.string.mall_coupon_none);
                TextView priceTV = (TextView) view
                        .findViewById(R.id.tv_value);
                priceTV.setText("");
            }
            // The triangle marker shows only when the activity holds a non-empty list of usable
            // coupons.
            TextView priceTV = (TextView) view
                    .findViewById(R.id.tv_value);
            if (activity.mCanUserCouponItems != null
                    && !activity.mCanUserCouponItems.isEmpty()) {
                priceTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle, 0);    
            } else {
                priceTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);    
            }
        } else if (item.type == 11) {
            // Rebate rows use item.id, cast to int, to find their rebate data; when none is found
            // the binding for the row is skipped.
            MallFullRebateData fullRebate = activity.getMallFullRebateData((int)item.id);
            if (fullRebate != null) {
                ImageView detailIV = (ImageView) view.findViewById(R.id.iv_top_line);
                // The top line is hidden when a coupon row (type 10) is in the list or in prepare
                // mode, and shown otherwise.
                if(MallOrderDetailBaseActivity.hasItemOfType(activity, 10) || activity.isPrepare()) {
                    detailIV.setVisibility(View.GONE);
                } else {
                    detailIV.setVisibility(View.VISIBLE);
                }
                TextView nameTV = (TextView) view.findViewById(R.id.tv_info);
                if (!TextUtils.isEmpty(fullRebate.getTitle())) {
                    nameTV.setText(fullRebate.getTitle());
                } else {
                    nameTV.setText("");
                }
                TextView priceTV = (TextView) view
                        .findViewById(R.id.tv_value);
                // Rebate is cents over 100, 0 when null; e.g. 2500 shows as 25.00 after the minus
                // sign.
                float rebate = 0;
                if (fullRebate.getRebate() != null) {
                    rebate = (float) fullRebate.getRebate() / 100;
                }
                String prefix = activity.getResources().getString(R.string.mall_coupon_minus_sign);
                String priceText = prefix
                        + activity.getResources().getString(R.string.mall_rmb_price,
                                String.format("%.2f", rebate));
                SpannableString priceSpannable = activity.setTextBold(priceText,
                        1, priceText.length());
                if (priceSpannable != null) {
                    priceTV.setText(priceSpannable);
                }
                List<MallFullRebateItem> fullRebateItems = activity.getMallFullRebateItems((int)item.id);
                // Only rows with rebate items are clickable and get the triangle; otherwise the
                // listener is cleared so a recycled view keeps no stale handler.
                if (fullRebateItems != null && !fullRebateItems.isEmpty()) {
                    view.setOnClickListener(new RebateClickListener(
                            activity, (int)item.id));
                    priceTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.triangle, 0);
                } else {
                    view.setOnClickListener(null);
                    priceTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);    
                }
            }
        } else if (item.type == 12) {
            // the order contains goods with a local (overseas) id
            boolean hasBTCitem = false;
            // The order is looked up in the mall manager by the current order id; a single
            // matching goods entry is enough to set the flag.
            MallOrder mallOrder = BTEngine.singleton().getMallMgr().getMallOrder(activity.mCurOid);
            if (mallOrder != null) {
                List<MallGoods> goodsList = mallOrder.getGoodsList();
                if (goodsList != null) {
                    for (MallGoods goods : goodsList) {
                        if (goods != null && goods.getNumIId() != null
                                && MallCrazyBuyOverseaList.isLocalId(goods.getNumIId())) {
                            hasBTCitem = true;
                        }
                    }
                }
            }
            // The top line shows only outside detail mode.
            ImageView detailIV = (ImageView) view.findViewById(R.id.iv_top_line);
            if (activity.isDetail()) {
                detailIV.setVisibility(View.GONE);
            } else {
                detailIV.setVisibility(View.VISIBLE);
            }
            TextView tv = (TextView) view
                    .findViewById(R.id.tv_amount);
            // Amount, like every field here, is in cents; e.g. 80000 shows as 800.00.
            float price = ((float) activity.mAmount) / 100;
            tv.setText(activity.getResources().getString(R.string.mall_rmb_price,
                    String.format("%.2f", price)));

            View layout = view.findViewById(R.id.tax_view);
            View priceTVlayout = view.findViewById(R.id.tv_tip);
            // Tax is amount over 1000; e.g. amount 80000 gives 80.00, over 50, so the tip is
            // hidden, while 30000 gives 30.00, so the tip shows and the tax is struck through.
            float tax = ((float) activity.mAmount) / 1000;
            tv = (TextView) layout.findViewById(R.id.tv_tax_val);
            if (hasBTCitem) {
                layout.setVisibility(View.VISIBLE);
                if (tax > 50) {
                    priceTVlayout.setVisibility(View.GONE);
                } else {
                    priceTVlayout.setVisibility(View.VISIBLE);
                    tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                tv.setText(activity.getResources().getString(R.string.mall_rmb_price,
                        String.format("%.2f", tax)));
            } else {
                priceTVlayout.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
            }

            // Discount and rebate lines show only for positive values, each prefixed with a minus
            // sign.
            layout = view.findViewById(R.id.view_coupon);
            if (activity.mDiscount > 0) {
                tv = (TextView) layout
                        .findViewById(R.id.tv_coupon);
                price = ((float) activity.mDiscount) / 100;
                tv.setText("-"
                        + activity.getResources().getString(R.string.mall_rmb_price,
                                String.format("%.2f", price)));
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }

            layout = view.findViewById(R.id.view_manjian);
            if (activity.mRebate > 0) {
                tv = (TextView) layout.findViewById(R.id.tv_manjian);
                price = ((float) activity.mRebate) / 100;
                tv.setText("-"
                        + activity.getResources().getString(R.string.mall_rmb_price,
                                String.format("%.2f", price)));
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }

            tv = (TextView) view
                    .findViewById(R.id.tv_postfee);
            price = ((float) activity.mPostfee) / 100;
            tv.setText(activity.getResources().getString(R.string.mall_rmb_price,
                    String.format("%.2f", price)));
            tv = (TextView) view
                    .findViewById(R.id.tv_payment);

            // With the flag set and tax over 50 the payment includes tax; e.g. mPayment 75000 and
            // tax 80 give 750 + 80 = 830.00.
            if (hasBTCitem && tax > 50) {
                tax = tax + ((float) activity.mPayment) / 100;
            } else {
                tax = ((float) activity.mPayment) / 100;
            }

            tv.setText(activity.getResources().getString(R.string.mall_rmb_price,
                    String.format("%.2f", tax)));
        } else if (item.type == 13) {
            TextView phoneTextView = (TextView) view.findViewById(R.id.tv_phone);
            ImageView phoneImageView = (ImageView) view.findViewById(R.id.iv_divider);
            // When mOrderStatue is 0 the seller phone and its divider are hidden.
            if (activity.mOrderStatue == 0) {
                phoneTextView.setVisibility(View.GONE);
                phoneImageView.setVisibility(View.GONE);
            } else {
                phoneTextView.setVisibility(View.VISIBLE);
                phoneImageView.setVisibility(View.VISIBLE);
                phoneTextView.setText(activity.getResources().getString(R.string.mall_seller_phone,
                        activity.mPhone));
            }
            TextView orderOidTextView = (TextView) view.findViewById(R.id.tv_time);
            // The date pattern comes from a string resource, so its display follows the app's
            // resources.
            SimpleDateFormat sdf = new SimpleDateFormat(activity.getResources().getString(R.string.mall_order_time_format));
            orderOidTextView.setText(activity.getResources().getString(R.string.mall_order_create_time,
                    sdf.format(activity.mOrderCreateTime)));
        } else if (item.type == 15) {
            // A payable order gets an enabled red button that submits with the row's pos;
            // otherwise the button is disabled and its listener cleared.
            MallOrderOperItem oItem = (MallOrderOperItem) item;
            Button pay = (Button) view.findViewById(R.id.btn_oper);
            if (oItem.payable) {
                pay.setEnabled(true);
                pay.setBackgroundResource(R.drawable.btn_mall_order_red);
                pay.setTextColor(activity.getResources().getColor(R.color.mall_price_color));
                pay.setOnClickListener(new SubmitOrderClickListener(activity, oItem.pos));
            } else {
                pay.setEnabled(false);
                pay.setBackgroundResource(R.drawable.btn_mall_pink_dis);
                pay.setTextColor(activity.getResources().getColor(android.R.color.white));
                pay.setOnClickListener(null);
            }
            TextView tv = (TextView) view.findViewById(R.id.tv_price_all);
            float pprice = 0;
            // Tax is added to payment only when tax over 100 exceeds 50; e.g. tax 6000 and payment
            // 50000 give 560.00.
            if (oItem.tax / 100 > 50) {
                pprice = ((float)(oItem.payment + oItem.tax)) / 100;
            } else {
                pprice = ((float) oItem.payment) / 100;
            }
            tv.setText(activity.getResources().getString(R.string.mall_rmb_price,
                    String.format("%.2f", pprice)));

            tv = (TextView) view
                    .findViewById(R.id.tv_message);
            // The message line shows only for a non-empty message.
            if (!TextUtils.isEmpty(oItem.message)) {
                tv.setText(oItem.message);
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }

        // The same view instance is returned whether it was recycled or newly built.
        return view;
    }

}
