package com.dw.btime.shopping.bpgnt.view;

import java.util.Date;

/**
 * Callbacks from the title bar: a date chosen in the strip, and clicks on the right indicator or
 * the left text.
 */
public interface PgntTitleBar$onPregTitleBarListener {
    public void onDateSelected(int position, Date date);

    public void onPregRightClick();

    public void onPregLeftClick();
}
