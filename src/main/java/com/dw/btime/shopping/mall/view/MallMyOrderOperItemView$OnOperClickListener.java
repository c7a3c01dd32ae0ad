package com.dw.btime.shopping.mall.view;

/**
 * Receives the order id and one of the MallOrderItem OPER_ strings.
 */
public interface MallMyOrderOperItemView$OnOperClickListener{
   public abstract void onOper(long l, String s);
}
