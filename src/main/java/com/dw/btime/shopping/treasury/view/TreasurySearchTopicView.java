/*
 * Fills one list item with up to four forum topic rows and an optional "more" row, taking the data
 * from a SearchTopicItem. The constructor inflates the layout once and caches each slot's title,
 * info, reply count and flag views. setInfo hands topic1 to topic4 to four matching bind methods,
 * each of which shows or hides its slot and that slot's bottom view. setInfo also sets row padding
 * from the item's count and the separator's top margin from its top flag. Taps go to listener
 * objects built with this view, and outside code reads back the stored position and listener
 * through two static accessors.
 */
package com.dw.btime.shopping.treasury.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SmileyParser;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.view.ForumTopicFlagView;
import com.dw.btime.shopping.forum.view.ForumTopicView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.TextViewEx;

import java.util.Date;

import unnamed.MoreTopicClickListener;
import unnamed.SearchTopic1ClickListener;
import unnamed.SearchTopic2ClickListener;
import unnamed.SearchTopic3ClickListener;
import unnamed.SearchTopic4ClickListener;

/**
 * Each setInfo call rebinds the text and visibility of all four slots, so one instance can be
 * bound to different items in turn.
 */
public class TreasurySearchTopicView extends LinearLayout {

    /**
     * Receiver for taps on this item, reached through the click listener objects that the
     * constructor attaches; it sits in the listener field and stays null until setListener is
     * called.
     */
    public interface onTopicClickListener {
        public void onTopicClick(int position, int topicPosition);
        public void onMoreTopic();
    }

    /**
     * Item position kept only to be handed out through getPosition; nothing else in this class
     * reads it.
     */
    private int position;
    private onTopicClickListener listener;

    /**
     * Static accessor that lets outside code read the private listener of a given view; it returns
     * null if setListener was never called.
     */
    public static onTopicClickListener getListener(TreasurySearchTopicView view) {
        return view.listener;
    }

    /**
     * Static accessor for the stored position; it is 0 until setPosition is called.
     */
    public static int getPosition(TreasurySearchTopicView view) {
        return view.position;
    }

    /**
     * Child views of the first slot, looked up once in the constructor so that binding does not
     * search the view tree again; the next three groups do the same for slots two to four.
     */
    private View firstTopicView;
    private ForumTopicFlagView firstFlagView;
    private TextViewEx firstTitleView;
    private TextView firstInfoView;
    private TextView firstReplyCount;

    private View secondTopicView;
    private ForumTopicFlagView secondFlagView;
    private TextViewEx secondTitleView;
    private TextView secondInfoView;
    private TextView secondReplyCount;

    private View thirdTopicView;
    private ForumTopicFlagView thirdFlagView;
    private TextViewEx thirdTitleView;
    private TextView thirdInfoView;
    private TextView thirdReplyCount;

    private View fourthTopicView;
    private ForumTopicFlagView fourthFlagView;
    private TextViewEx fourthTitleView;
    private TextView fourthInfoView;
    private TextView fourthReplyCount;

    private LinearLayout moreView;
    /**
     * Pixel sizes read once from dimension resources and applied in setInfo as left/right and
     * top/bottom padding of the shown slots.
     */
    private int itemPaddingHorizontal;
    private int itemPaddingVertical;

    /**
     * Separator whose top margin setInfo changes; updateSeparatorMargin checks it for null in case
     * the layout has no such view.
     */
    private ImageView separatorView;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(onTopicClickListener listener) {
        this.listener = listener;
    }

