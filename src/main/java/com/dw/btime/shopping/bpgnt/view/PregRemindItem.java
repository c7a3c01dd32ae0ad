/*
 * List item holding a pregnancy remind entry's description and link, copied from a
 * PregnantRemindItem when one is given.
 */
package com.dw.btime.shopping.bpgnt.view;

import com.bravero.webser.pregnant.api.PregnantRemindItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class PregRemindItem extends Common.Item {
    public String des;
    public String url;
    public boolean need;
    public PregRemindItem(int itemType) {
        super(itemType);
    }
    
    /**
     * A null remindItem leaves des and url null; neither constructor sets need.
     */
    public PregRemindItem(int itemType, PregnantRemindItem remindItem) {
        super(itemType);
        if (remindItem != null) {
            this.des = remindItem.getDes();
            this.url = remindItem.getUrl();
        }
    }
    
}
