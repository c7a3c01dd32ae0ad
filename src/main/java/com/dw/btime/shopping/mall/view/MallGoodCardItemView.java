/*
 * Binds one shopping-cart row from a MallGoodItem, on top of the shared name, price, property,
 * gift and image binding in MallGoodItemBaseView. setInfo copies gid, sid and the selection flag
 * into fields. It then chooses which quota, action, selector, old-price and guide-line views
 * appear, based on the editable flag, itemStatus and the item's qSta. The select, minus, plus and
 * delete icons each get a listener object built around this view. The static accessors at the end
 * let code outside the class read the stored listener, ids and selection flag. Until setInfo runs
 * with a non-null item, the ids are 0 and selected is false.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import unnamed.MallGoodCardDeleteClickListener;
import unnamed.MallGoodCardMinusClickListener;
import unnamed.MallGoodCardPlusClickListener;
import unnamed.MallGoodCardSelectListener;

public class MallGoodCardItemView extends MallGoodItemBaseView {
    private ImageView selectIv;
    private ImageView minusIv;
    private ImageView plusIv;
    private ImageView deleteIv;
    private TextView quotaTv;
    private TextView numTv;
    private TextView oldPriceTv;
    private TextView actionTv;
    private TextView amountTv;

    /**
     * Set only through setOnOperClickListener, and null until that is called.
     */
    private OnOperClickListener operListener;
    /**
     * gid and sid are copied from the last non-null item passed to setInfo, and stay 0 before
     * that.
     */
    private long gid;
    private long sid;
    private ImageView lineStateIv3;
    private ImageView lineStateIv2;
    private ImageView lineStateIv1;
    private ImageView bottomLineIv;

    /**
     * Mirrors item.isSelected at bind time; nothing in this class changes it after setInfo.
     */
    private boolean selected;
    /**
     * Stored copy of the flag given to setInfo; it decides between the edit-mode branch and the
     * normal branch.
     */
    private boolean editable;
    private LinearLayout statusLayout;

    public MallGoodCardItemView(Context context) {
        super(context);
        // Inflating with attachToRoot true adds the layout's children to this view and returns
        // this view, so every findViewById below searches the row's own tree.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.mall_good_card_list_item, this, true);

        statusLayout = (LinearLayout) v.findViewById(R.id.ll_status);

        // The m-prefixed fields belong to the base class; assigning them here is what lets
        // MallGoodItemBaseView.setInfo fill them.
        mPageView = (FrameLayout) v.findViewById(R.id.fl_page);
        mThumbIv = (ImageView) v.findViewById(R.id.iv_thumb);
        selectIv = (ImageView) v.findViewById(R.id.iv_select);
        mNameTv = (TextView) v.findViewById(R.id.tv_name);
        mPriceTv = (TextView) v.findViewById(R.id.tv_price);
        mPropTv = (TextView) v.findViewById(R.id.tv_prop);
        oldPriceTv = (TextView) v.findViewById(R.id.tv_old_price);
        lineStateIv2 = (ImageView) v.findViewById(R.id.iv_line_status2);
        lineStateIv3 = (ImageView) v.findViewById(R.id.iv_line_status3);
        lineStateIv1 = (ImageView) v.findViewById(R.id.iv_line_status1);
        bottomLineIv = (ImageView) v.findViewById(R.id.iv_bottom_line);
        minusIv = (ImageView) v.findViewById(R.id.iv_minus);
        plusIv = (ImageView) v.findViewById(R.id.iv_plus);
        numTv = (TextView) v.findViewById(R.id.tv_num);
        deleteIv = (ImageView) v.findViewById(R.id.iv_delete);
        quotaTv = (TextView) v.findViewById(R.id.tv_quota);
        mGiftTv = (TextView) v.findViewById(R.id.tv_gift);
        actionTv = (TextView) v.findViewById(R.id.tv_action);
        amountTv = (TextView) v.findViewById(R.id.tv_amount);

        // Listeners are attached once and are given this view, not an item; setInfo never replaces
        // them.
        selectIv.setOnClickListener(new MallGoodCardSelectListener(MallGoodCardItemView.this));
        minusIv.setOnClickListener(new MallGoodCardMinusClickListener(MallGoodCardItemView.this, context));
        plusIv.setOnClickListener(new MallGoodCardPlusClickListener(MallGoodCardItemView.this, context));
        deleteIv.setOnClickListener(new MallGoodCardDeleteClickListener(MallGoodCardItemView.this));
    }

    /**
     * Runs the base binding first, then the cart-specific parts; a null item leaves every cart
     * view, and the stored ids and flags, as they were.
     */
    public void setInfo(MallGoodItem item, boolean editable) {
        super.setInfo(item);

        if (item != null) {
            // For items whose num_iid MallCrazyBuyOverseaList.isLocalId accepts, the amount in
            // cents is also shown as a dollar string: amount 1999 becomes 1999 / 100 = 19.99,
            // formatted with two decimals.
            if (MallCrazyBuyOverseaList.isLocalId(item.num_iid)) {
                amountTv.setVisibility(VISIBLE);
                float dollar = (float) item.amount / 100.0F;
                String dollarStr = getResources().getString(R.string.mall_dollar_amount, String.format("%.2f", dollar));
                amountTv.setText(dollarStr);
            } else {
                amountTv.setVisibility(GONE);
            }

            selected = item.isSelected;
            gid = item.gid;
            sid = item.sid;
            this.editable = editable;

            if (oldPriceTv != null) {
                // price -1 is what MallGoodItem stores when the server sent no price, so no
                // struck-through price appears then. With price 2990 and amount 1990 the row shows
                // 29.90 struck through; with equal values it is hidden, since it would repeat the
                // paid price.
                if (item.price != -1) {
                    float mark = (float) item.price / 100.0F;
                    oldPriceTv.setText(getResources().getString(R.string.mall_rmb_price, String.format("%.2f", mark)));
                    // Paint.setFlags replaces all flags at once, so anti-aliasing is set together
                    // with strike-through to keep the text smooth.
                    oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    if (item.price == item.amount) {
                        oldPriceTv.setVisibility(GONE);
                    } else {
                        oldPriceTv.setVisibility(VISIBLE);
                    }
                } else {
                    oldPriceTv.setVisibility(GONE);
                }
            }

            // The status strip appears only for itemStatus 0; any other value hides it.
            if (item.itemStatus != 0) {
                statusLayout.setVisibility(GONE);
            } else {
                statusLayout.setVisibility(VISIBLE);
            }

            // In edit mode every row keeps its selector and the action label is hidden; only the
            // quota line and the count color depend on qSta.
            if (this.editable) {
                actionTv.setVisibility(GONE);
                selectIv.setVisibility(VISIBLE);
                if (item.qSta == MallGoodItem.STOCKOUT) {
                    numTv.setTextColor(getResources().getColor(R.color.mall_goods_over_text));
                    //缺货且剩余件数大于0
                    if (item.quantity > 0) {
                        quotaTv.setText(getResources().getString(R.string.str_mall_good_stock_left, item.quantity));
                        quotaTv.setVisibility(VISIBLE);
                    } else if (item.status == 0) {
                        quotaTv.setText(getResources().getString(R.string.str_mall_good_off_shelf));
                        quotaTv.setVisibility(VISIBLE);
                    } else {
                        quotaTv.setText("");
                        quotaTv.setVisibility(GONE);
                    }
                } else if (item.qSta == MallGoodItem.QUOTA) {
                    numTv.setTextColor(getResources().getColor(R.color.mall_goods_over_text));
                    quotaTv.setText(getResources().getString(R.string.str_mall_good_limit, item.limitCount));
                    quotaTv.setVisibility(VISIBLE);
                } else if (item.qSta == MallGoodItem.NOMAL) {
                    numTv.setTextColor(getResources().getColor(R.color.text_color_mall_good_name));
                    quotaTv.setText("");
                    quotaTv.setVisibility(GONE);
                }
                // The selector icon follows item.isSelected only here and in the normal non-edit
                // branch; the other non-edit branches hide the selector without changing its
                // image.
                if (item.isSelected) {
                    selectIv.setImageResource(R.drawable.ic_mall_addr_default_sel);
                } else {
                    selectIv.setImageResource(R.drawable.ic_mall_addr_default_nor);
                }
            } else {
                // Outside edit mode, a non-zero itemStatus marks the row invalid: the action label
                // says so and the selector is hidden whatever qSta is.
                if (item.itemStatus != 0) {
                    actionTv.setVisibility(VISIBLE);
                    actionTv.setText(R.string.str_mall_good_invalid);
                    selectIv.setVisibility(GONE);
                    if (item.qSta == MallGoodItem.STOCKOUT) {
                        numTv.setTextColor(getResources().getColor(R.color.mall_goods_over_text));
                        if (item.quantity > 0) {
                            quotaTv.setText(getResources().getString(R.string.str_mall_good_stock_left, item.quantity));
                            quotaTv.setVisibility(VISIBLE);
                        } else {
                            quotaTv.setText("");
                            quotaTv.setVisibility(GONE);
                        }
                    } else if (item.qSta == MallGoodItem.QUOTA) {
                        numTv.setTextColor(getResources().getColor(R.color.mall_goods_over_text));
                        quotaTv.setText(getResources().getString(R.string.str_mall_good_limit, item.limitCount));
                        quotaTv.setVisibility(VISIBLE);
                    } else if (item.qSta == MallGoodItem.NOMAL) {
                        numTv.setTextColor(getResources().getColor(R.color.text_color_mall_good_name));
                        // The limit text is set but the view is hidden, so a normal invalid row
                        // shows no limit line.
                        quotaTv.setText(getResources().getString(R.string.str_mall_good_limit, item.limitCount));
                        quotaTv.setVisibility(GONE);
                    }
                } else {
                    // For a valid item, STOCKOUT and QUOTA turn the row into a sold-out or
                    // over-limit row without a selector; only NOMAL leaves it selectable.
                    if (item.qSta == MallGoodItem.STOCKOUT) {
                        numTv.setTextColor(getResources().getColor(R.color.mall_goods_over_text));
                        // Unlike edit mode, the quota line is always shown here: the remaining
                        // stock if any, otherwise the off-shelf notice regardless of status.
                        if (item.quantity > 0) {
                            quotaTv.setText(getResources().getString(R.string.str_mall_good_stock_left, item.quantity));
                        } else {
                            quotaTv.setText(getResources().getString(R.string.str_mall_good_off_shelf));
                        }
                        quotaTv.setVisibility(VISIBLE);
                        actionTv.setVisibility(VISIBLE);
                        actionTv.setText(R.string.str_mall_good_sold_out);
                        selectIv.setVisibility(GONE);
                    } else if (item.qSta == MallGoodItem.QUOTA) {
                        numTv.setTextColor(getResources().getColor(R.color.mall_goods_over_text));
                        quotaTv.setText(getResources().getString(R.string.str_mall_good_limit, item.limitCount));
                        quotaTv.setVisibility(VISIBLE);
                        actionTv.setVisibility(VISIBLE);
                        actionTv.setText(R.string.str_mall_good_over_limit);
                        selectIv.setVisibility(GONE);
                    } else if (item.qSta == MallGoodItem.NOMAL) {
                        numTv.setTextColor(getResources().getColor(R.color.text_color_mall_good_name));
                        selectIv.setVisibility(VISIBLE);
                        actionTv.setVisibility(GONE);
                        quotaTv.setText("");
                        quotaTv.setVisibility(GONE);
                        if (item.isSelected) {
                            selectIv.setImageResource(R.drawable.ic_mall_addr_default_sel);
                        } else {
                            selectIv.setImageResource(R.drawable.ic_mall_addr_default_nor);
                        }
                    }
                }
            }

            // The count is rewritten from item.num on each bind, replacing any value set through
            // setNum.
            numTv.setText(String.valueOf(item.num));

            if (item.needBottom) {
                bottomLineIv.setVisibility(VISIBLE);
            } else {
                bottomLineIv.setVisibility(GONE);
            }


            // lineState picks at most one of the three guide-line images and 0 hides all; a value
            // outside 0 to 3 leaves their visibility as the previous bind left it.
            if (item.lineState == 0) {
                lineStateIv2.setVisibility(GONE);
                lineStateIv3.setVisibility(GONE);
                lineStateIv1.setVisibility(GONE);
            } else if (item.lineState == 2) {
                lineStateIv2.setVisibility(VISIBLE);
                lineStateIv3.setVisibility(GONE);
                lineStateIv1.setVisibility(GONE);
            } else if (item.lineState == 3) {
                lineStateIv2.setVisibility(GONE);
                lineStateIv3.setVisibility(VISIBLE);
                lineStateIv1.setVisibility(GONE);
            } else if (item.lineState == 1) {
                lineStateIv2.setVisibility(GONE);
                lineStateIv3.setVisibility(GONE);
                lineStateIv1.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Changes only the displayed count; item.num and qSta are untouched, so the next setInfo shows
     * the item's own num again.
     */
    public void setNum(int num) {
        numTv.setText(String.valueOf(num));
    }

    public void setOnOperClickListener(OnOperClickListener listener) {
        operListener = listener;
    }

    /**
     * Row actions the owner implements; onSelectGood carries a flag together with both gid and
     * sid, while the other three take a single id.
     */
    public interface OnOperClickListener {
        void onSelectGood(boolean isSelect, long gid, long sid);
        void onMinus(long gid);
        void onPlus(long gid);
        void onDelete(long uid);
    }

    // Accessors for the row's click listeners (package unnamed).
    public static OnOperClickListener getOperListener(MallGoodCardItemView view) {
        return view.operListener;
    }

    public static long getGid(MallGoodCardItemView view) {
        return view.gid;
    }

    public static long getSid(MallGoodCardItemView view) {
        return view.sid;
    }

    public static boolean isSelected(MallGoodCardItemView view) {
        // Returns the flag stored by the last setInfo, not a reading of the selector icon.
        return view.selected;
    }
}
