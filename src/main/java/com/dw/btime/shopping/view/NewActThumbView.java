/*
 * Builds a table of photo cells for a list of file paths, four to a row, plus a trailing add cell
 * while more photos are allowed. Each call to setFiles rebuilds all cells first and then asks the
 * inherited loadThumb to fetch bitmaps. These arrive through setImageThumb by index. Clicks and
 * touches go to the inherited mListener: thumbnails report the index kept in their tag, and the
 * add cell asks to add.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos attached to a new record (or event post): thumbnails in rows of four, followed by an
 * add cell while fewer than the maximum count are attached. A tap on a thumbnail reports its
 * index, a tap on the add cell asks the listener to add more.
 */
public class NewActThumbView extends BaseThumbView implements View.OnClickListener, View.OnTouchListener {
    private static final int COLUMNS = 4;
    private static final int PLACEHOLDER_COLOR = 0xffd8d8d8;
    private static final int ADD_COLOR = 0xffeeeeee;

    private final List<ImageView> mCells = new ArrayList<ImageView>();
    private ImageView mAddCell;
    private final int mMargin;
    private final int mThumbSize;

    public NewActThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp margin. The cell size is then whatever remains of the screen width after five
        // margins, split four ways. For example, at density 2 on a 720 px screen the margin is 12
        // and the cell is (720 - 60) / 4 = 165 px.
        mMargin = (int) (6 * getResources().getDisplayMetrics().density);
        mThumbSize = (getResources().getDisplayMetrics().widthPixels - mMargin * (COLUMNS + 1)) / COLUMNS;
    }

    public void setFiles(List<String> files) {
        setFiles(null, files);
    }

    /** files: local paths, or cache paths of the record's remote photos (found in photos). */
    public void setFiles(List<ActiListItem.ItemPhoto> photos, List<String> files) {
        // The cells are rebuilt before loading, so every index that loadThumb reports already has
        // its ImageView.
        build(files != null ? files.size() : 0);
        if (files != null && !files.isEmpty()) {
            loadThumb(files, photos, mThumbSize, mThumbSize);
        }
    }

    public void setEventFiles(List<String> files) {
        setFiles(null, files);
    }

    @Override
    public void setImageThumb(Bitmap bitmap, int index) {
        // Indexes outside the current cells are ignored, for example a load that finishes after a
        // rebuild with fewer files.
        if (index >= 0 && index < mCells.size()) {
            if (bitmap != null) {
                mCells.get(index).setImageBitmap(bitmap);
            } else {
                mCells.get(index).setImageDrawable(null);
            }
        }
    }

    private void build(int count) {
        removeAllViews();
        mCells.clear();
        mAddCell = null;
        // One extra add cell is added while the count is below mMaxPhotoCount, or always when that
        // limit is 0 or less. With a limit of 9, three files give four cells in one row, and nine
        // files give nine cells with no add cell.
        int total = count < mMaxPhotoCount || mMaxPhotoCount <= 0 ? count + 1 : count;
        TableRow row = null;
        for (int i = 0; i < total; i++) {
            // Every fourth cell starts a new TableRow. Only the left and top margins are set, so
            // the right edge has no margin of its own.
            if (i % COLUMNS == 0) {
                row = new TableRow(getContext());
                addView(row);
            }
            ImageView cell = new ImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(mThumbSize, mThumbSize);
            lp.leftMargin = mMargin;
            lp.topMargin = mMargin;
            cell.setLayoutParams(lp);
            cell.setOnClickListener(this);
            if (i < count) {
                cell.setBackgroundColor(PLACEHOLDER_COLOR);
                // The tag holds the file index that onClick reports.
                cell.setTag(Integer.valueOf(i));
                mCells.add(cell);
            } else {
                cell.setBackgroundColor(ADD_COLOR);
                cell.setScaleType(ImageView.ScaleType.CENTER);
                cell.setImageResource(android.R.drawable.ic_input_add);
                // Only the add cell gets a touch listener, so onTouch sees no thumbnail touches.
                cell.setOnTouchListener(this);
                mAddCell = cell;
            }
            row.addView(cell);
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        // The add cell is matched by identity. Thumbnails are recognised by their Integer tag.
        if (v == mAddCell) {
            mListener.onAdd();
        } else if (v.getTag() instanceof Integer) {
            mListener.onThumbClick((Integer) v.getTag());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mAddCell && mListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // If the listener returns true, the down event is consumed, and the add cell's click
            // does not fire for that gesture.
            return mListener.onAddTouch();
        }
        return false;
    }
}
