package com.dw.btime.shopping.view;

/**
 * Callback for the two buttons of the common and custom dialogs.
 */
public interface BTDialog$OnDlgClickListener {
    public void onPositiveClick();
    public void onNegativeClick();
}
