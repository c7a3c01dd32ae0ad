/*
 * A ListView whose header is a share toolbar kept off-screen by a negative top padding equal to
 * its measured height. Dragging down at the top of the list reveals it, and showToolBar also does.
 * onTouchEvent runs a state machine over pullState only while refreshable is true and the list
 * sits at position 0. On ACTION_MOVE it moves the header padding, and on ACTION_UP it decides
 * whether the toolbar stays open. Taps on the three share buttons reach OnShareListener as type 1,
 * 2 or 3.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class ShareListView extends ListView{
	public static final int PULL_DOWN_TO_SHARE = 1;
	public static final int PULL_DOWN_TO_BOTTOM = 2;
	public static final int PULL_UP_TO_HIDE = 3;
	public static final int PULL_UP_TO_TOP = 4;
	public static final int DONE = 5;
	
	private View headerView;
	private int headerHeight = 0;
	private int startY;
	private boolean dragging;
	private int pullState;
	private boolean refreshable;
	private ShareListView.OnShareListener shareListener;
	/**
	 * These start at -1 and change only through their setters. Until the owner keeps them current,
	 * no drag can begin, because both the down and move handlers require firstVisibleItem == 0.
	 */
	private int firstVisibleItem = -1;
	private int visibleItemCount = -1;
	private int totalItemCount = -1;
	private boolean toolBarShown = false;
	
	public static ShareListView.OnShareListener getShareListener(ShareListView view) {
		return view.shareListener;
	}

	public ShareListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initHeaderView(context);
	}

	private void initHeaderView(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.auto_refresh_head, null);
	    
		TextView sinaShareBtn = (TextView) headerView.findViewById(R.id.sinaShareBtn);
		sinaShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shareListener != null)
					shareListener.onClick(1);
			}
		});
		
		TextView qqShareBtn = (TextView) headerView.findViewById(R.id.qqShareBtn);
		qqShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shareListener != null)
					shareListener.onClick(2);
			}
		});
		
		TextView qzoneShareBtn = (TextView) headerView.findViewById(R.id.qzoneShareBtn);
		qzoneShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shareListener != null)
					shareListener.onClick(3);
			}
		});
		
		TextView cancelShareBtn = (TextView) headerView.findViewById(R.id.cancelShareBtn);
		cancelShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideToolBar();
			}
		});
		
		// The header is measured before any layout pass so headerHeight is known here; padding by
		// minus that height then hides it fully, and it is added as a header that cannot be
		// selected.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		this.addHeaderView(headerView, null, false);
		pullState = DONE;
		refreshable = false;
	}
	
	/**
	 * The header was inflated with a null root, so it has no layout params; defaults of full width
	 * and wrap-content height are used, and any height that is not a fixed positive value is
	 * measured unconstrained.
	 */
	private void measureView(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		v.measure(childWidthSpec, childHeightSpec);
	}
	
	public void setOnShareListener(ShareListView.OnShareListener l) {
		shareListener = l;
	}
	
	public boolean isRefreshable() {
		return refreshable;
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}

	public void setTotalItemCount(int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}

	public int getVisibleItemCount() {
		return visibleItemCount;
	}

	public void setVisibleItemCount(int visibleItemCount) {
		this.visibleItemCount = visibleItemCount;
	}

	public int getFirstVisibleItem() {
		return firstVisibleItem;
	}

	public void setFirstVisibleItem(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int tempY;
		if(refreshable) {
			if(getFirstVisiblePosition() == 0) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (firstVisibleItem == 0) {
							startY = (int)event.getY();
						}
						break;
					// If the toolbar was hidden, it opens from PULL_DOWN_TO_BOTTOM, or from
					// PULL_DOWN_TO_SHARE only past half the header: with headerHeight 120, a 70 px
					// drag opens it and a 50 px drag closes it. If it was shown, only the two
					// pull-up states hide it.
					case MotionEvent.ACTION_UP:
						tempY = (int)event.getY();
						if(!toolBarShown) {
							if (pullState == PULL_DOWN_TO_BOTTOM) {
								showToolBar();
							}
							else if(pullState == PULL_DOWN_TO_SHARE) {
								if(tempY - startY > headerHeight / 2) {
									showToolBar();
								}
								else {
									hideToolBar();
								}
							}
							else {
								hideToolBar();
							}
						}
						else {
							if(pullState == PULL_UP_TO_HIDE || pullState == PULL_UP_TO_TOP) {
								hideToolBar();
							}
							else {
								showToolBar();
							}
						}
						startY = 0;
						pullState = DONE;
						dragging = false;
						break;
						
					case MotionEvent.ACTION_MOVE:
						tempY = (int)event.getY();
						
						// The drag origin is the first move seen while item 0 is first visible,
						// not the down point, so a fling that reaches the top starts measuring
						// from there.
						if(!dragging) {
							if(firstVisibleItem == 0) {
								dragging = true;
								startY = tempY;
							}
						}
						
						if(dragging) {
							if(!toolBarShown) {
								// These checks run in sequence on one event, so a state set by one
								// is handled by the next, and the padding below always sees the
								// final state. Drag is damped by 1.7, so with headerHeight 120 the
								// header is fully shown after about 204 px.
								if(pullState == PULL_DOWN_TO_BOTTOM) {
									setSelection(0);
									if((tempY - startY) / 1.7f < headerHeight && tempY - startY > 0) {
										pullState = PULL_DOWN_TO_SHARE;
									}
									else if(tempY - startY <= 0) {
										pullState = DONE;
									}
								}
								
								if(pullState == PULL_DOWN_TO_SHARE) {
									setSelection(0);
									if((tempY - startY) / 1.7f >= headerHeight) {
										pullState = PULL_DOWN_TO_BOTTOM;
									}
									else if(tempY - startY <= 0) {
										pullState = DONE;
									}
								}
								
								if(pullState == DONE) {
									// Downward moves of 20 px or less are ignored before the
									// header starts to follow.
									if (tempY - startY > 20) {
										pullState = PULL_DOWN_TO_SHARE;
									}
								}
								
								if(pullState == PULL_DOWN_TO_SHARE) {
									headerView.setPadding(0, (int)((-1 * headerHeight) + (tempY - startY) / 1.7f), 0, 0);
								}
								if(pullState == PULL_DOWN_TO_BOTTOM) {
									// Past full reveal the padding turns positive and the header
									// overstretches; a 255 px drag with headerHeight 120 gives 30
									// px.
									headerView.setPadding(0, (int)((tempY - startY) / 1.7f - headerHeight), 0, 0);
								}
								
							}
							else {			
								// Pulling up to close only works when the last item is visible.
								if(firstVisibleItem + visibleItemCount == totalItemCount) {
									// Drifting back above -headerHeight from PULL_UP_TO_TOP drops
									// to DONE. The DONE check below can then move straight back to
									// PULL_UP_TO_HIDE in the same event while the drag is still
									// below -5.
									if(pullState == PULL_UP_TO_TOP) {
										setSelection(0);
										if((tempY - startY) / 1.7f > -1 * headerHeight && tempY - startY < 0) {
											pullState = DONE;
										}
										else if(tempY - startY > 0) {
											pullState = DONE;
										}
									}
									
									if(pullState == PULL_UP_TO_HIDE) {
										setSelection(0);
										if((tempY - startY) / 1.7f <= -1 * headerHeight) {
											pullState = PULL_UP_TO_TOP;
										}
										else if(tempY - startY > 0) {
											pullState = DONE;
										}
									}
									
									if(pullState == DONE) {
										if (tempY - startY < -5) {
											pullState = PULL_UP_TO_HIDE;
										}
									}
									
									if(pullState == PULL_UP_TO_HIDE) {
										// The damped negative drag slides the open header up; a
										// -60 px drag gives -35 px.
										headerView.setPadding(0, (int)((tempY - startY) / 1.7f), 0, 0);
									}
									
								}								
							}
						}
						break;
				}
			}
		}
		// The event is always passed on, so list scrolling and clicks keep working under the pull
		// logic.
		return super.onTouchEvent(event);
	}
	
	public void showToolBar() {
		if(!toolBarShown) {
			toolBarShown = true;
			headerView.setPadding(0, 0, 0, 0);
		}
	}
	
	public void hideToolBar() {
		if(toolBarShown) {
			toolBarShown = false;
		}
		// Padding is reset even when already hidden, so a partial pull that ends hidden snaps the
		// header back off-screen.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
	}
	
	public boolean isShow() {
		return toolBarShown;
	}

    public interface OnShareListener {
    	public abstract void onClick(int type);	
    }
}
