/*
 * Renders one event topic row. The constructor sizes a banner to the screen width minus side
 * margins at a fixed aspect ratio. setInfo copies that size onto the bound item, picks a status
 * label from the item's status, start and end times and topicType, and sets a participation count.
 * The label can be hidden, a countdown or an ended notice.
 */
package com.dw.btime.shopping.event.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.TopicBaseView;

public class EventTopicListItemView extends TopicBaseView {

    /**
     * Width divided by height of the banner. For example, a 1080px screen with a padding of 30
     * gives a width of 1020 and a height of (int)(1020 / 2.483) = 410.
     */
    private float aspectRatio = 2.483f;
    private int bannerWidth;
    private int bannerHeight;

    public EventTopicListItemView(Context context) {
        super(context);
        initBannerLayout();
    }

    /**
     * mScreenWidth and mBannerIv are inherited, so this only works after the super constructor has
     * set them up. That is why it runs from the constructor after super().
     */
    private void initBannerLayout() {
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_center);
        bannerWidth = mScreenWidth - padding * 2;
        bannerHeight = (int)(bannerWidth / aspectRatio);
        // The cast requires the banner's layout params to be LinearLayout params; any other type
        // throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBannerIv.getLayoutParams();
        // With no params yet, new ones are created and attached. Otherwise the attached object is
        // changed in place. The margins below apply in both cases because lp is the attached
        // instance.
        if(lp == null) {
            lp = new LinearLayout.LayoutParams(bannerWidth, bannerHeight);
            mBannerIv.setLayoutParams(lp);
        } else {
            lp.width = bannerWidth;
            lp.height = bannerHeight;
        }
        lp.topMargin = padding;
        lp.leftMargin = padding;
        lp.rightMargin = padding;
        lp.bottomMargin = 0;
    }

    @SuppressLint("SimpleDateFormat")
    public void setInfo(EventTopicItem eventTopicItem, int position) {
        if (eventTopicItem == null) {
            return;
        }
        // Records the banner size from the constructor on the item, before any status checks, even
        // for ended topics.
        eventTopicItem.displayHeight = bannerHeight;
        eventTopicItem.displayWidth = bannerWidth;
        String desc = "";
        int highlightColor = getResources().getColor(R.color.orange);
        int normalColor = getResources().getColor(R.color.title_3);
        //活动状态点
        int split_space = eventTopicItem.status;
        // Only status 0 goes through the time checks. Every other status falls to the ended label
        // at the bottom.
        if (split_space == 0) {
            long now = System.currentTimeMillis();
            //开始时间状态点
            long start_space = (eventTopicItem.startTime != null ? eventTopicItem.startTime.getTime() : 0);
            //结束时间状态点
            long end_space = (eventTopicItem.endTime != null ? eventTopicItem.endTime.getTime() : 0) - now;
            // start_space is an absolute timestamp, or 0 when startTime is missing, so a missing
            // start always counts as already started. A missing endTime makes end_space equal to
            // -now, which is at most 0, so the ended branch is taken.
            if (start_space - now > 0) {
                mRestTv.setVisibility(View.GONE);
                mSecTv.setVisibility(View.GONE);
            } else if (end_space <= 0) {
                mRestTv.setVisibility(View.GONE);
                mSecTv.setVisibility(View.VISIBLE);
                mSecTv.setTextColor(normalColor);
                mSecTv.setText(R.string.topic_status_end);
            } else {
                mRestTv.setVisibility(View.VISIBLE);
                mSecTv.setVisibility(View.VISIBLE);
                // Remaining time as fractions. For example, 90 minutes left gives hour 1.5, shown
                // as 1 by the int cast, and 30 minutes gives 0.5, which takes the highlighted
                // go_end text.
                float hour = end_space * 1.0f / DateUtils.HOUR_IN_MILLIS;
                float day = end_space * 1.0f / DateUtils.DAY_IN_MILLIS;
                // Type 10 gets an hour-level countdown. Every other type shows the highlighted
                // go_start text with a fixed argument of 1 whenever under 24 hours remain.
                if (eventTopicItem.topicType == 10) {
                    if (hour < 24) {
                        if (hour < 1) {
                            mSecTv.setTextColor(highlightColor);
                            mSecTv.setText(R.string.topic_status_go_end);
                        } else {
                            mSecTv.setTextColor(normalColor);
                            desc = getResources().getString(R.string.topic_status_hour, (int)hour);
                            mSecTv.setText(desc);
                        }
                    } else {
                        // From 24 hours up, the fractional day count goes to setDayTime; for
                        // example, 36 hours left passes 1.5.
                        setDayTime(day, normalColor);
                    }
                } else {
                    if (hour < 24) {
                        mSecTv.setTextColor(highlightColor);
                        desc = getResources().getString(R.string.topic_status_go_start, 1);
                        mSecTv.setText(desc);
                    } else {
                        setDayTime(day, normalColor);
                    }
                }
            }
        } else {
            mRestTv.setVisibility(View.GONE);
            mSecTv.setVisibility(View.VISIBLE);
            mSecTv.setTextColor(normalColor);
            mSecTv.setText(R.string.topic_status_end);
        }
        // A negative postNum is clamped to 0 before formatting.
        int num = 0;
        if (eventTopicItem.postNum >= 0) {
            num = eventTopicItem.postNum;
        }
        //参与
        String postTxt = null;
        // Types 0 and 10 use the photo wording; all other types use the generic one.
        if (eventTopicItem.topicType == 0 || eventTopicItem.topicType == 10) {
            postTxt = getResources().getString(R.string.topic_add_item_photo, num);
        } else {
            postTxt = getResources().getString(R.string.topic_add_item, num);
        }
        mJoinTv.setText(postTxt);
    }
}
