/*
 * Shows a single title line for a forum search result, inflated from forum_simple_title_item.
 */
package com.dw.btime.shopping.forum.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class ForumSearchView extends LinearLayout {
    private TextView mTitleView;

    public ForumSearchView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = R.layout.forum_simple_title_item;
        View layout = inflater.inflate(layoutId, this, true);
        mTitleView = (TextView) layout.findViewById(R.id.tv_title);
    }

    /**
     * A null or empty title clears the text, so a reused view never shows a stale title.
     */
    public void setInfo(String topicTitle) {
        if (!TextUtils.isEmpty(topicTitle)) {
            mTitleView.setText(topicTitle);
        } else {
            mTitleView.setText("");
        }
    }
}
