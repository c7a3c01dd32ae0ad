/*
 * Row models extending Common.Item: one holds two Relative entries, each with its own type code,
 * for a two-slot row, and one holds a single Relative with state, selection and an image loader
 * tag.
 */
package com.dw.btime.shopping.view;

import com.bravero.webser.baby.api.Relative;
public class RelaListItem {

    /**
     * In RelaListItemNullView.setInfo, a type of 2 shows the relative's detail row, 3 shows its
     * title only, and any other value hides the slot.
     */
    public static class RelaListNullItem extends Common.Item {
            public Relative relative1;
            public Relative relative2;
            public int type1;
            public int type2;

            public RelaListNullItem(int type) {
                super(type);
            }
        }

    public static class RelaListRelItem extends Common.Item {
            public Relative relative;
            public int state;
            public Object imageLoaderTag = null;
            public boolean isSelected = false;

            public RelaListRelItem(int type) {
                super(type);
            }
        }
}
