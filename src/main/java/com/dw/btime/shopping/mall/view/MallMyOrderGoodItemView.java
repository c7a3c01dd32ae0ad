/*
 * Shows one product row inside an order, with an after-sale action label and an expandable detail
 * area. The constructor inflates mall_my_order_good_item_view and assigns both the inherited view
 * fields of MallGoodItemBaseView and its own. setInfo runs the base binding, styles the action
 * view from afterSaleStatus, stores gid, shows or hides the detail area and sets the divider
 * indent. Tapping the action goes through a static listener holding a weak reference, which
 * reports the stored gid and the status captured at binding time to the OnReturnClickListener.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import java.lang.ref.WeakReference;

public class MallMyOrderGoodItemView extends MallGoodItemBaseView {
    private View detailView;
    private ImageView dividerView;
    private TextView actionView;
    /**
     * Set by setInfo from item.gid and read when the action is tapped, so a tap reports the item
     * bound last.
     */
    private long gid;
    private MallMyOrderGoodItemView.OnReturnClickListener returnListener;

    public MallMyOrderGoodItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mall_my_order_good_item_view, this, true);
        detailView = view.findViewById(R.id.detail_layout);
        mPageView = (FrameLayout) view.findViewById(R.id.page_fl);
        mThumbIv = (ImageView) view.findViewById(R.id.thumb_iv);
        mNameTv = (TextView) view.findViewById(R.id.name_tv);
        mPropTv = (TextView) view.findViewById(R.id.prop_tv);
        mPriceTv = (TextView) view.findViewById(R.id.price_tv);
        mCountTv = (TextView) view.findViewById(R.id.count_tv);
        dividerView = (ImageView) view.findViewById(R.id.item_divider_iv);
        actionView = (TextView) view.findViewById(R.id.action_tv);
    }

    public void setListener(MallMyOrderGoodItemView.OnReturnClickListener listener) {
        this.returnListener = listener;
    }

    /**
     * Styling by enable comes first, and the status switch may then override it. Status 0 hides
     * the view. Status 1 gets its own text colour and background, and is hidden when not enabled.
     * Statuses 2, 3, 4, 6, 8, 9 and 10 set a label. Any other value leaves the previous text in a
     * visible view.
     */
    private void updateActionButton(int status, boolean enable) {
        if (actionView != null) {
            int vPadding = getResources().getDimensionPixelSize(R.dimen.item_padding_small);
            // Each binding starts from visible, because recycled rows may have been hidden by an
            // earlier status 0 or disabled status 1.
            actionView.setVisibility(View.VISIBLE);
            if (enable) {
                int hPadding = getResources().getDimensionPixelSize(R.dimen.item_padding_normal);
                // A new listener is created for each binding, so the status it reports is the one
                // from this call.
                actionView.setOnClickListener(new MallMyOrderGoodReturnClickListener(this, status));
                actionView.setBackgroundResource(R.drawable.mall_status_detail_bg);
                actionView.setPadding(hPadding, vPadding, hPadding, vPadding);
            } else {
                // When disabled, there is no click handler, the background is white and the
                // padding is zero.
                actionView.setOnClickListener(null);
                actionView.setBackgroundColor(getResources().getColor(android.R.color.white));
                actionView.setPadding(0, 0, 0, 0);
            }
            actionView.setTextColor(getResources().getColor(R.color.textColorNormal));
            switch (status) {
                case 0:
                    actionView.setVisibility(View.GONE);
                    break;
                case 1:
                    actionView.setText(R.string.mall_return_status_apply);
                    actionView.setTextColor(getResources().getColor(R.color.textColorTitle));
                    // Replaces the background chosen above. The padding from the enable branch is
                    // kept.
                    actionView.setBackgroundResource(R.drawable.mall_status);
                    if (!enable) {
                        actionView.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    actionView.setText(R.string.mall_return_status_reject);
                    break;
                case 3:
                    actionView.setText(R.string.mall_return_status_close);
                    break;
                case 4:
                    actionView.setText(R.string.mall_return_status_agree);
                    break;
                case 6:
                    actionView.setText(R.string.mall_return_status_refund);
                    break;
                case 8:
                    actionView.setText(R.string.mall_return_status_return);
                    break;
                case 9:
                    actionView.setText(R.string.mall_return_status_exchange);
                    break;
                case 10:
                    actionView.setText(R.string.mall_return_status_completed);
                    break;
                default:
                    break;
            }
        }
    }

    public void setInfo(MallGoodItem item, boolean showDivider, boolean enable) {
        // The base binding runs even for a null item. The divider code after the null check also
        // runs in every case.
        super.setInfo(item);
        if (null != item) {
            updateActionButton(item.afterSaleStatus, enable);
            gid = item.gid;
            if (item.isExpanded) {
                detailView.setVisibility(VISIBLE);
            } else {
                detailView.setVisibility(GONE);
            }
        }
        // Casts to LinearLayout.LayoutParams. When none are set, new match-parent, 1-pixel-high
        // params are installed and then adjusted below.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            dividerView.setLayoutParams(params);
        }
        // With a divider, the left margin is mall_margin_huge. Without one, the margin is 0, so
        // the line spans the full width.
        if (showDivider) {
            params.leftMargin = getResources().getDimensionPixelSize(R.dimen.mall_margin_huge);
        } else {
            params.leftMargin = 0;
        }
    }

    /**
     * Holds the row only through a WeakReference, so the click handler alone does not keep the row
     * reachable.
     */
    private static class MallMyOrderGoodReturnClickListener implements OnClickListener {
        private WeakReference<MallMyOrderGoodItemView> weakReference;
        int status;
        MallMyOrderGoodReturnClickListener(MallMyOrderGoodItemView goodItemView, int status) {
            this.weakReference = new WeakReference<MallMyOrderGoodItemView>(goodItemView);
            this.status = status;
        }
        @Override
        public void onClick(View v) {
            // If the row has already been collected, the tap is ignored.
            MallMyOrderGoodItemView goodItemView = weakReference.get();
            if (null != goodItemView) {
                if (null != goodItemView.returnListener) {
                    // gid is read from the row at tap time. status is the value fixed when this
                    // listener was created.
                    goodItemView.returnListener.onReturn(goodItemView.gid, status);
                }
            }
        }
    }

    public interface OnReturnClickListener {
        /**
         * Receives the row's gid and the after-sale status that was active when the row was bound.
         */
        public abstract void onReturn(long l, int i);
    }

    // Accessors for the row's click listener (package unnamed).
    public static MallMyOrderGoodItemView.OnReturnClickListener getReturnListener(MallMyOrderGoodItemView view) {
        return view.returnListener;
    }

    public static long getGid(MallMyOrderGoodItemView view) {
        return view.gid;
    }
}
