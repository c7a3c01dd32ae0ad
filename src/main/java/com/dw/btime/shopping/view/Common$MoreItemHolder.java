package com.dw.btime.shopping.view;

import android.view.View;

/**
 * Holds the views of a "load more" row.
 */
public class Common$MoreItemHolder {
    public View arrow;
    public View progressBar;
    public View more;
    public View loading;
}
