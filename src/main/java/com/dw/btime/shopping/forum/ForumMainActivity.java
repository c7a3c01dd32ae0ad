package com.dw.btime.shopping.forum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.view.ForumGroupListView;
import com.dw.btime.shopping.forum.view.ForumGroupListView$OnShowProgressListener;
import com.dw.btime.shopping.forum.view.ForumMsgListView;
import com.dw.btime.shopping.forum.view.ForumTopicListView;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.BTDialog;

import unnamed.ForumMainBackListener;
import unnamed.ForumMainMoreListener;
import unnamed.ForumMainPageChangeListener;
import unnamed.ForumMainMenuItemClickListener;
import unnamed.ForumMainCancelListener;
import unnamed.ForumMainPagerAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
public class ForumMainActivity extends BTUrlBaseActivity
        implements View.OnClickListener, ForumGroupListView$OnShowProgressListener {
    private static final int DLG_WAIT = 256;

    private ViewPager viewPager;
    private ForumMainPagerAdapter pagerAdapter;
    private View[] pages;
    private float density;
    private int screenWidth;
    private int screenHeight;

    private TextView groupTabText;
    private ImageView groupTabIndicator;
    private TextView topicTabText;
    private TextView msgTabText;
    private ImageView msgTabIndicator;
    private ImageView topicTabIndicator;

    private TextView titleText;
    private TextView subtitleText;
    private TextView msgCountText;  // 消息数字
    private TextView secondaryTitleText;
    private TextView hintText;
    private TextView msgCountDot;

    private ForumMainActivity.CountReceiver countReceiver;

    // Accessors used by the pager adapter and listeners
    public static void setPages(ForumMainActivity activity, View[] pages) {
        activity.pages = pages;
    }

    public static View[] getPages(ForumMainActivity activity) {
        return activity.pages;
    }

    public static int getScreenWidth(ForumMainActivity activity) {
        return activity.screenWidth;
    }

    public static int getScreenHeight(ForumMainActivity activity) {
        return activity.screenHeight;
    }

    public static float getDensity(ForumMainActivity activity) {
        return activity.density;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        registerCountReceiver();
        setContentView(R.layout.forum_main);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar) ;
        titleBar.setTitle(R.string.str_forum_title);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new ForumMainBackListener(this));
        titleBar.setRightTool(TitleBar.TOOL_MORE);
        titleBar.setOnMoreListener(new ForumMainMoreListener(this));

        titleText = (TextView) findViewById(R.id.tv_title);
        secondaryTitleText = (TextView) findViewById(R.id.tv_secondary_title);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        hintText = (TextView) findViewById(R.id.tv_hint);
        msgCountText = (TextView) findViewById(R.id.tv_msgCount);
        msgCountDot = (TextView) findViewById(R.id.tv_msgCount_dot);

        initTabs();
        pagerAdapter = new ForumMainPagerAdapter(this, null);
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ForumMainPageChangeListener(this));
        viewPager.setCurrentItem(0);
        selectTab(0);
        setMsgCount(BTEngine.singleton().getConfig().getUnreadForumCount());
    }

    public void setMsgCount(int count){
        if(msgCountText == null || msgCountDot == null)
            return;
        if(count > 0){
            if(count > 99){
                msgCountText.setVisibility(View.GONE);
                msgCountDot.setVisibility(View.VISIBLE);
            }else{
                msgCountText.setText(count + "");
                msgCountText.setVisibility(View.VISIBLE);
                msgCountDot.setVisibility(View.GONE);
            }
         }else{
            msgCountDot.setVisibility(View.GONE);
            msgCountText.setVisibility(View.GONE);
        }
    }

    public static void invokeShowMenuDialog(ForumMainActivity activity) {
        activity.showMenuDialog();
    }

    /**
     * Shows the forum menu as a list dialog; forum operators also get the moderation items in front.
     */
    private void showMenuDialog() {
        String[] dlgItems, strItems;
        if (BTEngine.singleton().getForumMgr().getIsSimplify() > 0) {
            dlgItems = new String[2];
        } else {
            dlgItems = new String[3];
        }
        String strAllGroups = getResources().getString(R.string.str_forum_menu_all_groups);
        String strMyProfile = getResources().getString(R.string.str_forum_menu_my_profile);
        String strCancel = getResources().getString(R.string.str_cancel);
        String strReportedTopics = getResources().getString(R.string.str_forum_menu_reported_topics);
        String strRefusedTopics = getResources().getString(R.string.str_forum_menu_refused_topics);
        String strWaitingTopics = getResources().getString(R.string.str_forum_menu_waiting_topics);
        String strReportedPosts = getResources().getString(R.string.str_forum_menu_reported_posts);
        String strRefusedPosts = getResources().getString(R.string.str_forum_menu_refused_posts);
        String strWaitingPosts = getResources().getString(R.string.str_forum_menu_waiting_posts);
        String strNoReplyTopics = getResources().getString(R.string.str_forum_menu_no_reply_topics);
        String strLatestTopics = getResources().getString(R.string.str_forum_menu_latest_topics);
        if (BTEngine.singleton().getForumMgr().getIsSimplify() > 0) {
            dlgItems[0] = strMyProfile;
            dlgItems[1] = strCancel;
        } else {
            dlgItems[0] = strMyProfile;
            dlgItems[1] = strAllGroups;
            dlgItems[2] = strCancel;
        }

        if (Utils.IS_FORUM_OPERATER) {
            strItems = new String[dlgItems.length + 1];
            strItems[0] = strReportedTopics;
            System.arraycopy(dlgItems, 0, strItems, 1, dlgItems.length);

            dlgItems = new String[strItems.length + 1];
            dlgItems[0] = strRefusedTopics;
            System.arraycopy(strItems, 0, dlgItems, 1, strItems.length);

            strItems = new String[dlgItems.length + 1];
            strItems[0] = strWaitingTopics;
            System.arraycopy(dlgItems, 0, strItems, 1, dlgItems.length);

            dlgItems = new String[strItems.length + 1];
            dlgItems[0] = strNoReplyTopics;
            System.arraycopy(strItems, 0, dlgItems, 1, strItems.length);

            strItems = new String[dlgItems.length + 1];
            strItems[0] = strReportedPosts;
            System.arraycopy(dlgItems, 0, strItems, 1, dlgItems.length);

            dlgItems = new String[strItems.length + 1];
            dlgItems[0] = strRefusedPosts;
            System.arraycopy(strItems, 0, dlgItems, 1, strItems.length);

            strItems = new String[dlgItems.length + 1];
            strItems[0] = strWaitingPosts;
            System.arraycopy(dlgItems, 0, strItems, 1, dlgItems.length);

            dlgItems = new String[strItems.length + 1];
            dlgItems[0] = strLatestTopics;
            System.arraycopy(strItems, 0, dlgItems, 1, strItems.length);
        }

        BTDialog.showListDialog(this, R.string.str_dlgtitle_forum, dlgItems, true,
                new ForumMainMenuItemClickListener(this , dlgItems,strMyProfile,strAllGroups,
                        strReportedTopics,strRefusedTopics,strNoReplyTopics,strReportedPosts,strRefusedPosts,strWaitingTopics,strWaitingPosts,strLatestTopics));
    }

    public static void invokeSelectTab(ForumMainActivity activity, int tab) {
        activity.selectTab(tab);
    }

    private void selectTab(int selectedTabIndex) {
        if (selectedTabIndex == 0) {
            groupTabText.setTextColor(getResources().getColor(R.color.forum_group_tab_highlight));
            groupTabIndicator.setVisibility(View.VISIBLE);
            topicTabText.setTextColor(getResources().getColor(R.color.forum_title_white));
            topicTabIndicator.setVisibility(View.GONE);
            msgTabText.setTextColor(getResources().getColor(R.color.forum_title_white));
            msgTabIndicator.setVisibility(View.GONE);
            Flurry.logEvent("Forum Select Group Tab");
        } else if (selectedTabIndex == 1) {
            groupTabText.setTextColor(getResources().getColor(R.color.forum_title_white));
            groupTabIndicator.setVisibility(View.GONE);
            topicTabText.setTextColor(getResources().getColor(R.color.forum_group_tab_highlight));
            topicTabIndicator.setVisibility(View.VISIBLE);
            msgTabText.setTextColor(getResources().getColor(R.color.forum_title_white));
            msgTabIndicator.setVisibility(View.GONE);
            Flurry.logEvent("Forum Select Hot Topic Tab");
        } else if (selectedTabIndex == 2) {
            groupTabText.setTextColor(getResources().getColor(R.color.forum_title_white));
            groupTabIndicator.setVisibility(View.GONE);
            topicTabText.setTextColor(getResources().getColor(R.color.forum_title_white));
            topicTabIndicator.setVisibility(View.GONE);
            msgTabText.setTextColor(getResources().getColor(R.color.forum_group_tab_highlight));
            msgTabIndicator.setVisibility(View.VISIBLE);
            Flurry.logEvent("Forum Select Message Tab");
        }

        notifyPageSelected(selectedTabIndex);
    }

    private void notifyPageSelected(int selectedTabIndex) {
        if (pages == null ||
                (selectedTabIndex < 0 && selectedTabIndex >= pages.length))
            return;

        if (pages == null)
            return;
        if (pages == null)
            return;

        for (int i = 0; i < pages.length; i++) {
            View page = pages[i];
            if (page == null)
                continue;
            if (page instanceof ForumGroupListView) {
                ((ForumGroupListView) page).onPageSelected();
            } else if (page instanceof ForumTopicListView) {
                ((ForumTopicListView) page).onPageSelected();
            } else if (page instanceof ForumMsgListView) {
                ((ForumMsgListView) page).onPageSelected();
            }
        }
    }

    private void initTabs() {
        findViewById(R.id.t_container_group).setOnClickListener(this);
        groupTabText = (TextView) findViewById(R.id.tv_tab_group);
        groupTabIndicator = (ImageView) findViewById(R.id.iv_tab_group_indicator);

        findViewById(R.id.t_container_topic).setOnClickListener(this);
        topicTabText = (TextView) findViewById(R.id.tv_tab_topic);
        topicTabIndicator = (ImageView) findViewById(R.id.iv_tab_topic_indicator);

        findViewById(R.id.t_container_msg).setOnClickListener(this);
        msgTabText = (TextView) findViewById(R.id.tv_tab_msg);
        msgTabIndicator = (ImageView) findViewById(R.id.iv_tab_msg_indicator);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t_container_group:
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() == 0) {
                        if (pages == null)
                            break;
                        View page = pages[0];
                        if (page != null && page instanceof ForumGroupListView) {
                            ((ForumGroupListView) page).onScrollToTop();
                        }
                        break;
                    } else {
                        viewPager.setCurrentItem(0, false);
                    }
                }
                selectTab(0);
                break;
            case R.id.t_container_topic:
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() == 1) {
                        if (pages == null)
                            break;
                        View page = pages[1];
                        if (page != null && page instanceof ForumTopicListView) {
                            ((ForumTopicListView) page).onScrollToTop();
                        }
                        break;
                    } else {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                selectTab(1);
                break;
            case R.id.t_container_msg:
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() == 2) {
                        if (pages == null)
                            break;
                        View page =  pages[2];
                        if (page != null && page instanceof ForumMsgListView) {
                            ((ForumMsgListView) page).onScrollToTop();
                        }
                        break;
                    } else {
                        viewPager.setCurrentItem(2, false);
                    }
                }
                selectTab(2);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pages == null)
            return;
        for (int i = 0; i < pages.length; i++) {
            View page = pages[i];
            if (page == null)
                continue;
            if (page instanceof ForumGroupListView) {
                ((ForumGroupListView) page).onResume();
            } else if (page instanceof ForumTopicListView) {
                ((ForumTopicListView) page).onResume();
            } else if (page instanceof ForumMsgListView) {
                ((ForumMsgListView) page).onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (pages == null)
            return;
        for (int i = 0; i < pages.length; i++) {
            View page = pages[i];
            if (page == null)
                continue;
            if (page instanceof ForumGroupListView) {
                ((ForumGroupListView) page).onPause();
            } else if (page instanceof ForumTopicListView) {
                ((ForumTopicListView) page).onPause();
            } else if (page instanceof ForumMsgListView) {
                ((ForumMsgListView) page).onPause();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        if (pages == null)
            return;
        for (int i = 0; i < pages.length; i++) {
            View page = pages[i];
            if (page == null)
                continue;
            if (page instanceof ForumMainActivity.OnPageActivityResultListener) {
                ((ForumMainActivity.OnPageActivityResultListener) page).onPageActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCountReceiver();
        // Clear topic cache
        BTEngine.singleton().getForumMgr().clearTopicCache();

        if (pages != null) {
            for (int i = 0; i < pages.length; i++) {
                View page = pages[i];
                if (page == null)
                    continue;
                if (page instanceof ForumGroupListView) {
                    ((ForumGroupListView) page).onDestroy();
                } else if (page instanceof ForumTopicListView) {
                    ((ForumTopicListView) page).onDestroy();
                } else if (page instanceof ForumMsgListView) {
                    ((ForumMsgListView) page).onDestroy();
                }
            }
            pages = null;
        }

        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DLG_WAIT:
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getString(R.string.str_wait_message));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setOnCancelListener(new ForumMainCancelListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    public void hideWaitDialog() {
        try {
            dismissDialog(DLG_WAIT);
        } catch (IllegalArgumentException e) {
            // 捕捉dismiss不正常的dialog
        }
    }

    @Override
    public void showWaitDialog() {
        try {
            showDialog(DLG_WAIT);
        } catch (Exception e) {
        }
    }

    public static void invokeCloseActivity(ForumMainActivity activity) {
        activity.closeActivity();
    }


    private void closeActivity() {
        finish();
    }

    @Override
    public void onShowWaitDlg() {
        showWaitDialog();
    }

    @Override
    public void onDismissWaitDlg() {
        hideWaitDialog();
    }

    private void registerCountReceiver() {

        try {
            countReceiver = new ForumMainActivity.CountReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_forum_msg_count_clean");
            registerReceiver(countReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void unregisterCountReceiver() {
        if (countReceiver != null) {
            unregisterReceiver(countReceiver);
            countReceiver = null;
        }
    }

    public boolean loadUrl(BTUrl url) {
        return loadBTUrl(url, null);
    }

    public static class CountReceiver extends BroadcastReceiver {
            final ForumMainActivity activity;
            public CountReceiver(ForumMainActivity activity) {
                this.activity = activity;
            }
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action_forum_msg_count_clean".equals(intent.getAction())) {
                    activity.setMsgCount(0);
                }
            }
        }

    public interface OnPageActivityResultListener {
            void onPageActivityResult(int requestCode, int resultCode, Intent data);
        }
}
