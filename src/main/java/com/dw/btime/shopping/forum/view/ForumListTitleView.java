/*
 * A list header row inflated from a layout, showing one title string; null or empty shows "".
 */
package com.dw.btime.shopping.forum.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class ForumListTitleView extends LinearLayout {
    private TextView titleView;

    public ForumListTitleView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.lay_forum_title_list_item, this, true);
        titleView = (TextView) view.findViewById(R.id.tv_title);
    }

    public void setInfo(String titleStr) {
        if(!TextUtils.isEmpty(titleStr)) {
            titleView.setText(titleStr);
        }else {
            titleView.setText("");
        }
    }
}
