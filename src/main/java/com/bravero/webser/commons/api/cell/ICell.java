/*
 * Integer type codes for cells. Pregnant-content codes take 10000 and 10002 to 10008,
 * advertisement sizes take 20000 to 20002, and the base code is 0.
 */
package com.bravero.webser.commons.api.cell;

public class ICell {
    public static final int CELL_ITEM_BASE = 0;
    public static final int CELL_ITEM_PREGNANT_REMIND = 10000;
    /**
     * This value is 100, outside both the 10000 and 20000 ranges, and is named as an item data
     * code rather than as a cell item.
     */
    public static final int ITEM_DATA_PRE_REMIND = 100;

    public static final int CELL_ITEM_PREGNANT_ARTICLE = 10002;
    public static final int CELL_ITEM_PREGNANT_AUDIO = 10003;
    public static final int CELL_ITEM_PREGNANT_RECIPE = 10004;
    public static final int CELL_ITEM_PREGNANT_VIDEO = 10005;
    public static final int CELL_ITEM_PREGNANT_FILE = 10006;
    public static final int CELL_ITEM_PREGNANT_AUDIOALBUM = 10007;
    public static final int CELL_ITEM_PREGNANT_WIKI = 10008;

    public static final int CELL_ITEM_ADVERTISEMENT_LARGE = 20000;
    public static final int CELL_ITEM_ADVERTISEMENT_MIDDLE = 20001;
    public static final int CELL_ITEM_ADVERTISEMENT_SMALL = 20002;
}
