package com.dw.btime.shopping.forum.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.TextViewEx;

import java.util.Date;

/**
 * Row view for one forum topic: title and author name with smiley spans, a time/reply summary, and
 * a flag strip that is hidden unless at least one flag applies.
 */
public class ForumTopicView extends LinearLayout {
    private TextViewEx nameView;
    private TextViewEx titleView;
    private TextView timeView;
    private ForumTopicFlagView flagView;

    public ForumTopicView(Context context) {
        super(context);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View topic = inflater.inflate(R.layout.bb_forum_topic_item, this, true);
        flagView = (ForumTopicFlagView) topic.findViewById(R.id.topic_flag_view);
        titleView = (TextViewEx) topic.findViewById(R.id.title);
        nameView = (TextViewEx) topic.findViewById(R.id.name);
        timeView = (TextView) topic.findViewById(R.id.time);
    }

    /**
     * A null item leaves the views as they were, so a recycled row keeps its previous content.
     * Every other branch writes each view, so a reused row never shows stale text.
     */
    public void setinfo(ForumTopicItem info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.title)) {
                // A parse failure leaves the previous title in place; it is not cleared.
                try {
                    titleView.setText(SmileyParser.getInstance().addSmileySpans(getContext(),
                            info.title.trim(), false));
                } catch (StringIndexOutOfBoundsException e) {
                    //ignore
                } catch (Exception e) {
                    //ignore
                }
            } else {
                titleView.setText("");
            }

            Date date = null;
            // These list scopes sort by creation, so they show createTime. Every other scope shows
            // the last-update time.
            if ("latest".equals(info.scope) ||
                    "owned".equals(info.scope) ||
                    "favorite".equals(info.scope) ||
                    "reply".equals(info.scope) ||
                    "selected".equals(info.scope)) {
                date = info.createTime;
            } else {
                date = info.updateTime;
            }
            // A missing time falls back to now, so the span reads as just posted rather than
            // failing.
            if (date == null) {
                date = new Date();
            }
            int replyNum = 0;
            // A negative post count is shown as 0.
            if (info.postNum >= 0) {
                replyNum = info.postNum;
            }
            // Operator builds append internal ids and counters to the summary line for diagnosis.
            if (Utils.IS_FORUM_OPERATER) {
                timeView.setText(getResources().getString(R.string.str_forum_summary_new,
                        Common.getTimeSpan(getContext(), date), String.valueOf(replyNum))
                        + "(tid=" + info.tid + ",gid=" + info.groupid +
                        ",secret=" + info.secret +",visitNum=" + info.visitNum + ")");
            } else {
                timeView.setText(getResources().getString(R.string.str_forum_summary_new,
                        Common.getTimeSpan(getContext(), date), String.valueOf(replyNum)));
            }

            // The name comes from the cached forum user info. An unknown uid or a blank name
            // leaves the field empty.
            ForumUserInfo forumUserInfo =
                    BTEngine.singleton().getForumMgr().getForumUserInfo(info.uid);
            String screenName = "";
            if (forumUserInfo != null && !TextUtils.isEmpty(forumUserInfo.getScreenName())) {
                screenName = forumUserInfo.getScreenName();
            }
            if (!TextUtils.isEmpty(screenName)) {
                try {
                    nameView.setText(SmileyParser.getInstance().addSmileySpans(getContext(),
                            screenName.trim(), false));
                } catch (StringIndexOutOfBoundsException e) {
                    //ignore
                } catch (Exception e) {
                    //ignore
                }
            } else {
                nameView.setText("");
            }

            // The flag view is shown whenever any single flag is true; setFlag then decides which
            // of them to draw.
            if (!info.top && !isNew(info.createTime) && !info.selected && !info.withPhoto) {
                flagView.setVisibility(GONE);
            } else {
                flagView.setFlag(info.top, isNew(info.createTime),
                        info.selected, info.withPhoto);
                flagView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * True when the time lies at most one hour in the past, using integer hours. For example, 119
     * minutes is 1 hour and counts as new, while 120 minutes is 2 and does not. A future time
     * gives a negative value and also counts as new. Null is never new.
     */
    public static boolean isNew(Date date) {
        if (date != null) {
            long createTime = date.getTime();
            if ((System.currentTimeMillis() - createTime) / 1000 / 60 / 60 <= 1) {
                return true;
            }
        }
        return false;
    }
}
