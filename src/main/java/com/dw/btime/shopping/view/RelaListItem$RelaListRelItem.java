package com.dw.btime.shopping.view;

import com.bravero.webser.baby.api.Relative;

/**
 * A single relative row with its selection flag and image loader tag.
 */
public class RelaListItem$RelaListRelItem extends Common$Item {
        public Relative relative;
        public int state;
        public Object imageLoaderTag = null;
        public boolean isSelected = false;

        public RelaListItem$RelaListRelItem(int type) {
            super(type);
        }
    }
