/*
 * Wraps a MallCrazyCategoryHorizonal strip together with a pull-more view. It passes the set item,
 * showAll flag and click listener down to the strip and registers itself as the strip's pull
 * listener, so the strip can show or hide the pull view through onPullVisible. The listener and
 * flag are also kept here and exposed through static accessors to the pull-more click listener,
 * which is built with this view.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dw.btime.shopping.R;

import unnamed.MallPinnedRecommMoreClickListener;

public class MallPinnedListItemView extends RelativeLayout implements MallCrazyCategoryHorizonal.OnPullUIListener {
    private MallPinnedListItemView.OnSetItemClickListener itemClickListener;

    private MallCrazyCategoryHorizonal categoryView;
    private View pullView;
    private boolean showAll;

    public MallPinnedListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain tv_recomm_pull_more, since its click listener is set without a
        // null check.
        categoryView = (MallCrazyCategoryHorizonal) findViewById(R.id.category_view);
        pullView = findViewById(R.id.tv_recomm_pull_more);
        pullView.setOnClickListener(new MallPinnedRecommMoreClickListener(this));
    }

    /**
     * Call after inflation: before onFinishInflate categoryView is null, so only the listener and
     * flag are stored and nothing reaches the strip.
     */
    public void setInfo(MallPinnedListItemView.OnSetItemClickListener itemClickListener, MallSetListItem item, boolean showAll) {
        this.itemClickListener = itemClickListener;
        this.showAll = showAll;
        if (categoryView != null) {
            categoryView.setOnPullUIListener(this);
            categoryView.setInfo(item, showAll);
            categoryView.setListener(itemClickListener);
        }
    }

    public void updateHorizontalIndex(int position) {
        if (categoryView != null) {
            categoryView.updateCategory(position);
        }
    }

    public MallCrazyCategoryHorizonal getBTHorizontal() {
        return categoryView;
    }

    @Override
    public void onPullVisible(boolean visible) {
        if (pullView != null) {
            if (visible) {
                pullView.setVisibility(View.VISIBLE);
            } else {
                pullView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnSetItemClickListener {
        public void onSetItemClick(long sId, boolean changeSet, boolean showAll);
    }

    // Accessors for the "more" click listener (package unnamed).
    public static MallPinnedListItemView.OnSetItemClickListener getItemClickListener(MallPinnedListItemView view) {
        return view.itemClickListener;
    }

    public static boolean isShowAll(MallPinnedListItemView view) {
        return view.showAll;
    }
}
