/*
 * Shows the post-count header above an event's post list, with a two-option scope switch and a
 * loading indicator. setPostNum formats the count and then calls changeScope. changeScope labels
 * the two options by whether the list is a rank list and highlights the one matching the scope
 * string, hiding the switch for any other scope. Taps on the switch go to a separate listener
 * object, which reaches the registered OnScopeChangeListener through the static accessor.
 */
package com.dw.btime.shopping.event.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import unnamed.PostScopeClickListener;

public class EventPostScopeItemView extends RelativeLayout {
    private View loadingView;
	private View scopeView;
	private TextView postNumView;
	private TextView firstScopeText;
	private TextView secondScopeText;
	
	/**
	 * Set only through setOnScopeChangeListener; it may be null until a caller registers one.
	 */
	private EventPostScopeItemView.OnScopeChangeListener scopeChangeListener;

	// Accessor used by the scope click listener.
	public static EventPostScopeItemView.OnScopeChangeListener getScopeChangeListener(EventPostScopeItemView view) {
		return view.scopeChangeListener;
	}
	
	/**
	 * The click listener is attached to the whole scope layout rather than to each option, so one
	 * callback covers taps on either text.
	 */
	public EventPostScopeItemView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pt_post_scope, this, true);
		loadingView = view.findViewById(R.id.loading_view);
		scopeView = view.findViewById(R.id.post_scope_layout);
		postNumView = (TextView) view.findViewById(R.id.posts_count);
		firstScopeText = (TextView) view.findViewById(R.id.first_view);
		secondScopeText = (TextView) view.findViewById(R.id.second_view);
		
		scopeView.setOnClickListener(new PostScopeClickListener(this));
	}
	
	/**
	 * Negative counts are shown as 0. Topic types 0 and 2 use the normal count string and any
	 * other type the pin string, and the switch is then refreshed for the scope.
	 */
	public void setPostNum(int num, int topicType, String scope, boolean isRank) {
		if (num < 0) {
			num = 0;
		}
		if (topicType == 0 || topicType == 2) {
			postNumView.setText(getResources().getString(R.string.string_event_posts_count_normal, num));
		} else {
			postNumView.setText(getResources().getString(R.string.string_event_posts_count_pin, num));
		}
		changeScope(scope, isRank);
	}
	
	/**
	 * In rank mode the options read rules and vote, with "latest" highlighting the first and
	 * "rank" the second. Otherwise they read most popular and time, with "hot" highlighting the
	 * first and "latest" the second. So "latest" selects different sides in the two modes, and any
	 * other scope, null included, hides the switch.
	 */
	public void changeScope(String scope, boolean isRank){
	    if(isRank) {
            firstScopeText.setText(R.string.string_event_rules);
            secondScopeText.setText(R.string.string_event_vote);
            if ("latest".equals(scope)) {// 按时间投票
                setScopeVisible(true);
                // The selected option gets the select color and no background, and the other gets
                // the unselect color with the scope background drawable.
                firstScopeText.setTextColor(getResources().getColor(R.color.event_post_scope_text_select_color));
                firstScopeText.setBackgroundResource(0);
                secondScopeText.setTextColor(getResources().getColor(R.color.event_post_scope_text_unselect_color));
                secondScopeText.setBackgroundResource(R.drawable.event_post_scope_bg);
            } else if ("rank".equals(scope)) {// 排行
                setScopeVisible(true);
                firstScopeText.setTextColor(getResources().getColor(R.color.event_post_scope_text_unselect_color));
                firstScopeText.setBackgroundResource(R.drawable.event_post_scope_bg);
                secondScopeText.setBackgroundResource(0);
                secondScopeText.setTextColor(getResources().getColor(R.color.event_post_scope_text_select_color));
            } else {
                setScopeVisible(false);
            }
        }else {
            firstScopeText.setText(R.string.string_event_mostpop);
            secondScopeText.setText(R.string.string_event_time);
            if ("hot".equals(scope)) {// 最火的
                setScopeVisible(true);
                firstScopeText.setTextColor(getResources().getColor(R.color.event_post_scope_text_select_color));
                firstScopeText.setBackgroundResource(0);
                secondScopeText.setTextColor(getResources().getColor(R.color.event_post_scope_text_unselect_color));
                secondScopeText.setBackgroundResource(R.drawable.event_post_scope_bg);
            } else if ("latest".equals(scope)) {// 最新的
                setScopeVisible(true);
                firstScopeText.setTextColor(getResources().getColor(R.color.event_post_scope_text_unselect_color));
                firstScopeText.setBackgroundResource(R.drawable.event_post_scope_bg);
                secondScopeText.setBackgroundResource(0);
                secondScopeText.setTextColor(getResources().getColor(R.color.event_post_scope_text_select_color));
            } else {
                setScopeVisible(false);
            }
        }
	}
	/**
	 * Hiding uses INVISIBLE, so the switch keeps its space, while setLoadingVisible uses GONE.
	 * Both change visibility only when it differs and do nothing if the view was not found.
	 */
	public void setScopeVisible(boolean isVisible) {
		if (scopeView != null) {
			if (isVisible) {
				if (scopeView.getVisibility() == View.GONE || scopeView.getVisibility() == View.INVISIBLE) {
					scopeView.setVisibility(View.VISIBLE);
				}
			} else {
				if (scopeView.getVisibility() == View.VISIBLE) {
					scopeView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

    public void setLoadingVisible(boolean isVisible) {
        if (loadingView != null) {
            if (isVisible) {
                if (loadingView.getVisibility() == View.GONE || loadingView.getVisibility() == View.INVISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
    }
	
	/**
	 * Replaces any earlier listener; passing null clears it.
	 */
	public void setOnScopeChangeListener(EventPostScopeItemView.OnScopeChangeListener l) {
		this.scopeChangeListener = l;
	}

    public interface OnScopeChangeListener {
    	public void onChange();
    }
}