    public TreasurySearchTopicView(Context context) {
        super(context);
        // Inflating with attachToRoot true adds the layout's views under this LinearLayout and
        // returns this view, so findViewById on parent or on this finds the same children.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parent = inflater.inflate(R.layout.treasury_search_topic_item, this, true);

        firstTopicView = parent.findViewById(R.id.topic_first);
        // Each slot reports its number, 1 to 4, matching topic1 to topic4 in setInfo.
        firstTopicView.setOnClickListener(new SearchTopic1ClickListener(this));
        // The four slots share the same child ids, so each lookup is scoped to its own slot view;
        // a search from parent would find the first slot's children every time.
        firstFlagView = (ForumTopicFlagView) firstTopicView.findViewById(R.id.topic_flag);
        firstTitleView = (TextViewEx) firstTopicView.findViewById(R.id.tv_title);
        firstInfoView = (TextView) firstTopicView.findViewById(R.id.tv_info);
        firstReplyCount = (TextView) firstTopicView.findViewById(R.id.reply_count);

        secondTopicView = parent.findViewById(R.id.topic_second);
        secondTopicView.setOnClickListener(new SearchTopic2ClickListener(this));
        secondFlagView = (ForumTopicFlagView) secondTopicView.findViewById(R.id.topic_flag);
        secondTitleView = (TextViewEx) secondTopicView.findViewById(R.id.tv_title);
        secondInfoView = (TextView) secondTopicView.findViewById(R.id.tv_info);
        secondReplyCount = (TextView) secondTopicView.findViewById(R.id.reply_count);

        thirdTopicView = parent.findViewById(R.id.topic_third);
        thirdTopicView.setOnClickListener(new SearchTopic3ClickListener(this));
        thirdFlagView = (ForumTopicFlagView) thirdTopicView.findViewById(R.id.topic_flag);
        thirdTitleView = (TextViewEx) thirdTopicView.findViewById(R.id.tv_title);
        thirdInfoView = (TextView) thirdTopicView.findViewById(R.id.tv_info);
        thirdReplyCount = (TextView) thirdTopicView.findViewById(R.id.reply_count);

        fourthTopicView = parent.findViewById(R.id.topic_fourth);
        fourthTopicView.setOnClickListener(new SearchTopic4ClickListener(this));
        fourthFlagView = (ForumTopicFlagView) fourthTopicView.findViewById(R.id.topic_flag);
        fourthTitleView = (TextViewEx) fourthTopicView.findViewById(R.id.tv_title);
        fourthInfoView = (TextView) fourthTopicView.findViewById(R.id.tv_info);
        fourthReplyCount = (TextView) fourthTopicView.findViewById(R.id.reply_count);

        moreView = (LinearLayout) parent.findViewById(R.id.ll_more);
        // The more row gets its own listener object; while setInfo has it hidden it cannot be
        // tapped.
        moreView.setOnClickListener(new MoreTopicClickListener(this));

        itemPaddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.common_padding_land);
        itemPaddingVertical = context.getResources().getDimensionPixelSize(R.dimen.common_padding_item);
        separatorView = (ImageView) parent.findViewById(R.id.separator);
    }

    /**
     * A null info changes nothing, so whatever was bound last stays on screen.
     */
    public void setInfo(SearchTopicItem info) {
        if (info != null) {
            bindFirstTopic(info.topic1);
            bindSecondTopic(info.topic2);
            bindThirdTopic(info.topic3);
            bindFourthTopic(info.topic4);
            if (info.hasMore) {
                moreView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
            // The bottom view under the more row copies its visibility, so both appear or vanish
            // together.
            findViewById(R.id.ll_more_bottom).setVisibility(moreView.getVisibility());
            // Padding follows count: count 2 pads the first two slots, count 4 or more pads all
            // four, and a count of 0 or less pads none. Slots beyond the count keep whatever
            // padding they had before.
            if (info.count == 1) {
                firstTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
            } else if (info.count == 2) {
                firstTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
                secondTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
            } else if (info.count == 3) {
                firstTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
                secondTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
                thirdTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
            } else if (info.count == 4) {
                firstTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
                secondTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
                thirdTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
                fourthTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
            } else if (info.count > 4) {
                firstTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
                secondTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
                thirdTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
                fourthTopicView.setPadding(itemPaddingHorizontal, itemPaddingVertical, itemPaddingHorizontal, itemPaddingVertical);
            }
            // The flag is inverted here: an item that is not top gets the large_text_margin gap
            // above the separator, and a top item gets none.
            updateSeparatorMargin(!info.top);
        }
    }

    /**
     * Sets the separator's top margin to the large_text_margin size when top is true and to zero
     * otherwise; it does nothing when the separator is missing.
     */
    private void updateSeparatorMargin(boolean top) {
        if (separatorView != null) {
            int padding = getResources().getDimensionPixelSize(
                    R.dimen.large_text_margin);
            // The margin is set on the separator's own layout params, which are then given back to
            // the separator. Only when none are attached yet is a new MATCH_PARENT by
            // WRAP_CONTENT one made.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) separatorView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            if (top) {
                layoutParams.topMargin = padding;
            } else {
                layoutParams.topMargin = 0;
            }
            // Setting the params again makes the separator lay out with the new margin.
            separatorView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills the first slot from a topic, or hides it when topic is null; the other three bind
     * methods repeat these steps for their own slots.
     */
    private void bindFirstTopic(Topic topic) {
        if (topic != null) {
            firstTopicView.setVisibility(View.VISIBLE);
            // A null or empty title clears the field, so text from an earlier bind does not show.
            if (!TextUtils.isEmpty(topic.getTitle())) {
                // The title is trimmed and run through the smiley parser to add emoji spans; any
                // exception from that is caught so the rest of the row is still bound.
                try {
                    firstTitleView.setText(SmileyParser.getInstance().
                            addSmileySpans(getContext(), topic.getTitle().trim(), false));
                } catch (StringIndexOutOfBoundsException e) {
                } catch (Exception e) {
                }
            } else {
                firstTitleView.setText("");
            }
            CharSequence timeline = null;
            Date date = topic.getUpdateTime();
            // With no update time the current time is used, so the time span is computed against
            // now.
            if (date == null) {
                date = new Date();
            }
            timeline = Common.getTimeSpan(getContext(), date);

            // A null uid becomes 0 before the lookup through the engine singleton's forum manager;
            // the screen name is used only if that returns a user with a non-empty name.
            long userId = topic.getUid() == null ? 0 : topic.getUid();
            ForumUserInfo userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(userId);
            String userName = "";
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getScreenName())) {
                userName = userInfo.getScreenName();
            }
            // With both parts present the line reads the trimmed name, a bar, then the time span;
            // with only one present, that one is shown alone.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(timeline)) {
                firstInfoView.setText(userName.trim() + " | " + timeline);
            } else {
                if (!TextUtils.isEmpty(userName)) {
                    firstInfoView.setText(userName.trim());
                }
                if (!TextUtils.isEmpty(timeline)) {
                    firstInfoView.setText(timeline);
                }
            }
            // One is subtracted from the post count: a post count of 5 shows 4, while a count of
            // 1, 0 or null shows 0.
            int replyCount = topic.getPostNum() != null ? topic.getPostNum() - 1 : 0;
            if (replyCount > 0) {
                firstReplyCount.setText(String.valueOf(replyCount));
            } else {
                firstReplyCount.setText("0");
            }
            // Null flags count as false, and newness comes from the creation time rather than the
            // update time used above. The flag view is shown only when at least one flag is true
            // and hidden otherwise, so a flag from an earlier bind does not linger.
            boolean top = topic.getTop() != null ? topic.getTop() : false;
            boolean isNew = ForumTopicView.isNew(topic.getCreateTime());
            boolean isSelected = topic.getSelected() != null ? topic.getSelected() : false;
            boolean withPhoto = topic.getWithPhoto() != null ? topic.getWithPhoto() : false;
            if (top || isNew || isSelected || withPhoto) {
                firstFlagView.setVisibility(View.VISIBLE);
                firstFlagView.setFlag(top, isNew, isSelected, withPhoto);
            } else {
                firstFlagView.setVisibility(View.GONE);
            }
        } else {
            firstTopicView.setVisibility(View.GONE);
        }
        // Runs after either branch, so a hidden slot takes its bottom view with it and a shown
        // slot brings it back.
        findViewById(R.id.bottom_first).setVisibility(firstTopicView.getVisibility());
    }

    /**
     * Same steps as the first slot, writing to the second slot's views and to bottom_second.
     */
    private void bindSecondTopic(Topic topic) {
        if (topic != null) {
            secondTopicView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topic.getTitle())) {
                try {
                    secondTitleView.setText(SmileyParser.getInstance().
                            addSmileySpans(getContext(), topic.getTitle().trim(), false));
                } catch (StringIndexOutOfBoundsException e) {
                } catch (Exception e) {
                }
            } else {
                secondTitleView.setText("");
            }
            CharSequence timeline = null;
            Date date = topic.getUpdateTime();
            if (date == null) {
                date = new Date();
            }
            timeline = Common.getTimeSpan(getContext(), date);

            long userId = topic.getUid() == null ? 0 : topic.getUid();
            ForumUserInfo userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(userId);
            String userName = "";
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getScreenName())) {
                userName = userInfo.getScreenName();
            }
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(timeline)) {
                secondInfoView.setText(userName.trim() + " | " + timeline);
            } else {
                if (!TextUtils.isEmpty(userName)) {
                    secondInfoView.setText(userName.trim());
                }
                if (!TextUtils.isEmpty(timeline)) {
                    secondInfoView.setText(timeline);
                }
            }
            // Same reply rule as the first slot: a post count of 2 shows 1, and anything below 2
            // shows 0.
            int replyCount = topic.getPostNum() != null ? topic.getPostNum() - 1 : 0;
            if (replyCount > 0) {
                secondReplyCount.setText(String.valueOf(replyCount));
            } else {
                secondReplyCount.setText("0");
            }
            boolean top = topic.getTop() != null ? topic.getTop() : false;
            boolean isNew = ForumTopicView.isNew(topic.getCreateTime());
            boolean isSelected = topic.getSelected() != null ? topic.getSelected() : false;
            boolean withPhoto = topic.getWithPhoto() != null ? topic.getWithPhoto() : false;
            if (top || isNew || isSelected || withPhoto) {
                secondFlagView.setVisibility(View.VISIBLE);
                secondFlagView.setFlag(top, isNew, isSelected, withPhoto);
            } else {
                secondFlagView.setVisibility(View.GONE);
            }
        } else {
            secondTopicView.setVisibility(View.GONE);
        }
        findViewById(R.id.bottom_second).setVisibility(secondTopicView.getVisibility());
    }

    /**
     * Same steps as the first slot, writing to the third slot's views and to bottom_third.
     */
    private void bindThirdTopic(Topic topic) {
        if (topic != null) {
            thirdTopicView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topic.getTitle())) {
                try {
                    thirdTitleView.setText(SmileyParser.getInstance().
                            addSmileySpans(getContext(), topic.getTitle().trim(), false));
                } catch (StringIndexOutOfBoundsException e) {
                } catch (Exception e) {
                }
            } else {
                thirdTitleView.setText("");
            }
            CharSequence timeline = null;
            Date date = topic.getUpdateTime();
            if (date == null) {
                date = new Date();
            }
            timeline = Common.getTimeSpan(getContext(), date);

            long userId = topic.getUid() == null ? 0 : topic.getUid();
            ForumUserInfo userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(userId);
            String userName = "";
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getScreenName())) {
                userName = userInfo.getScreenName();
            }
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(timeline)) {
                thirdInfoView.setText(userName.trim() + " | " + timeline);
            } else {
                if (!TextUtils.isEmpty(userName)) {
                    thirdInfoView.setText(userName.trim());
                }
                if (!TextUtils.isEmpty(timeline)) {
                    thirdInfoView.setText(timeline);
                }
            }
            int replyCount = topic.getPostNum() != null ? topic.getPostNum() - 1 : 0;
            if (replyCount > 0) {
                thirdReplyCount.setText(String.valueOf(replyCount));
            } else {
                thirdReplyCount.setText("0");
            }
            boolean top = topic.getTop() != null ? topic.getTop() : false;
            boolean isNew = ForumTopicView.isNew(topic.getCreateTime());
            boolean isSelected = topic.getSelected() != null ? topic.getSelected() : false;
            boolean withPhoto = topic.getWithPhoto() != null ? topic.getWithPhoto() : false;
            if (top || isNew || isSelected || withPhoto) {
                thirdFlagView.setVisibility(View.VISIBLE);
                thirdFlagView.setFlag(top, isNew, isSelected, withPhoto);
            } else {
                thirdFlagView.setVisibility(View.GONE);
            }
        } else {
            thirdTopicView.setVisibility(View.GONE);
        }
        findViewById(R.id.bottom_third).setVisibility(thirdTopicView.getVisibility());
    }

    /**
     * Same steps as the first slot, writing to the fourth slot's views and to bottom_fourth.
     */
    private void bindFourthTopic(Topic topic) {
        if (topic != null) {
            fourthTopicView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topic.getTitle())) {
                try {
                    fourthTitleView.setText(SmileyParser.getInstance().
                            addSmileySpans(getContext(), topic.getTitle().trim(), false));
                } catch (StringIndexOutOfBoundsException e) {
                } catch (Exception e) {
                }
            } else {
                fourthTitleView.setText("");
            }
            CharSequence timeline = null;
            Date date = topic.getUpdateTime();
            if (date == null) {
                date = new Date();
            }
            timeline = Common.getTimeSpan(getContext(), date);

            long userId = topic.getUid() == null ? 0 : topic.getUid();
            ForumUserInfo userInfo = BTEngine.singleton().getForumMgr().getForumUserInfo(userId);
            String userName = "";
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getScreenName())) {
                userName = userInfo.getScreenName();
            }
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(timeline)) {
                fourthInfoView.setText(userName.trim() + " | " + timeline);
            } else {
                if (!TextUtils.isEmpty(userName)) {
                    fourthInfoView.setText(userName.trim());
                }
                if (!TextUtils.isEmpty(timeline)) {
                    fourthInfoView.setText(timeline);
                }
            }
            // The parentheses change nothing: a post count of 3 still gives 2 replies.
            int replyCount = topic.getPostNum() != null ? (topic.getPostNum() - 1) : 0;
            if (replyCount > 0) {
                fourthReplyCount.setText(String.valueOf(replyCount));
            } else {
                fourthReplyCount.setText("0");
            }
            boolean top = topic.getTop() != null ? topic.getTop() : false;
            boolean isNew = ForumTopicView.isNew(topic.getCreateTime());
            boolean isSelected = topic.getSelected() != null ? topic.getSelected() : false;
            boolean withPhoto = topic.getWithPhoto() != null ? topic.getWithPhoto() : false;
            if (top || isNew || isSelected || withPhoto) {
                fourthFlagView.setVisibility(View.VISIBLE);
                fourthFlagView.setFlag(top, isNew, isSelected, withPhoto);
            } else {
                fourthFlagView.setVisibility(View.GONE);
            }
        } else {
            fourthTopicView.setVisibility(View.GONE);
        }
        // Runs whether or not a topic was given, keeping bottom_fourth in step with the fourth
        // slot.
        findViewById(R.id.bottom_fourth).setVisibility(fourthTopicView.getVisibility());
    }
}
