/*
 * A ListView with pull-down-to-refresh. A header is inflated, measured before layout, and hidden
 * above the list by a negative top padding equal to its height. Dragging down while the first row
 * is visible reveals the header by half of the finger travel. The touch handler moves the state
 * among DONE, PULL_To_REFRESH and RELEASE_To_REFRESH, and updateHeaderView redraws the arrow, text
 * and spinner for each state. Lifting the finger in RELEASE_To_REFRESH enters REFRESHING and calls
 * the listener, and the caller must call onRefreshComplete to return to DONE.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BTListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header states held in state. Pull gestures are ignored while the state is REFRESHING or
     * LOADING.
     */
    public final static int PULL_To_REFRESH = 1;
    public final static int RELEASE_To_REFRESH = 0;
    public final static int REFRESHING = 2;
    public final static int DONE = 3;
    public final static int LOADING = 4;

    private int state;

    /**
     * Copies of the last onScroll values. Both stay -1 until the first scroll callback.
     */
    private int firstVisibleItem = -1;
    private int visibleItemCount = -1;
    /**
     * Y position where the current pull began. Every drag distance is measured from it.
     */
    private int startY;
    private int headerHeight = 0;
    
    /**
     * Set when the header entered RELEASE_To_REFRESH during this gesture, so that dropping back to
     * PULL_To_REFRESH plays the reverse arrow animation once. It is cleared on ACTION_UP.
     */
    private boolean released;
    private boolean touchStarted;
    private boolean refreshEnabled;
    
    private LinearLayout headerView;
    private ProgressBar progressBar;
    private ImageView lineView;
    private ImageView arrowImage;
    private TextView titleText;
    private TextView timeText;

    private Animation flipAnimation;
    private Animation reverseAnimation;

    private Context context;

    private OnRefreshListener refreshListener;

    public BTListView(Context context) {
        super(context);
        init(context);
    }

    public BTListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BTListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        headerView = (LinearLayout)LayoutInflater.from(context)
                .inflate(R.layout.pull_down_header, null);
        lineView = (ImageView)headerView.findViewById(R.id.line);
        arrowImage = (ImageView)headerView.findViewById(R.id.arrow);
        titleText = (TextView)headerView.findViewById(R.id.title);
        timeText = (TextView)headerView.findViewById(R.id.time);
        progressBar = (ProgressBar)headerView.findViewById(R.id.progress);

        // The header is not laid out yet, so it is measured by hand. That gives the height used
        // both to hide it and for the pull thresholds.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();

        // A negative padding equal to the height pushes the whole header above the list's top
        // edge.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        // Added as a non-selectable header, so taps on it never produce item clicks.
        addHeaderView(headerView, null, false);
        setOnScrollListener(this);

        // Rotates the arrow half a turn about its centre. fillAfter keeps the end angle until the
        // animation is cleared.
        flipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);

        state = DONE;
        refreshEnabled = false;
    }

    /**
     * Changes visibility only when needed. Hiding uses GONE, so the line takes no space.
     */
    public void setLineVisible(boolean visible) {
        if (lineView != null) {
            int v = lineView.getVisibility();
            if (visible) {
                if (v == View.GONE || v == View.INVISIBLE) {
                    lineView.setVisibility(View.VISIBLE);
                }
            } else {
                if (v == View.VISIBLE) {
                    lineView.setVisibility(View.GONE);
                }
            }
        }
    }

    public int getFirstVisibleItem() {
        return firstVisibleItem;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    /**
     * Builds a measure spec with no width bound, plus either the fixed layout height or an
     * unbounded height, so getMeasuredHeight returns the view's natural height. A view without
     * layout params is treated as full width with wrapped height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0 , p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
          childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
          childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Setting a listener is the only way pulling gets enabled. Passing null still enables it.
     */
    public void setonRefreshListener(OnRefreshListener l) {
        refreshListener = l;
        refreshEnabled = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getFirstVisiblePosition counts the header, so pulls are handled only while the header
        // row is at the top.
        if(refreshEnabled 
        		&& getFirstVisiblePosition() == 0) {
            switch(ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can start on the down event, or later on a move if the list reached
                    // the top partway through the gesture.
                    if(firstVisibleItem == 0 && !touchStarted) {
                        touchStarted = true;
                        startY = (int)ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger commits the state. An unfinished pull snaps back to DONE,
                    // a pull past the threshold starts refreshing, and DONE only hides the header
                    // again.
                    if(state != REFRESHING && state != LOADING) {
                        if(state == DONE) {
                            updateHeaderView();
                        }
                        if(state == PULL_To_REFRESH) {
                            state = DONE;
                            updateHeaderView();
                        }
                        if(state == RELEASE_To_REFRESH) {
                            state = REFRESHING;
                            updateHeaderView();
                            notifyRefresh();
                        }
                    }
                    touchStarted = false;
                    released = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                	int yMove = (int)ev.getY();
                	if(!touchStarted && firstVisibleItem == 0) {
                      touchStarted = true;
                      startY = yMove;
                    }
                    if(state != REFRESHING && touchStarted && state != LOADING) {
                        if(state == RELEASE_To_REFRESH) {
                            // Keeps the list pinned to its top while the header is being dragged.
                            setSelection(0);
                            // Dragging back below the threshold returns to PULL_To_REFRESH, and
                            // dragging above the start point returns to DONE. Example: with a 120
                            // px header, 180 px of travel gives 90 < 120, so the state drops to
                            // PULL_To_REFRESH.
                            if(((yMove - startY) / 2 < headerHeight)
                                    && (yMove - startY) > 0) {
                                state = PULL_To_REFRESH;
                                updateHeaderView();
                            } else if(yMove - startY <= 0) {
                                state = DONE;
                                updateHeaderView();
                            }
                        }
                        if(state == PULL_To_REFRESH) {
                            setSelection(0);
                            // Half of the travel is compared with the header height, so the finger
                            // must move twice that height: 240 px for a 120 px header. The
                            // division truncates.
                            if(((yMove - startY) / 2) >= headerHeight) {
                                state = RELEASE_To_REFRESH;
                                released = true;
                                updateHeaderView();
                            } else if(yMove - startY <= 0) {
                                state = DONE;
                                updateHeaderView();
                            }
                        }

                        // The first 20 px of travel are ignored, so small movements do not start a
                        // pull.
                        if (state == DONE && yMove - startY > 20) {
                            state = PULL_To_REFRESH;
                            updateHeaderView();
                        }

                        // The blocks above run in sequence, so a state change made in one is
                        // applied by the next. The padding reveals the header by half the travel.
                        // Example: a height of 120 and travel of 100 give padding -70, which shows
                        // 50 px of header.
                        if(state == PULL_To_REFRESH) {
                            headerView.setPadding(0, -1 * headerHeight
                                    + (yMove - startY) / 2, 0, 0);
                        }
                        if(state == RELEASE_To_REFRESH) {
                            headerView.setPadding(0, (yMove - startY) / 2 - headerHeight, 0, 0);
                        }
                    }
                    break;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Redraws the header for the current state. REFRESHING pins it fully open with the spinner,
     * and DONE hides it again with the down arrow restored.
     */
    private void updateHeaderView() {
        switch(state) {
            case RELEASE_To_REFRESH:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);

                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipAnimation);

                titleText.setText(R.string.released_to_refresh);
                break;
            case PULL_To_REFRESH:
                titleText.setVisibility(View.VISIBLE);

                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);

                progressBar.setVisibility(View.GONE);

                if(released) {
                    released = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(reverseAnimation);
                }

                titleText.setText(R.string.pull_to_refresh);
                break;
            case REFRESHING:
                headerView.setPadding(0, 0, 0, 0);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                titleText.setText(R.string.refreshing);
                break;
            case DONE:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.arrow_down);
                arrowImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                titleText.setText(R.string.pull_to_refresh);
                break;
        }
    }

    private void notifyRefresh() {
        if(refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Has to be called once loading ends, because REFRESHING blocks all pulls. It also stamps the
     * header with the current time as month-day and hour:minute.
     */
    public void onRefreshComplete() {
        state = DONE;
        SimpleDateFormat format = new SimpleDateFormat("MM-dd  HH:mm");
        String date = format.format(new Date());
        timeText.setText(context.getResources().getString(R.string.refresh_time) + date);
        updateHeaderView();
    }

    public int getState() {
        return this.state;
    }

    /**
     * onRefresh is called when a pull is released past the threshold.
     */
    public interface OnRefreshListener {
        public void onRefresh();
        public void onChanged();
    }
}
