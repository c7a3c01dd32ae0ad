package com.dw.btime.shopping.forum;

import android.widget.TextView;

/**
 * This class holds the views for one row's two count labels.
 */
public class ForumHelpTopicListActivity$HostHolder {
	public TextView mCountTv;
	public TextView mCountSTv;
}
