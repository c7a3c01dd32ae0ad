/*
 * List item copied from a MallFullRebateModel, turning its nullable boxed numbers into primitives
 * so views can read them without null checks.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.MallFullRebateModel;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class MallFullRebateModelItem extends Common.Item {
    public long mid;
    public int status;
    /**
     * 返利大小
     */
    public long fee;
    public long condition;
    public String tag;
    public String title;
    public String des;
    
    public MallFullRebateModelItem(int itemType) {
        super(itemType);
    }
    
    /**
     * A null mid, fee or condition becomes 0, and a null status leaves that field at its default
     * of 0. The text fields are copied as they are and may be null. A null model leaves every
     * field at its default.
     */
    public MallFullRebateModelItem(int itemType, MallFullRebateModel value) {
        super(itemType);
        
        if(value != null){
            if(value.getMid() != null){
                mid = value.getMid();
            }else{
                mid = 0L;
            }
            if(value.getStatus() != null){
                status = value.getStatus();
            }
            if(value.getFee() != null){
                fee = value.getFee();
            }else{
                fee = 0L;
            }
            if(value.getCondition() != null){
                condition = value.getCondition();
            }else{
                condition = 0L;
            }
            tag = value.getTag();
            title = value.getTitle();
            des = value.getDes();
        }
    }
}
