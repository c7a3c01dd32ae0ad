package com.dw.btime.shopping.parentassist;

import android.text.TextUtils;

import com.dw.btime.shopping.view.Common$Item;

/**
 * Section heading row. It is built with TITLE_TYPE_TASK as its type, which no ITEM_TYPE_* equals.
 */
public class ParentAstTaskListActivity$TaskTitleItem extends Common$Item {
    final static int TITLE_TYPE_TASK = 0;
    final ParentAstTaskListActivity activity;
    public String title;

    public ParentAstTaskListActivity$TaskTitleItem(ParentAstTaskListActivity activity, String title, int type) {
        super(type);
        this.activity = activity;
        // A null or empty title is stored as "", so the view never receives null.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }else {
            this.title = "";
        }
    }
}
