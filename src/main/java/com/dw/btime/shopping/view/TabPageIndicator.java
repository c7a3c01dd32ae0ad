/*
 * A horizontally scrolling tab strip bound to a ViewPager. setViewPager installs this view as the
 * pager's page-change listener and builds one tab per adapter page. Taps on tabs and page changes
 * both go through setCurrentItem, which records mCurrentPosition, moves the pager, marks and
 * recolors the tabs, and posts a runnable that scrolls the chosen tab into view. Page events are
 * then passed to the listener set by setOnPageChangeListener. A pager must be bound before
 * setCurrentItem or notifyDataSetChanged is called.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dw.btime.shopping.R;

import unnamed.TabContainerLayout;
import unnamed.TabScrollRunnable;
import unnamed.TabTextView;

/**
 * This widget implements the dynamic action bar tab bahavior that can change
 * across different configurations or circumstances.
 */
public class TabPageIndicator extends HorizontalScrollView 
		implements PageIndicator {
    /** Title text used when no title is provided by the adapter. */
    private static final CharSequence EMPTY_TITLE = "";

    private final TabContainerLayout mTabContainer;

    private int mSelectedTextColor;
    private int mUnselectedTextColor;

    /**
     * The page index is the tab's index among the container's children, which matches because tabs
     * are added in adapter order. The reselect callback fires only when that page was already
     * current.
     */
    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            final int oldSelected = mViewPager.getCurrentItem();
            final int newSelected = mTabContainer.indexOfChild(view);
            mViewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && mReselectedListener != null) {
                mReselectedListener.onTabReselected(newSelected);
            }
        }
    };

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private TabPageIndicator.OnTabReselectedListener mReselectedListener;
    
    private int mTabWidth;
    private int mCurrentPosition;
    /**
     * Holds the pending scroll so a newer request can cancel it, and so it can be reposted on
     * attach and removed on detach.
     */
    private Runnable mScrollRunnable;
   
    public TabPageIndicator(Context context) {
        this(context, null);
    }
    
    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        mTabContainer = new TabContainerLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(mTabContainer, new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static int getTabWidth(TabPageIndicator indicator) {
        return indicator.mTabWidth;
    }

    public static void setScrollRunnable(TabPageIndicator indicator, Runnable runnable) {
        indicator.mScrollRunnable = runnable;
    }

    public void setOnTabReselectedListener(TabPageIndicator.OnTabReselectedListener listener) {
        mReselectedListener = listener;
    }
    
    public void setTitleColor(int selectedTextColor, int unselectedTextColor){
    	this.mSelectedTextColor = selectedTextColor;
    	this.mUnselectedTextColor = unselectedTextColor;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabContainer.getChildCount();
        // With a 1080 px spec, three or more tabs get 432 px each (40%), two tabs get 540 px, and
        // a single tab or an unspecified width gives -1. The result is read through getTabWidth.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
        	if (childCount > 2) {
                mTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                mTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // Only a fixed-width strip that actually changed size rescrolls, by reapplying the current
        // item.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
        	setCurrentItem(mCurrentPosition);
        }
    }
    
    /**
     * Cancels any queued scroll so only the latest selection is scrolled to.
     */
    private void scrollToChild(int position, boolean needScroll) {
		final View tabView = mTabContainer.getChildAt(position);
		if (null != mScrollRunnable)
			this.removeCallbacks(mScrollRunnable);
		mScrollRunnable = new TabScrollRunnable(this, tabView, needScroll);
		post(mScrollRunnable);
	}
    
    @Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();	
		if(null != mScrollRunnable)
			post(mScrollRunnable);
	}
    
    @Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();	
		if(null != mScrollRunnable)
			removeCallbacks(mScrollRunnable);
	}

    private void addTab(int index, CharSequence text, int iconResId) {
    	final TabTextView tabView = new TabTextView(this, getContext());
    	TabTextView.setPosition(tabView, index);
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        
        tabView.setText(text);
        
        if(mCurrentPosition == index) {
        	if(mSelectedTextColor > 0)
        		tabView.setTextColor(mSelectedTextColor);
        }
        else {
        	if(mUnselectedTextColor > 0)     		
        		tabView.setTextColor(mUnselectedTextColor);
        }
        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        
        // Width 0 with weight 1 makes tabs share the container width equally, with the content
        // padding as margin on both sides.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        int spacing = getResources().getDimensionPixelSize(
				R.dimen.default_content_padding);  
        lp.leftMargin = lp.rightMargin = spacing;
        mTabContainer.addView(tabView, lp);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are synced first, then the outer listener hears the page change.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
	public void setViewPager(ViewPager view) {
		// Rebinding the same pager does nothing. A different pager first unhooks the old one, and
		// a pager with no adapter is rejected before any state changes.
		if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
	}

    @Override
	public void notifyDataSetChanged() {
        // Every tab is rebuilt from scratch. A null title becomes the empty title, and icons come
        // only from an IconPagerAdapter, where 0 means no icon.
        mTabContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        IconPagerAdapter iconAdapter = null;
        if (adapter instanceof IconPagerAdapter) {
            iconAdapter = (IconPagerAdapter) adapter;
        }
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            int iconResId = 0;
            if (iconAdapter != null) {
                iconResId = iconAdapter.getIconResId(i);
            }
            addTab(i, title, iconResId);
        }
        // A saved position beyond count is set to count - 1 before being reapplied; requestLayout
        // then remeasures the new tabs.
        if (mCurrentPosition > count) {
        	mCurrentPosition = count - 1;
        }
        setCurrentItem(mCurrentPosition);
        requestLayout();
	}

    @Override
	public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Binding rebuilds tabs at the old position first; the initial position is applied
        // afterwards.
        setCurrentItem(initialPosition);
	}

    @Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        
        // Stored before the pager moves, because remeasuring and rebuilding reapply
        // mCurrentPosition.
        mCurrentPosition = item;
        
        mViewPager.setCurrentItem(item);

        final int tabCount = mTabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            final TabTextView tabView = (TabTextView) child;
            if (isSelected) {
            	scrollToChild(item, true);
                // Colors here are set only when not 0, so an unset color leaves the current one.
                if (mSelectedTextColor != 0)
                    tabView.setTextColor(mSelectedTextColor);
            } else {
                if (mUnselectedTextColor != 0)
                    tabView.setTextColor(mUnselectedTextColor);
            }
        }
      
        
	}

	/**
	 * Like setCurrentItem(int), but needScroll goes both to the pager, where it picks animated
	 * paging, and to the tab scroll runnable.
	 */
	public void setCurrentItem(int item, boolean needScroll) {
		if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        
        mCurrentPosition = item;
        
        mViewPager.setCurrentItem(item, needScroll);

        final int tabCount = mTabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            final TabTextView tabView = (TabTextView) child;
            if (isSelected) {
            	scrollToChild(item, needScroll);
                if (mSelectedTextColor != 0)
                    tabView.setTextColor(mSelectedTextColor);
            } else {
                if (mUnselectedTextColor != 0)
                    tabView.setTextColor(mUnselectedTextColor);
            }
        }
      
        
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// This does not replace the indicator on the pager; the listener receives events after the
		// indicator handles them.
		mListener = listener;
	}

	@Override
	public ViewPager getViewPager() {
		return this.mViewPager;
	}

    public interface OnTabReselectedListener{

    	void onTabReselected(int position);
    }
}
