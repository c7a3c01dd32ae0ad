/*
 * Shows a purchased good's name and picture with a comment link, reusing the base binding from
 * MallGoodItemBaseView. setInfo stores the item's gid, and the comment text gets a listener built
 * around this view. The static accessors let code outside the class read the registered
 * OnMallCommentItemClickListener and that gid.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import unnamed.MallGoodCommentItemClickListener;

public class MallGoodCommentItemView extends MallGoodItemBaseView {

    private TextView commentTv;
    private OnMallCommentItemClickListener clickListener;
    private long gid;

    public MallGoodCommentItemView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.mall_comment_list_item, this, true);

        mPageView = (FrameLayout) v.findViewById(R.id.fl_page);
        mThumbIv = (ImageView) v.findViewById(R.id.iv_thumb);
        mNameTv = (TextView) v.findViewById(R.id.tv_name);
        commentTv = (TextView) v.findViewById(R.id.tv_comment);

        // Only the comment text is clickable; the listener is attached once and holds the view,
        // not an item.
        commentTv.setOnClickListener(new MallGoodCommentItemClickListener(MallGoodCommentItemView.this));
    }

    @Override
    public void setInfo(MallGoodItem item) {
        super.setInfo(item);

        if (item != null) {
            // A null item keeps the previous gid, which stays 0 if no item was ever bound.
            gid = item.gid;
        }
    }

    public void setmListener(OnMallCommentItemClickListener mListener) {
        this.clickListener = mListener;
    }

    public interface OnMallCommentItemClickListener {
        void OnMallCommentItemClick(long gid);
    }

    // Accessors used by the click listener classes.
    public static OnMallCommentItemClickListener getClickListener(MallGoodCommentItemView view) {
        return view.clickListener;
    }

    public static long getGid(MallGoodCommentItemView view) {
        return view.gid;
    }
}
