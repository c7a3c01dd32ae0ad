/*
 * Hosts a pull-to-refresh header as child 0 above scrollable content (a ListView or ScrollView) at
 * child 1, and can also stretch an attached ImageSwitcher cover. onInterceptTouchEvent takes over
 * a downward drag once the content is at its top, and onTouchEvent then passes each move to
 * pullBy, which shifts the header's top margin by half the finger distance. On release, finishPull
 * either calls refresh, which animates the header to margin 0 and calls the RefreshListener, or
 * hides the header again. The caller must later call finishRefresh to scroll the header back.
 * Every animation runs through the shared Scroller, and computeScroll applies each step to the
 * header margin.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class RefreshableView extends LinearLayout {

    /**
     * These codes are stored in state, but only STATUS_PULL_RELEASE_TO_REFRESH is ever compared,
     * to decide when pullBy flips the arrow.
     */
    private static final int STATUS_PULL_TO_REFRESH = 1;
    private static final int STATUS_PULL_RELEASE_TO_REFRESH = 3;
    private static final int STATUS_RELEASE_TO_PULL = 2;
    private static final int STATUS_REFRESHING = 4;
    /**
     * When true, pullBy and setIsPageControl show the page hint labels instead of the pull and
     * release labels.
     */
    private boolean isPageControl= false;
    private RefreshableView.RefreshListener refreshListener;
    private View refreshView;//刷新头部
    private ImageSwitcher coverView;//轮播图控件
    private View progressView;//刷新旋转圈图标
    private View arrowView;//刷新箭头

    private TextView statusText;//刷新状态说明文案
    private RotateAnimation pullUpAnimation;//刷新箭头上拉动画
    private RotateAnimation pullDownAnimation;//刷新箭头下拉动画
    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;
    private String pageHintLabel;
    private String pageReleaseLabel;

    /**
     * Negative header height in pixels. A top margin equal to this hides the header exactly above
     * the content, and it is the lower clamp for every margin set in pullBy and computeScroll.
     */
    private int hiddenMargin;
    /**
     * Started by refresh, startRefresh, hideRefreshHeader and finishRefresh, and read back frame
     * by frame in computeScroll.
     */
    private Scroller scroller;
    private boolean refreshEnabled;//标识是否需要下拉刷新功能
    private boolean isRefreshing;//是否处于刷新中
    /**
     * Raw screen Y of the last processed touch point. Both touch handlers share it, so dy is
     * measured from the last applied move rather than from the original down point.
     */
    private int startY;
    /**
     * True while a pull owns the touch stream; pullBy clears it when the header reaches
     * hiddenMargin, which hands scrolling back to the content.
     */
    private boolean dragging;
    private int touchSlop;
    /**
     * Float copy of the header margin, so the half-pixel steps from 0.5*dy add up instead of being
     * truncated; two moves of dy=1 give +0.5 and then +1.0, moving the int margin by 1.
     */
    private float currentMargin;
    private int state = STATUS_PULL_TO_REFRESH;
    private RefreshableView.PullListener pullListener;
    // 刷新时不拉动列表
    private boolean notPullWhenRefresh;
    /**
     * When true, a touch release during a refresh leaves the cover stretched instead of calling
     * resetCover.
     */
    private boolean notResetWhenRefresh;

    /**
     * Set by setCoverWAndH: coverHeight is the resting cover height, and coverWidth caps the
     * stretched height and sets the image's resting offset.
     */
    private int coverWidth = 0;
    private int coverHeight = 0;


    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds the two 250 ms arrow rotations, reads the labels and touch slop, and adds the
     * inflated header as child 0. Because it is added in the constructor, children declared in the
     * layout come after it, so the content sits at index 1, which isAtTop and startRefresh rely
     * on.
     */
    private void init() {
        Context c = getContext();
        pullUpAnimation = new RotateAnimation(0, -180, //图标的上拉动画
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        pullUpAnimation.setInterpolator(new LinearInterpolator());
        pullUpAnimation.setDuration(250);
        // Fill-after holds the arrow at its final angle until clearAnimation is called.
        pullUpAnimation.setFillAfter(true);
        pullDownAnimation = new RotateAnimation(-180, 0,//图标的下拉动画
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        pullDownAnimation.setInterpolator(new LinearInterpolator());
        pullDownAnimation.setDuration(250);
        pullDownAnimation.setFillAfter(true);

        refreshEnabled = true;
        dragging = false;

        ViewConfiguration configuration = ViewConfiguration.get(c);
        touchSlop = configuration.getScaledTouchSlop();

        pullLabel = c.getString(R.string.pull_to_refresh);
        releaseLabel = c.getString(R.string.release_to_refresh);
        refreshingLabel = c.getString(R.string.refreshing);
        pageHintLabel = c.getString(R.string.pull_to_refresh_page_hint);
        pageReleaseLabel = c.getString(R.string.release_to_refresh_page_hint);

        hiddenMargin = -getResources().getDimensionPixelSize(R.dimen.refresh_view_height);
        scroller = new Scroller(c);
        refreshView = LayoutInflater.from(c).inflate(R.layout.adapter_list_refresh_header, null);
        progressView = refreshView.findViewById(R.id.refresh_pb);
        arrowView = refreshView.findViewById(R.id.refresh_iv);
        statusText = ((TextView)refreshView.findViewById(R.id.refresh_tv_status));
        statusText.setText(pullLabel);
        // The header's height equals the hidden distance, so margin 0 shows it fully and any
        // positive margin overscrolls below it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                -hiddenMargin);
        params.topMargin = hiddenMargin;
        currentMargin = params.topMargin;
        params.gravity = Gravity.CENTER;
        addView(refreshView, params);
    }

    /**
     * 当手指在触屏上移动时，根据移动距离调节刷新头部的marginTop参数值，
     * 调节方式为：若手指移动距离为dy，则竖直偏移 0.5*dy
     * 偏移总量超过 0 时，变成释放刷新状态，否则为下拉刷新状态
     * 偏移总量不小于 hiddenMargin，到达 hiddenMargin 时结束拖动
     * 在刷新中状态中，偏移总量不超过 0
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Screen coordinates are used in both touch handlers, so dy values computed in either one
        // refer to the same frame.
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // finishPull is reached only if a drag was active; a tap or an ordinary scroll
                // just resets the cover.
                if (dragging) {
                    finishPull();
                    dragging = false;
                }
                // resetCover runs on every release, except when notResetWhenRefresh is set and a
                // refresh is running.
                if (notResetWhenRefresh) {
                    if (!isRefreshing) {
                        resetCover();
                    }
                } else {
                    resetCover();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = y - startY;
                if (!isRefreshing) {
                    // Once dragging, every move is applied and startY advances, so each dy is the
                    // step since the previous event rather than a running total.
                    if (dragging) {
                        pullBy(dy);
                        startY = y;
                    } else {
                        // Before a drag starts, dy is measured from the down point until it
                        // exceeds touchSlop while the content is at its top. With a slop of 16,
                        // moves to +10 and then +20 start the drag and apply dy=20.
                        if (dy > touchSlop && isAtTop()) {
                            startY = y;
                            dragging = true;

                            pullBy(dy);
                        }
                    }
                }else{//刷新头部拖动的处理
                    // While refreshing, pullBy keeps the header between hiddenMargin and 0.
                    // Returning false reports the move as not consumed here.
                    LayoutParams headerParams = (LayoutParams)refreshView.getLayoutParams();
                    startY = y;
                    if(dy>0){
                        if(isAtTop()){
                            // A downward move only shifts the header while it is partly hidden;
                            // once it is fully shown, the move is still consumed but nothing
                            // changes.
                            if(headerParams.topMargin<0){
                                pullBy(dy);
                            }
                             return true;//拦截刷新时向下拉的情况
                        }else{
                            return false;
                        }
                    }else{
                        // An upward move pushes the header up until it is fully hidden; after
                        // that, the content scrolls.
                        if(headerParams.topMargin>hiddenMargin){
                            pullBy(dy);
                            return true; //拦截刷新时向上托的情况不让list滑动
                        }else {
                            //刷新头部已经拖动到隐藏的位置时，走的是正常的list滚动
                            return false;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setNotResetWhenRefresh(boolean notResetWhenRefresh) {
        this.notResetWhenRefresh = notResetWhenRefresh;
    }

    public void setNotPullWhenRefresh(boolean notPullWhenRefresh) {
        this.notPullWhenRefresh = notPullWhenRefresh;
    }

    /**
     * 当正在拖动中，或者手指向下移动量超过 touchSlop（大于0），并且垂直偏移总量为0（列表已经滑动到顶部）
     * 则截获后续触屏事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With refresh disabled, no events are intercepted and the content scrolls normally.
        if (!refreshEnabled) {
            return false;
        }
        int action = ev.getAction();
        // After a drag has started, every move is claimed immediately without recomputing dy.
        if (action == MotionEvent.ACTION_MOVE && dragging) { //action==MOVE 操作
            return true;
        }
        int y = (int) ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point must be recorded here, because onTouchEvent does not receive
                // ACTION_DOWN when a child consumes it.
                startY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = y - startY;
                if (!isRefreshing) {
                    // Intercepting redirects the rest of the gesture to onTouchEvent. The first
                    // pullBy is applied now so this movement is not lost.
                    if (dy > touchSlop && isAtTop()) {
                        startY = y;
                        dragging = true;
                        pullBy(dy);
                        return true;
                    }

                } else {
                    // 刷新时不允许拉动
                    if (notPullWhenRefresh) {
                        return false;
                    }
                    // During a refresh, only moves beyond touchSlop in either direction are
                    // handled; smaller moves fall through to the final return.
                    if(Math.abs(dy)>touchSlop){
                        LayoutParams headerParams = (LayoutParams)refreshView.getLayoutParams();
                        startY = y;
                        if(dy>0){
                            if(isAtTop()){
                                if(headerParams.topMargin<0){
                                    pullBy(dy);
                                }
                                return true;//拦截刷新时向下拉的情况
                            }else{
                                return false;
                            }
                        }else{
                            if(headerParams.topMargin>hiddenMargin){
                                pullBy(dy);
                                return true; //拦截刷新时向上托的情况不让list滑动
                            }else {
                              //刷新头部已经拖动到隐藏的位置时，走的是正常的list滚动
                                return false;
                            }
                        }
                    }
                }
                break;
        }

        // DOWN, UP, CANCEL and unclaimed moves end here, and the result depends only on whether a
        // drag is active.
        return dragging;
    }

    /**
     * With the header visible, a release at a top margin above 0 (pulled past its full height)
     * refreshes; otherwise the header scrolls back out of view. With the header hidden, a cover
     * stretched more than 100 px past coverHeight refreshes instead, unless a refresh is already
     * running. For example, with coverHeight 300, a height of 401 refreshes and 400 does not.
     */
    private void finishPull() {
        if(refreshView!=null && refreshView.getVisibility() == View.VISIBLE){
            if (((LayoutParams) refreshView.getLayoutParams()).topMargin > 0) {
                refresh();
            } else {
                hideRefreshHeader();
            }
        }else if(coverView!=null && ((RelativeLayout.LayoutParams)coverView.getLayoutParams()).height>(coverHeight+100) && !isRefreshing){
            refresh();
        }
    }

    /**
     * Scrolls from the current margin to hiddenMargin; margin 40 with hiddenMargin -150 gives a
     * delta of -190. Resetting state lets the next pull past 0 flip the arrow again.
     */
    private void hideRefreshHeader() {
        int y = ((LayoutParams) refreshView.getLayoutParams()).topMargin;
        state = STATUS_PULL_TO_REFRESH;
        arrowView.clearAnimation();
        scroller.startScroll(0, y, 0, hiddenMargin - y);
        invalidate();

    }

    /**
     * Animates the header from its current margin to 0, the fully shown position, and swaps the
     * arrow for the progress indicator before notifying the listener.
     */
    public void refresh() {
        int y = ((LayoutParams) refreshView.getLayoutParams()).topMargin;
        progressView.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.GONE);
        state = STATUS_REFRESHING;
        arrowView.clearAnimation();
        statusText.setText(refreshingLabel);
        scroller.startScroll(0, y, 0, 0 - y);
        invalidate();

        if (refreshListener != null) {
            // isRefreshing is set only when a listener exists, and before it is called, so a
            // listener that calls finishRefresh at once leaves the view idle. With no listener,
            // the header shows the refreshing state but drags act as if idle.
            isRefreshing = true;
            refreshListener.onDoRefresh(this);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame sets the header margin to the Scroller's current Y, never below hiddenMargin.
        // currentMargin is synced so a drag started mid-animation continues from the shown
        // position, and postInvalidate keeps frames coming until the scroll ends.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            LayoutParams params = (LayoutParams) refreshView.getLayoutParams();
            params.topMargin = Math.max(y, hiddenMargin);
            currentMargin = params.topMargin;
            refreshView.setLayoutParams(params);
            postInvalidate();
        }
    }

    /**
     * The core drag step: it resizes the cover, passes the raw dy to pullListener, and then moves
     * the header by half of dy; currentMargin -150 with dy 60 becomes -120. While refreshing, the
     * margin is clamped to the range hiddenMargin..0. Otherwise only the lower bound applies, so
     * the header can overscroll below its full height.
     */
    private void pullBy(int dy) {
        updateCover(dy);
        if (pullListener != null) {
            pullListener.onPull(this, dy);
        }
        LayoutParams params = (LayoutParams) refreshView.getLayoutParams();
        currentMargin += (0.5f * dy);
        int targetMargin = (int) currentMargin;
        int oldMargin = params.topMargin;

        if (isRefreshing) {
            int margin = Math.min(0, targetMargin);
            params.topMargin = Math.max(hiddenMargin, margin);
        } else {
            params.topMargin = Math.max(hiddenMargin, targetMargin);
        }

        // The layout params are reapplied only when the int margin actually changes, so sub-pixel
        // moves cause no relayout.
        if (oldMargin != params.topMargin) {
            refreshView.setLayoutParams(params);
            // Reaching the hidden edge ends the drag, and snapping currentMargin drops any
            // overshoot, so the next pull starts from hiddenMargin.
            if (params.topMargin == hiddenMargin) {
                dragging = false;
                currentMargin = params.topMargin;
            }
        }

        if (isRefreshing) {
            statusText.setText(refreshingLabel);
        } else if (params.topMargin > 0) {
            // The arrow flips up only on entering the release state and back only on leaving it,
            // so repeated moves on the same side do not restart the animation.
            if (state != STATUS_PULL_RELEASE_TO_REFRESH) {
                state = STATUS_PULL_RELEASE_TO_REFRESH;
                arrowView.clearAnimation();
                arrowView.startAnimation(pullUpAnimation);
            }
            if(isPageControl){
                statusText.setText(pageReleaseLabel);
            }else {
                statusText.setText(releaseLabel);
            }

        } else {
            if (state == STATUS_PULL_RELEASE_TO_REFRESH) {
                state = STATUS_RELEASE_TO_PULL;
                arrowView.clearAnimation();
                arrowView.startAnimation(pullDownAnimation);
            }
            if(isPageControl){
                statusText.setText(pageHintLabel);
            }else {
                statusText.setText(pullLabel);
            }

        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * Updates the visible label immediately, in addition to the labels chosen in later pulls.
     */
    public void setIsPageControl(boolean isPageControl){
        this.isPageControl = isPageControl;
        if(this.isPageControl){
            statusText.setText(pageHintLabel);
        }else{
            statusText.setText(pullLabel);
        }
    }

    public void setPullListener(RefreshableView.PullListener pullListener) {
        this.pullListener = pullListener;
    }

    public void setRefreshListener(RefreshableView.RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Once a cover is set, pullBy, resetCover and finishPull use it. Its params must be
     * RelativeLayout.LayoutParams, and its first child must be an ImageView with
     * FrameLayout.LayoutParams.
     */
    public void setCoverView(ImageSwitcher coverView) {
        this.coverView = coverView;
    }

    public void setRefreshViewVisible(boolean toVisible){
        if(refreshView != null){
            if(toVisible){
                refreshView.setVisibility(View.VISIBLE);
            }else{
                refreshView.setVisibility(View.GONE);
            }
        }
    }

    public void setCoverWAndH(int w, int h){
        this.coverHeight = h;
        this.coverWidth = w;
    }

    /**
     * Grows the cover height by 30% of dy while it is shorter than coverWidth, and moves the image
     * down by 15% of dy while its top margin is negative. Height 300, width 600 and dy 20 give
     * 306. The check happens before the add, so one step can pass coverWidth, and a negative dy
     * shrinks the cover by the same factors.
     */
    public void updateCover(int dy){
        if(coverView != null){
            RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams)coverView.getLayoutParams();
            if(coverParams.height<coverWidth){
                coverParams.height = (int)(coverParams.height + dy * 0.3f);
            }
            coverView.setLayoutParams(coverParams);
            FrameLayout.LayoutParams insParams = (FrameLayout.LayoutParams)((ImageView)coverView.getChildAt(0)).getLayoutParams();
            if(insParams.topMargin<0) {
                insParams.topMargin = (int) (insParams.topMargin + dy * 0.15f);
               ((ImageView) coverView.getChildAt(0)).setLayoutParams(insParams);
            }
        }
    }

    /**
     * After notifying pullListener.onReset, restores the cover to coverHeight and sets the image's
     * top margin to -coverWidth/4, which is -150 for a width of 600.
     */
    public void resetCover(){
        if(coverView != null){
            if(pullListener!=null){
                pullListener.onReset(this);
            }
            RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams)coverView.getLayoutParams();
            coverParams.height = coverHeight;
            coverView.setLayoutParams(coverParams);
            FrameLayout.LayoutParams insParams = (FrameLayout.LayoutParams)((ImageView)coverView.getChildAt(0)).getLayoutParams();
                insParams.topMargin = -coverWidth/4;
                ((ImageView) coverView.getChildAt(0)).setLayoutParams(insParams);
        }
    }

    /**
     * With false, the header only shows the refreshing state in place: nothing scrolls and no
     * listener is called, but isRefreshing still switches dragging to refresh-mode handling.
     */
    public void startRefresh(boolean isHeaderRefresh) {
    	if(isHeaderRefresh){
    		startRefresh();
    	}else{
    		progressView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.GONE);
            state = STATUS_REFRESHING;
            arrowView.clearAnimation();
            statusText.setText(refreshingLabel);
            isRefreshing = true;
    	}
    }

    /**
     * Programmatic refresh: scrolls the content to its top and animates the header to fully shown,
     * but never calls the RefreshListener.
     */
    public void startRefresh() {
    if(getChildCount()>1 ){
        View child = getChildAt(1);
        if(child instanceof ListView){
            if(((ListView)child).getChildCount()>0) {
                ((ListView) child).setSelection(0);
            }
        }else if(child instanceof ScrollView){
            ((ScrollView)child).scrollTo(0,0);
        }
    }
        int y = ((LayoutParams) refreshView.getLayoutParams()).topMargin;
        progressView.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.GONE);
        state = STATUS_REFRESHING;
        arrowView.clearAnimation();
        statusText.setText(refreshingLabel);
        scroller.startScroll(0, y, 0, 0 - y);
        invalidate();
        isRefreshing = true;
    }

    /**
     * Ends any refresh: scrolls the header back to hiddenMargin and returns touch handling to
     * normal. The status text keeps the refreshing label until the next pullBy sets it.
     */
    public void finishRefresh() {
        int y = ((LayoutParams) refreshView.getLayoutParams()).topMargin;

        progressView.setVisibility(View.GONE);
        arrowView.setVisibility(View.VISIBLE);
        state = STATUS_PULL_TO_REFRESH;
        arrowView.clearAnimation();

        scroller.startScroll(0, y, 0, hiddenMargin - y);
        invalidate();
        isRefreshing = false;
    }

    /**
     * Child 1 is treated as the content. A ListView counts as at its top when it is empty, or when
     * position 0 is first and its first row is within 3 px of the list's top padding. A ScrollView
     * counts when its scroll Y is 0, and any other content never allows a pull.
     */
    private boolean isAtTop() {
        if (getChildCount() <= 1) {
            return false;
        }

        View content = getChildAt(1);
        if (content instanceof ListView) {
            ListView listView = (ListView) content;
            return listView.getChildCount() <= 0 ||
                    (Math.abs(listView.getChildAt(0).getTop()
                        - listView.getListPaddingTop()) < 3
                            && listView.getFirstVisiblePosition() == 0);
        } else if (content instanceof ScrollView) {
            return ((ScrollView) content).getScrollY() == 0;
        }

        return false;
    }

    /**
     * Receives each raw drag delta before the header moves, and a call from resetCover when a
     * cover is attached.
     */
    public interface PullListener {
            void onPull(RefreshableView view, int dy);
            void onReset(RefreshableView view);
        }

    /**
     * Called from refresh, whether the refresh comes from a release or from an outside call, but
     * never from startRefresh.
     */
    public interface RefreshListener {
            void onDoRefresh(RefreshableView view);
        }
}
