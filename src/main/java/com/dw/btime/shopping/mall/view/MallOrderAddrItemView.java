/*
 * Shows the shipping address row of an order and decides what a tap means. The constructor
 * inflates mall_order_addr_item and attaches a click handler to the address area. setInfo records
 * the editable and hasAddress flags and then shows either the name, phone and joined address, or
 * the empty hint. The edit icon follows editable. A tap calls onAddrClick or onEmpty on the
 * registered listener, but only when the row is editable.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallOrderDetailBaseActivity;
import com.dw.btime.shopping.mall.MallOrderDetailBaseActivity.MallOrderAddressItem;

public class MallOrderAddrItemView extends LinearLayout {
    private View addressContainer;
    private View addrClickView;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView emptyView;
    private ImageView editIcon;

    private MallOrderAddrItemView.OnAddrClickListener addrListener;
    /**
     * These two flags are written by setInfo and read by the click handler at tap time. Both are
     * false before the first setInfo.
     */
    private boolean hasAddress;
    private boolean editable;

    public MallOrderAddrItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mall_order_addr_item, this, true);

        nameView = (TextView) view.findViewById(R.id.name_tv);
        phoneView = (TextView) view.findViewById(R.id.phone_tv);
        addressView = (TextView) view.findViewById(R.id.address_tv);
        emptyView = (TextView) view.findViewById(R.id.address_empty_tv);
        editIcon = (ImageView) view.findViewById(R.id.edit_iv);
        addressContainer = view.findViewById(R.id.address_title_layout);
        addrClickView = view.findViewById(R.id.addr_layout);
        addrClickView.setOnClickListener(new MallOrderAddrItemClickListener());
    }

    public void setInfo(MallOrderDetailBaseActivity.MallOrderAddressItem item,
                        boolean editable) {
        // editable is stored even when item is null. hasAddress is only updated for a non-null
        // item, so otherwise it keeps its previous value.
        this.editable = editable;
        if (item != null) {
            hasAddress = item.hasAddress;
            if (item.hasAddress) {
                addressContainer.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                addressContainer.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
            }

            // With no address, the name, phone and address texts are left from the previous
            // binding, but their container is hidden above.
            if (item.hasAddress) {
                if (!TextUtils.isEmpty(item.name)) {
                    nameView.setText(item.name);
                } else {
                    nameView.setText("");
                }
                if (!TextUtils.isEmpty(item.phone)) {
                    phoneView.setText(item.phone);
                } else {
                    phoneView.setText("");
                }
                // The parts are joined with no separators, and empty or null parts are skipped.
                // For example, province "P", city "C" and address "A" give "PCA".
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(item.province)) {
                    sb.append(item.province);
                }
                if (!TextUtils.isEmpty(item.city)) {
                    sb.append(item.city);
                }
                if (!TextUtils.isEmpty(item.district)) {
                    sb.append(item.district);
                }
                if (!TextUtils.isEmpty(item.address)) {
                    sb.append(item.address);
                }
                addressView.setText(sb.toString());
            }
        }
        // Runs even for a null item, so the edit icon always reflects the latest editable value.
        if (editable) {
            editIcon.setVisibility(VISIBLE);
        } else {
            editIcon.setVisibility(GONE);
        }
    }

    public void setOnAddrClickListener(MallOrderAddrItemView.OnAddrClickListener listener) {
        this.addrListener = listener;
    }

    private class MallOrderAddrItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // When not editable, taps are ignored entirely and neither callback runs.
            if (editable) {
                // The hasAddress value stored at binding picks the callback. A row with an address
                // gets onAddrClick, and an empty row gets onEmpty.
                if (hasAddress) {
                    if (addrListener != null) {
                        addrListener.onAddrClick();
                    }
                } else {
                    if (addrListener != null) {
                        addrListener.onEmpty();
                    }
                }
            }
        }
    }

    /**
     * onAddrClick is for a row that has an address, and onEmpty for a row that does not. Neither
     * is called unless the row was bound as editable.
     */
    public interface OnAddrClickListener {
        public abstract void onAddrClick();
        public abstract void onEmpty();
    }

    // Accessors for the row's click listener (package unnamed).
    public static MallOrderAddrItemView.OnAddrClickListener getAddrListener(MallOrderAddrItemView view) {
        return view.addrListener;
    }

    public static boolean hasAddress(MallOrderAddrItemView view) {
        return view.hasAddress;
    }

    public static boolean isEditable(MallOrderAddrItemView view) {
        return view.editable;
    }
}
