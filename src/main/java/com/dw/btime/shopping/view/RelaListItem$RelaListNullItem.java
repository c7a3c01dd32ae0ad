package com.dw.btime.shopping.view;

import com.bravero.webser.baby.api.Relative;

/**
 * One list row with two slots. type 2 shows a relative, type 3 shows a title, and any other value
 * hides the slot.
 */
public class RelaListItem$RelaListNullItem extends Common$Item {
        public Relative relative1;
        public Relative relative2;
        public int type1;
        public int type2;

        public RelaListItem$RelaListNullItem(int type) {
            super(type);
        }
    }
