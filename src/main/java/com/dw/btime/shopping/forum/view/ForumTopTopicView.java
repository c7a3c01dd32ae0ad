/*
 * Renders a forum topic row: its title with smiley spans applied, plus a pin icon shown only for
 * topics marked top.
 */
package com.dw.btime.shopping.forum.view;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.view.TextViewEx;

public class ForumTopTopicView extends LinearLayout {
    private TextViewEx mTitleView;
    private ImageView mTopIcon;

    public ForumTopTopicView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = R.layout.forum_top_topic_item;
        View layout = inflater.inflate(layoutId, this, true);
        mTopIcon = (ImageView) layout.findViewById(R.id.iv_top);
        mTitleView = (TextViewEx) layout.findViewById(R.id.tv_title);
    }

    /**
     * A null item leaves the view unchanged. The title is trimmed before smiley parsing; if
     * parsing throws, the exception is swallowed and the previous title stays.
     */
    public void setinfo(ForumTopicItem topicItem) {
        if (topicItem != null) {
            if (!TextUtils.isEmpty(topicItem.title)) {
                try {
                    Spannable spannable = SmileyParser.getInstance().addSmileySpans(getContext(),
                            topicItem.title.trim(), false);
                    mTitleView.setText(spannable);
                } catch (StringIndexOutOfBoundsException e) {

                } catch (Exception e) {

                }
            } else {
                mTitleView.setText("");
            }

            // Visibility is set in both branches, so a recycled view does not keep the icon from
            // an earlier topic.
            if (topicItem.top) {
                mTopIcon.setVisibility(VISIBLE);
            } else {
                mTopIcon.setVisibility(GONE);
            }
        }
    }

}
