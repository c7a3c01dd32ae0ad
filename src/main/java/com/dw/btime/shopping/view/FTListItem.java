/*
 * Carries the row data read by FTListItemView.setInfo: each slot's type and its record.
 */
package com.dw.btime.shopping.view;

/**
 * One row of the first-time list: two slots side by side. type1/type2 say what each slot shows
 * (0 nothing, 1 to 4 an empty milestone to add, higher values a recorded first time held in
 * acti1/acti2). A row of type 1 (not a slot type) is the load-more footer.
 */
public class FTListItem extends Common.Item {
    public int type1;
    public int type2;
    public ActiListItem acti1;
    public ActiListItem acti2;

    public FTListItem(int type) {
        super(type);
    }
}
