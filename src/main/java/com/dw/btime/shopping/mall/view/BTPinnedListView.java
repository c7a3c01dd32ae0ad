/*
 * A ListView that keeps a floating copy of a horizontal category strip in step with the list
 * scroll. It registers itself as its own scroll listener and forwards every callback to an
 * optional external listener. It also finds the first visible MallPinnedListItemView and reads
 * that row's horizontal strip. Section layout questions go to a BTPinnedListAdapter using data
 * positions, which are list positions minus header views; the adapter prepares, shows, hides and
 * re-indexes the pinned view. pinnedIndex remembers the last index pushed, so repeated scroll
 * callbacks do not update the same section again.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dw.btime.shopping.R;

import android.widget.ListAdapter;
public class BTPinnedListView extends ListView implements AbsListView.OnScrollListener {
    private OnScrollListener externalScrollListener;
    private BTPinnedListView.BTPinnedListAdapter pinnedAdapter;
    private View pinnedView;
    private MallCrazyCategoryHorizonal pinnedHorizontal;
    /**
     * Last section index sent to updatePinnedView; it starts at 0.
     */
    private int pinnedIndex;
    /**
     * Distance in pixels from the list top at which a section row counts as having reached the
     * pinned strip.
     */
    private int pinnedTopOffset;
    /**
     * True during touch scrolls and flings; onScroll recomputes the index only while this is set.
     */
    private boolean scrolling = false;

	public BTPinnedListView(Context arg0) {
		super(arg0);
		init();
	}

	public BTPinnedListView(Context arg0, AttributeSet arg1) {
		super(arg0, arg1);
		init();
	}

	public BTPinnedListView(Context arg0, AttributeSet arg1, int arg2) {
		super(arg0, arg1, arg2);
		init();
	}
	
	private void init() {
	    setOnScrollListener(this);
	    pinnedTopOffset = getResources().getDimensionPixelSize(R.dimen.mall_category_title_height);
	}
	
	public void setBTScrollListener(OnScrollListener listener) {
	    externalScrollListener = listener;
	}
	
	/**
	 * A null adapter is ignored, and the previous adapter stays in place.
	 */
	public void setTBPinnedListAdapter(BTPinnedListView.BTPinnedListAdapter adapter) {
	    if(adapter != null){
	        pinnedAdapter = adapter;
	        setAdapter(adapter);
	    }
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    if(externalScrollListener != null){
	        externalScrollListener.onScrollStateChanged(view, scrollState);
	    }
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
		    // The refresh runs when a scroll comes to rest, before scrolling is cleared.
		    refreshPinnedView();
		    scrolling = false;
		    break;
		case SCROLL_STATE_FLING:
		    scrolling = true;
		    break;
		case SCROLL_STATE_TOUCH_SCROLL:
		    scrolling = true;
            break;
		}
	}
	
	private void refreshPinnedView() {
	    if(pinnedAdapter != null && pinnedHorizontal != null){
    	    int firstVisibleItem = getFirstVisiblePosition();
            int lastVisibleItem = getLastVisiblePosition();
            int headerViewCount = getHeaderViewsCount();
            // Data position of the first visible row; it is negative while header views are at the
            // top.
            int firstVisibleDataPos = firstVisibleItem - headerViewCount;
            int nextNeedPinnedPosition = pinnedAdapter.getNextPinnedItemPosition(firstVisibleDataPos);
            // The section is judged from the first row alone only when the next section row is off
            // screen; when that row is visible, this method leaves the index alone.
            if(nextNeedPinnedPosition + headerViewCount < firstVisibleItem ||
                    nextNeedPinnedPosition + headerViewCount > lastVisibleItem){
                int pinnedIndex = pinnedAdapter.getLastPinnedItemIndex(firstVisibleDataPos);
                // An index of 0 or less is not pushed here, and an unchanged index is skipped.
                if(pinnedIndex > 0 && pinnedIndex != this.pinnedIndex){
                    this.pinnedIndex = pinnedIndex;
                    int scrollX = pinnedHorizontal.getBTScrollX();
                    pinnedAdapter.updatePinnedView(pinnedHorizontal, true, scrollX, pinnedIndex);
                }
            }
	    }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	    if(externalScrollListener != null){
	        externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	    }
	    // The pinned row is looked up once, from the first visible child of that type, and is then
	    // kept.
	    if(pinnedView == null){
    	    for(int i=0; i<visibleItemCount; i++){
    	        View child = getChildAt(i);
                if(child != null && child instanceof MallPinnedListItemView){
                    setPinnedView(child);
                    break;
                }
    	    }
	    }
	    
	    int headerViewCount = getHeaderViewsCount();
	    int firstVisibleDataPos = firstVisibleItem - headerViewCount;
	    if(pinnedAdapter != null && pinnedAdapter.getCount() > 0){
	        // When the first visible data row comes before the first section row, the strip is
	        // hidden with its current scroll and index, unless the pinned row sits exactly at the
	        // top.
	        if(pinnedAdapter.getFirstPinnedPosition() > firstVisibleDataPos && pinnedHorizontal != null){
	            if(pinnedView.getTop() != 0){
    	            pinnedAdapter.updatePinnedView(pinnedHorizontal, false, pinnedHorizontal.getBTScrollX(), pinnedHorizontal.getBTIndex());
	            }
	        }
            // This is the closest section row at or above the first visible row. If it is a pinned
            // type and the strip is hidden, the strip is prepared with the current scroll and
            // index, and is shown once the list has reached that row.
            int lastPinnedPosition = pinnedAdapter.getLastPinnedPosition(firstVisibleDataPos);
            if(isPinnedPosition(lastPinnedPosition) &&
                    (!pinnedAdapter.isPinnedViewVisible())){
                if(pinnedView != null && pinnedHorizontal != null){
                    int scrollX = pinnedHorizontal.getBTScrollX();
                    //get current pinned index
                    int pinnedIndex = pinnedHorizontal.getBTIndex();
                    //prepare the pinned view
                    pinnedAdapter.preparePinnedView(scrollX, pinnedIndex);
                    
                    if(firstVisibleDataPos >= lastPinnedPosition){
                        pinnedAdapter.updatePinnedView(pinnedHorizontal, true, scrollX, pinnedIndex);
                    }
                }else{
                    // Without the pinned row or its strip nothing further can be updated, so the
                    // callback ends here.
                    return;
                }
            }
            
            // While the strip is showing and the user scrolls or flings, the index follows
            // whichever section has crossed the top band.
            if(pinnedAdapter.isPinnedViewVisible() && scrolling && 
                    pinnedView != null && pinnedHorizontal != null){
                int scrollX = pinnedHorizontal.getBTScrollX();
                int pinnedIndex = computePinnedIndex(firstVisibleDataPos, firstVisibleItem, visibleItemCount, headerViewCount);
                if(pinnedIndex >= 0 && this.pinnedIndex != pinnedIndex){
                    this.pinnedIndex = pinnedIndex;
                    pinnedAdapter.updatePinnedView(pinnedHorizontal, true, scrollX, pinnedIndex);
                }
            }
        }
	}
	
	/**
	 * Records an index set from outside, so a later scroll callback with the same index does not
	 * push it again; negative values are ignored.
	 */
	public void setBTIndex(int index){
	    if(index >= 0 && index != pinnedIndex){
            pinnedIndex = index;
	    }
	}
	
	/**
	 * Returns -1 when there is no adapter, no next section row, or that row is off screen.
	 * Example: with 1 header, first visible item 5 and the next section at data position 6, the
	 * row is list position 7 and child 2. If its top is within pinnedTopOffset the next section's
	 * index is used, otherwise the previous one's.
	 */
	private int computePinnedIndex(int firstVisibleDataPos, int firstVisibleItem, int visibleItemCount, int headerViewCount){
	    int pinnedIndex = -1;
	    if(pinnedAdapter != null){
            int nextNeedPinnedPosition = pinnedAdapter.getNextPinnedItemPosition(firstVisibleDataPos);
            if(nextNeedPinnedPosition >= 0){
                if(nextNeedPinnedPosition + headerViewCount >= firstVisibleItem &&
                        nextNeedPinnedPosition + headerViewCount < firstVisibleItem+visibleItemCount){
                    View nextNeedPinnedView = getChildAt(nextNeedPinnedPosition + headerViewCount - firstVisibleItem);
                    if(nextNeedPinnedView != null){
                        int top = nextNeedPinnedView.getTop();
                        if(top <= pinnedTopOffset){
                            pinnedIndex = pinnedAdapter.getNextPinnedItemIndex(firstVisibleDataPos);
                        }else{
                            pinnedIndex = pinnedAdapter.getLastPinnedItemIndex(firstVisibleDataPos);
                        }
                    }
                }
            }
	    }
        return pinnedIndex;
	}
	
	/**
	 * Stores the view and its horizontal strip together, and only for a MallPinnedListItemView;
	 * other views are ignored.
	 */
	public void setPinnedView(View pinnedView){
	    if(pinnedView != null && pinnedView instanceof MallPinnedListItemView){
	        this.pinnedView = pinnedView;
	        pinnedHorizontal = ((MallPinnedListItemView)pinnedView).getBTHorizontal();
	    }
	}
	
	private boolean isPinnedPosition(int position){
	    boolean isPinnedPosition = false;
	    // Positions outside 0 to count minus 1 are never treated as pinned.
	    if(pinnedAdapter != null && position >= 0 && position < pinnedAdapter.getCount()){
            int itemViewType = pinnedAdapter.getItemViewType(position);
            isPinnedPosition = pinnedAdapter.isPinnedViewType(itemViewType);
        }
	    return isPinnedPosition;
	}

    public interface UpdatePinnedViewListener {
        void updatePinnedView(View mallPinnedListItemView,int index);
    }

    /**
     * The positions these methods take are data positions without header views; the indexes are
     * the same values the strip reports through getBTIndex.
     */
    public interface BTPinnedListAdapter extends ListAdapter{
        boolean isPinnedViewType(int viewType);
        boolean isPinnedViewVisible();
        void preparePinnedView(int pinnedScrollX, int index);
        void updatePinnedView(View pinnedView, boolean visible, int pinnedScrollX, final int index);
        View getListPinnedChild();
        int getFirstPinnedPosition();
        int getLastPinnedPosition(int pivotPos);
        int getNextPinnedItemPosition(int firstVisibleItemPos);
        int getLastPinnedItemIndex(int pivotPos);
        int getNextPinnedItemIndex(int firstVisibleItemPos);
    }
}
