/*
 * Holds one row of the first-time list. Inflation creates two FTListItemHolder objects, one per
 * side, and a single FTListItemClickListener serves both sides. setInfo hands each holder its slot
 * type and record, and setImageOrVideoBitmap sends a loaded picture to the chosen side. The row
 * position and listener must be set on each bind, because the static accessors expose them, along
 * with the two tap targets, to code outside the view.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dw.btime.shopping.R;

import java.util.Date;

import unnamed.FTListItemClickListener;
import unnamed.FTListItemHolder;

/**
 * A first-time list row with a left and a right slot, each bound by an FTListItemHolder. A tap on
 * a slot reports which side it was (true for the left one) and the row position.
 */
public class FTListItemView extends LinearLayout {

    public interface OnFTItemClickListener {
        void onItemClick(boolean first, int which);
    }

    private final FTListItemHolder leftHolder;
    private final FTListItemHolder rightHolder;
    private OnFTItemClickListener listener;
    private int position;
    /**
     * The left container, paired with leftHolder.
     */
    private final View primaryTarget;
    /**
     * The right container, paired with rightHolder.
     */
    private final View secondaryTarget;

    public FTListItemView(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.first_time_list_item, this, true);
        View left = v.findViewById(R.id.rl_left_container);
        View right = v.findViewById(R.id.rl_right_container);
        leftHolder = new FTListItemHolder(left, true);
        rightHolder = new FTListItemHolder(right, false);
        primaryTarget = left;
        secondaryTarget = right;
        // One listener instance for both sides, so it has to tell them apart by the clicked view.
        FTListItemClickListener click = new FTListItemClickListener(this);
        left.setOnClickListener(click);
        right.setOnClickListener(click);
    }

    public static View getPrimaryTarget(FTListItemView view) {
        return view.primaryTarget;
    }

    public static View getSecondaryTarget(FTListItemView view) {
        return view.secondaryTarget;
    }

    public static OnFTItemClickListener getOnItemClickListener(FTListItemView view) {
        return view.listener;
    }

    public static int getItem(FTListItemView view) {
        return view.position;
    }

    public static void showView(View view) {
        // Visibility is written only when it differs, so an unchanged state causes no extra
        // invalidate.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public void setPosition(int position) {
        // Stored only. It is what getItem returns, so a recycled row reports a stale position
        // until this is called again.
        this.position = position;
    }

    public void setOnFTItemClickListener(OnFTItemClickListener l) {
        listener = l;
    }

    /**
     * Binds both slots; times are told relative to the baby's birthday.
     */
    public void setInfo(FTListItem item, Date birthday) {
        if (item == null) {
            // A null item leaves both slots showing their previous contents.
            return;
        }
        leftHolder.bind(item.type1, item.acti1, birthday);
        rightHolder.bind(item.type2, item.acti2, birthday);
    }

    /**
     * The first flag picks the left holder, matching the side flag reported on taps.
     */
    public void setImageOrVideoBitmap(Bitmap bitmap, boolean video, boolean first) {
        (first ? leftHolder : rightHolder).setPhoto(bitmap, video);
    }
}
