/*
 * A tag list row inflated from a layout, with a label and a check mark. setInfo shows the label
 * and marks the row as selected or not.
 */
package com.dw.btime.shopping.forum.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class ForumGroupTagView extends RelativeLayout {
    private TextView labelView;
    private ImageView checkView;

    public ForumGroupTagView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.lay_forum_tag_rl_item, this, true);
        labelView = (TextView) view.findViewById(R.id.tv_tag_label);
        checkView = (ImageView) view.findViewById(R.id.iv_tag_check);
    }

    /**
     * A null or empty label is shown as "". A current tag gets the selected text color and a
     * visible check; any other tag gets the normal color and a check that is GONE, so it takes no
     * space.
     */
    public void setInfo(String labelStr, boolean isCur) {
        if(!TextUtils.isEmpty(labelStr)) {
            labelView.setText(labelStr);
        }else {
            labelView.setText("");
        }
        if(isCur) {
            labelView.setTextColor(getResources().getColor(R.color.forum_tag_selected_font));
            checkView.setVisibility(View.VISIBLE);
        }else {
            checkView.setVisibility(View.GONE);
            labelView.setTextColor(getResources().getColor(R.color.forum_tag_normal_font));
        }
    }
}
