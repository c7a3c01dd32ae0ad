/*
 * Shows the operation buttons for one order and reports taps as operation codes. The constructor
 * inflates mall_my_order_oper_item and gives each of the seven buttons its own inner listener
 * class. setInfo stores the order id and shows or hides each button through MallUtils checks on
 * the order status and its reject value. Each listener sends the stored orderId and a fixed
 * MallOrderItem OPER_ string to the OnOperClickListener.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallUtils;

public class MallMyOrderOperItemView extends LinearLayout {
    private ImageView statusIcon;
    private Button deleteButton;
    private Button cancelButton;
    private Button logisticsButton;
    private Button reminderButton;
    private Button commentButton;
    private Button confirmButton;
    private Button payButton;

    /**
     * Set by setInfo from item.oid and read by every button at tap time. It is 0 until setInfo
     * receives a non-null item.
     */
    private long orderId;
    private MallMyOrderOperItemView.OnOperClickListener operListener;


    public MallMyOrderOperItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mall_my_order_oper_item, this, true);
        statusIcon = (ImageView) view.findViewById(R.id.status_icon);
        deleteButton = (Button) view.findViewById(R.id.del_btn);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        logisticsButton = (Button) view.findViewById(R.id.logistics_btn);
        reminderButton = (Button) view.findViewById(R.id.reminder_btn);
        commentButton = (Button) view.findViewById(R.id.comment_btn);
        confirmButton = (Button) view.findViewById(R.id.confirm_btn);
        payButton = (Button) view.findViewById(R.id.pay_btn);

        // The buttons map to codes as follows: delete to OPER_DEL, cancel to OPER_CANCEL,
        // logistics to OPER_LOGISTICS, reminder to OPER_REMIND, comment to OPER_COMMENT, confirm
        // to OPER_CONFIRM and pay to OPER_PAY.
        deleteButton.setOnClickListener(new MallMyOrderOperPrimaryClickListener());
        cancelButton.setOnClickListener(new MallMyOrderOperSecondaryClickListener());
        logisticsButton.setOnClickListener(new MallMyOrderOperTertiaryClickListener());
        reminderButton.setOnClickListener(new MallMyOrderOperQuaternaryClickListener());
        commentButton.setOnClickListener(new MallMyOrderOperQuinaryClickListener());
        confirmButton.setOnClickListener(new MallMyOrderOperSenaryClickListener());
        payButton.setOnClickListener(new MallMyOrderOperSeptenaryClickListener());
    }

    public void setInfo(MallOrderCommonItem item) {
        // A null item changes nothing, so orderId and the button visibility stay as the previous
        // binding left them.
        if (null != item) {
            orderId = item.oid;
            int status = item.status;
            // The reject value only feeds the delete and cancel checks. Logistics, confirm, pay
            // and comment depend on status alone.
            int subStatus = item.reject;
            // setInfo hides the status icon whatever the status is.
            statusIcon.setVisibility(GONE);
            if (MallUtils.allowDeleteOrder(status, subStatus)) {
                deleteButton.setVisibility(VISIBLE);
            } else {
                deleteButton.setVisibility(GONE);
            }
            if(MallUtils.allowViewLogistics(status)) {
                logisticsButton.setVisibility(VISIBLE);
            }else {
                logisticsButton.setVisibility(GONE);
            }
            if (MallUtils.allowConfirm(status)) {
                confirmButton.setVisibility(VISIBLE);
            } else {
                confirmButton.setVisibility(GONE);
            }
            if (MallUtils.allowCancelOrder(status, subStatus)) {
                cancelButton.setVisibility(VISIBLE);
            } else {
                cancelButton.setVisibility(GONE);
            }
            // setInfo hides the reminder button whatever the status is.
            reminderButton.setVisibility(GONE);
            if(MallUtils.allowPay(status)) {
                payButton.setVisibility(VISIBLE);
            }else {
                payButton.setVisibility(GONE);
            }
            // The comment button needs both the status rule and the item's own allowComment flag.
            // Either one being false hides it.
            if(MallUtils.allowComment(status) && item.allowComment) {
                commentButton.setVisibility(VISIBLE);
            }else {
                commentButton.setVisibility(GONE);
            }
        }
    }

    public void setOnOperClickListener(MallMyOrderOperItemView.OnOperClickListener listener) {
        this.operListener = listener;
    }

    /**
     * Like the six classes below, this is a non-static inner class that reads operListener and
     * orderId when tapped. The listener can therefore be set at any time, and with none set the
     * tap does nothing.
     */
    private class MallMyOrderOperPrimaryClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (null != operListener) {
                operListener.onOper(orderId, MallOrderItem.OPER_DEL);
            }
        }
    }

    private class MallMyOrderOperSecondaryClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (null != operListener) {
                operListener.onOper(orderId, MallOrderItem.OPER_CANCEL);
            }
        }
    }

    private class MallMyOrderOperTertiaryClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (null != operListener) {
                operListener.onOper(orderId, MallOrderItem.OPER_LOGISTICS);
            }
        }
    }

    private class MallMyOrderOperQuaternaryClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (null != operListener) {
                operListener.onOper(orderId, MallOrderItem.OPER_REMIND);
            }
        }
    }

    private class MallMyOrderOperQuinaryClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (null != operListener) {
                operListener.onOper(orderId, MallOrderItem.OPER_COMMENT);
            }
        }
    }

    private class MallMyOrderOperSenaryClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (null != operListener) {
                operListener.onOper(orderId, MallOrderItem.OPER_CONFIRM);
            }
        }
    }

    private class MallMyOrderOperSeptenaryClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (null != operListener) {
                operListener.onOper(orderId, MallOrderItem.OPER_PAY);
            }
        }
    }

    public interface OnOperClickListener{
       /**
        * Receives the order id and one of the MallOrderItem OPER_ strings.
        */
       public abstract void onOper(long l, String s);
    }

    // Accessors for the row's click listeners (package unnamed).
    public static MallMyOrderOperItemView.OnOperClickListener getOperListener(MallMyOrderOperItemView view) {
        return view.operListener;
    }

    public static long getOrderId(MallMyOrderOperItemView view) {
        return view.orderId;
    }
}
