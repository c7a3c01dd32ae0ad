/*
 * Binds one good in a reject-goods list row. setInfo copies the item's selection flag and gid into
 * fields, shows the count stepper only for a selectable good with more than one unit, and either
 * shows the rejection reason or sets the select icon. Minus, plus and select clicks go to listener
 * objects built with this view, and the static accessors expose the cached gid, the selection flag
 * and the OnOperClickListener. This class keeps the chosen count only as the text of numTv, which
 * setNum writes and getSelectNum parses.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import unnamed.MallRejectGoodMinusClickListener;
import unnamed.MallRejectGoodPlusClickListener;
import unnamed.MallRejectGoodSelectListener;

public class MallRejectGoodItemView extends MallGoodItemBaseView {
    private TextView rejectReasonTv;
    private ImageView selectIv;
    /**
     * Assigned only in setInfo, so it reflects the item as last bound rather than any later tap.
     */
    private boolean selected;
    private long gid;
    private ImageView minusIv;
    private ImageView plusIv;
    private TextView numTv;
    private View numLayout;
    private MallRejectGoodItemView.OnOperClickListener operClickListener;

    // Accessors used by the click listeners
    public static boolean isGoodSelected(MallRejectGoodItemView view) {
        return view.selected;
    }

    public static long getGoodId(MallRejectGoodItemView view) {
        return view.gid;
    }

    public static MallRejectGoodItemView.OnOperClickListener getOperClickListener(MallRejectGoodItemView view) {
        return view.operClickListener;
    }

    public MallRejectGoodItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout is added to this view and inflate returns this view,
        // so the lookups below search this row.
        View itemView = inflater.inflate(R.layout.mall_reject_good_list_item, this, true);
        mPageView = (FrameLayout) itemView.findViewById(R.id.fl_page_view);
        mThumbIv = (ImageView) itemView.findViewById(R.id.iv_thumb);
        mNameTv = (TextView) itemView.findViewById(R.id.tv_name);
        mPropTv = (TextView) itemView.findViewById(R.id.tv_attr);
        mPriceTv = (TextView) itemView.findViewById(R.id.tv_price);
        mCountTv = (TextView) itemView.findViewById(R.id.tv_count);
        mGiftTv = (TextView) itemView.findViewById(R.id.tv_gift);
        minusIv = (ImageView) itemView.findViewById(R.id.iv_minus);
        plusIv = (ImageView) itemView.findViewById(R.id.iv_plus);
        numTv = (TextView) itemView.findViewById(R.id.tv_num);
        numLayout = itemView.findViewById(R.id.v_num);
        rejectReasonTv = (TextView) itemView.findViewById(R.id.tv_reject_reason);
        selectIv = (ImageView) itemView.findViewById(R.id.iv_select);

        // Built once per view with this view as argument; rebinding the row with setInfo does not
        // replace them.
        minusIv.setOnClickListener(new MallRejectGoodMinusClickListener(this));
        plusIv.setOnClickListener(new MallRejectGoodPlusClickListener(this));
        selectIv.setOnClickListener(new MallRejectGoodSelectListener(this));
    }

    @Override
    public void setInfo(MallGoodItem item) {
        super.setInfo(item);
        if (item != null) {
            selected = item.isSelected;
            gid = item.gid;
            // The count is written before the stepper visibility is chosen, so numTv holds
            // item.num even when the stepper is hidden.
            setNum(item.num);
            // Example: num 3 with rejectStatus 0 shows the stepper, while num 1, or any nonzero
            // rejectStatus, hides it.
            if (item.num > 1 && item.rejectStatus == 0) {
                numLayout.setVisibility(VISIBLE);
            } else {
                numLayout.setVisibility(GONE);
            }

            // A nonzero rejectStatus marks the good as not selectable: its reason is shown and the
            // icon ignores isSelected.
            if (item.rejectStatus != 0) {
                rejectReasonTv.setText(item.rejectReason);
                rejectReasonTv.setVisibility(VISIBLE);
                selectIv.setImageResource(R.drawable.ic_good_unable_select);
            } else {
                rejectReasonTv.setVisibility(GONE);
                if (item.isSelected) {
                    selectIv.setImageResource(R.drawable.ic_good_selected);
                } else {
                    selectIv.setImageResource(R.drawable.ic_good_unselected);
                }
            }
        }
    }

    public int getSelectNum() {
        int num = 0;
        if (numTv != null) {
            // Parses the decimal text written by setNum; the result is 0 only when numTv is
            // missing.
            num = Integer.valueOf(numTv.getText().toString());
        }
        return num;
    }

    public void setNum(int num) {
        if (numTv != null) {
            numTv.setText(String.valueOf(num));
        }
    }

    public void setOnOperClickListener(MallRejectGoodItemView.OnOperClickListener listener) {
        operClickListener = listener;
    }

    /**
     * Each callback carries the row's gid, so one listener can serve every row of a list.
     */
    public interface OnOperClickListener {
        public void onPlus(long gid);
        public void onMinus(long gid);
        public void onSelectGood(boolean isSelected, long gid);
    }

    // Accessors for the row's click listeners (package unnamed).
    public static long getGid(MallRejectGoodItemView view) {
        return view.gid;
    }

    public static boolean getSelected(MallRejectGoodItemView view) {
        return view.selected;
    }
}
