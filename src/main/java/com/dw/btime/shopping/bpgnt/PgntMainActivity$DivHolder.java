package com.dw.btime.shopping.bpgnt;

import android.widget.ImageView;

/**
 * Holds the two divider lines of a divider row.
 */
public class PgntMainActivity$DivHolder {
    public ImageView topLine;
    public ImageView bottomLine;
}
