package com.dw.btime.shopping.view;

/**
 * whichButton is the zero-based index of the item that was toggled.
 */
public interface BTDialog$OnDlgMultiChoiceClickListener {
    public void onClick(int whichButton, boolean isChecked);
}
