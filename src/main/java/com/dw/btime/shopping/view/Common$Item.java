package com.dw.btime.shopping.view;

/**
 * Base for list items; type selects the row layout and id is left to subclasses.
 */
public class Common$Item {
    public int type;
    public long id;

    public Common$Item(int type) {
        this.type = type;
    }
}
