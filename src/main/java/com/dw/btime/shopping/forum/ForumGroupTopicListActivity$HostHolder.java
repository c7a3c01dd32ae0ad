package com.dw.btime.shopping.forum;

import android.widget.TextView;

/**
 * Holder with two count views.
 */
public class ForumGroupTopicListActivity$HostHolder {
    public TextView mCountTv;
    public TextView mCountSTv;
}
