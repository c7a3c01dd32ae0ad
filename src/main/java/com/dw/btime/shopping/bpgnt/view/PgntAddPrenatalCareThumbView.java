/*
 * Lays out up to twelve photo cells in three table rows of four, sized so that four square
 * thumbnails and five margins fill the screen width, and tracks how many cells hold photos through
 * the inherited mIndex. After inflation, onFinishInflate looks up the rows and cells, registers
 * this view as click and touch listener on each cell and sizes them all; setFiles and
 * setImageThumb rely on those references, so that step must come first. setFiles clears the old
 * add cell, stores the new photo count, hands the paths and thumbSize to the inherited loadThumb
 * and then shows only the filled cells plus, while below the inherited mMaxPhotoCount, one add
 * cell. setImageThumb fills a cell by zero-based index, while clicks and touches turn a cell into
 * a one-based position that chooses between the add callbacks and onThumbClick on the inherited
 * mListener.
 */
package com.dw.btime.shopping.bpgnt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.BaseThumbView;

import java.util.List;

/**
 * Every method addresses the twelve cells by hand, so cell n sits in row (n-1)/4 and column
 * (n-1)%4, both counted from zero; photoView6, for example, is row 1, column 1.
 */
public class PgntAddPrenatalCareThumbView extends BaseThumbView implements View.OnClickListener, View.OnTouchListener {
    /**
     * Row containers are hidden or shown as a whole by showPhotoCount, so a row with nothing to
     * show takes no space once it is GONE.
     */
    private TableRow firstRow;
    private TableRow secondRow;
    private TableRow thirdRow;
    /**
     * Cells in reading order; photoViewN is position N in onClick and onTouch and index N-1 in
     * setImageThumb and resetPlaceholder.
     */
    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private ImageView photoView4;
    private ImageView photoView5;
    private ImageView photoView6;
    private ImageView photoView7;
    private ImageView photoView8;
    private ImageView photoView9;
    private ImageView photoView10;
    private ImageView photoView11;
    private ImageView photoView12;
    // Four thumbnails per row, separated and surrounded by five margins
    private int thumbSize = (getResources().getDisplayMetrics().widthPixels
            - getResources().getDimensionPixelSize(R.dimen.pgnt_photo_margin) * 5) * 1 / 4;

    /**
     * Only the attribute-set constructor exists, so the view is built from layout XML, and its
     * rows and cells can only be looked up later, in onFinishInflate.
     */
    public PgntAddPrenatalCareThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the side length in pixels shared by every cell; integer division drops any
     * remainder, e.g. a 1080-pixel-wide screen with a 10-pixel pgnt_photo_margin gives (1080 - 10
     * * 5) / 4 = 1030 / 4 = 257.
     */
    public int getItemWidth() {
        return thumbSize;
    }

    @Override
    protected void onFinishInflate() {
        // The base class finishes first, then every cell is looked up and wired before
        // arrangePhotoGrid sizes them; calling arrangePhotoGrid earlier would size nothing,
        // because sizePhotoCell skips null views.
        super.onFinishInflate();
        // Rows are kept so that showPhotoCount can hide an entire row instead of each of its
        // cells.
        firstRow = (TableRow)findViewById(R.id.photo_view_layout_first_row);
        secondRow = (TableRow)findViewById(R.id.photo_view_layout_second_row);
        thirdRow = (TableRow)findViewById(R.id.photo_view_layout_third_row);

        // Each cell sends both clicks and raw touches to this view; when onTouch returns true the
        // touch is consumed and the cell's own click handling does not run, so onClick fires only
        // for touches that onTouch leaves alone.
        photoView1 = (ImageView)findViewById(R.id.photo_view_first_col);
        photoView1.setOnClickListener(this);
        photoView1.setOnTouchListener(this);
        photoView2 = (ImageView)findViewById(R.id.photo_view_second_col);
        photoView2.setOnClickListener(this);
        photoView2.setOnTouchListener(this);
        photoView3 = (ImageView)findViewById(R.id.photo_view_third_col);
        photoView3.setOnClickListener(this);
        photoView3.setOnTouchListener(this);
        photoView4 = (ImageView)findViewById(R.id.photo_view_fourth_col);
        photoView4.setOnClickListener(this);
        photoView4.setOnTouchListener(this);
        photoView5 = (ImageView)findViewById(R.id.photo_view_first_col_second);
        photoView5.setOnClickListener(this);
        photoView5.setOnTouchListener(this);
        photoView6 = (ImageView)findViewById(R.id.photo_view_second_col_second);
        photoView6.setOnClickListener(this);
        photoView6.setOnTouchListener(this);
        photoView7 = (ImageView)findViewById(R.id.photo_view_third_col_second);
        photoView7.setOnClickListener(this);
        photoView7.setOnTouchListener(this);
        photoView8 = (ImageView)findViewById(R.id.photo_view_fourth_col_second);
        photoView8.setOnClickListener(this);
        photoView8.setOnTouchListener(this);

        photoView9 = (ImageView)findViewById(R.id.photo_view_first_col_third);
        photoView9.setOnClickListener(this);
        photoView9.setOnTouchListener(this);
        photoView10 = (ImageView)findViewById(R.id.photo_view_second_col_third);
        photoView10.setOnClickListener(this);
        photoView10.setOnTouchListener(this);
        photoView11 = (ImageView)findViewById(R.id.photo_view_third_col_third);
        photoView11.setOnClickListener(this);
        photoView11.setOnTouchListener(this);
        photoView12 = (ImageView)findViewById(R.id.photo_view_fourth_col_third);
        photoView12.setOnClickListener(this);
        photoView12.setOnTouchListener(this);

        arrangePhotoGrid();
    }

    /**
     * Makes each cell a thumbSize square and passes its column, so that freshly built layout
     * params give the first column no left margin and the other three one pgnt_photo_margin each.
     */
    private void arrangePhotoGrid(){
        // Columns restart at 0 in every row, so photoView1, photoView5 and photoView9 are the left
        // edges of their rows.
        sizePhotoCell(photoView1, 0) ;
        sizePhotoCell(photoView2, 1) ;
        sizePhotoCell(photoView3, 2) ;
        sizePhotoCell(photoView4, 3) ;

        sizePhotoCell(photoView5, 0) ;
        sizePhotoCell(photoView6, 1) ;
        sizePhotoCell(photoView7, 2) ;
        sizePhotoCell(photoView8, 3) ;

        sizePhotoCell(photoView9, 0) ;
        sizePhotoCell(photoView10, 1) ;
        sizePhotoCell(photoView11, 2) ;
        sizePhotoCell(photoView12, 3) ;
    }

    /**
     * i is the zero-based column and matters only when the cell has no layout params yet; the cast
     * assumes any existing params are TableRow.LayoutParams, which holds when the cell sits
     * directly in a TableRow.
     */
    private void sizePhotoCell(ImageView photoView, int i){
        if (photoView != null){
            TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) photoView.getLayoutParams();
            int commonMargin = getResources().getDimensionPixelSize(R.dimen.pgnt_photo_margin);
            // No params yet: build square params of thumbSize and take the left margin from the
            // column, so photoView1 and photoView5 get 0 and photoView2 gets pgnt_photo_margin.
            if (layoutParams == null) {
                layoutParams = new TableRow.LayoutParams(thumbSize, thumbSize);
                if (i==0){
                    layoutParams.leftMargin = 0;
                } else {
                    layoutParams.leftMargin = commonMargin;
                }
                photoView.setLayoutParams(layoutParams);
            } else {
                // Existing params only have their width and height changed in place, so any
                // margins they already carry stay as they are.
                layoutParams.height = thumbSize;
                layoutParams.width = thumbSize;
            }
        }
    }

    /**
     * Replaces the shown photos with the given paths. The order matters: resetPlaceholder uses the
     * old mIndex, which is the cell that showPhotoCount last gave the add image, so that cell is
     * cleared to the placeholder color before mIndex takes the new count. Example: going from 2 to
     * 3 files clears photoView3, which held the add image, then loadThumb receives the three paths
     * and showPhotoCount(3) puts the add image on photoView4 if mMaxPhotoCount exceeds 3.
     */
    public void setFiles(List<String> files) {
        resetPlaceholder(mIndex);
        // A null list counts as zero photos, which leaves only photoView1 visible, as the add
        // cell.
        if (files != null) {
            mIndex = files.size();
        } else {
            mIndex = 0;
        }
        // loadThumb gets thumbSize for both width and height, matching the square cells set up in
        // sizePhotoCell.
        loadThumb(files,thumbSize, thumbSize);
        showPhotoCount(mIndex);
    }

    /**
     * Same flow as setFiles(List), but photoItems is also handed to loadThumb; the photo count
     * still comes from files alone, so a null files list gives zero even when photoItems has
     * entries.
     */
    public void setFiles(List<ActiListItem.ItemPhoto> photoItems, List<String> files) {
        resetPlaceholder(mIndex);
        if (files != null) {
            mIndex = files.size();
        } else {
            mIndex = 0;
        }
        loadThumb(files, photoItems, thumbSize, thumbSize);
        showPhotoCount(mIndex);
    }

    /**
     * Maps the touched cell to its one-based position, leaving 0 for a view that is none of the
     * twelve cells.
     */
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        int position = 0;
        if (v.equals(photoView1)) {
            position = 1;
        }else if (v.equals(photoView2)) {
            position = 2;
        }else if (v.equals(photoView3)) {
            position = 3;
        }else if (v.equals(photoView4)) {
            position = 4;
        }else if (v.equals(photoView5)) {
            position = 5;
        }else if (v.equals(photoView6)) {
            position = 6;
        }else if (v.equals(photoView7)) {
            position = 7;
        }else if (v.equals(photoView8)) {
            position = 8;
        }else if (v.equals(photoView9)) {
            position = 9;
        }else if (v.equals(photoView10)) {
            position = 10;
        }else if (v.equals(photoView11)) {
            position = 11;
        }else if (v.equals(photoView12)) {
            position = 12;
        }

        // Only the "add" cell past the loaded photos reacts to touches
        if (position > mIndex) {
            // The result of onAddTouch is returned, so the listener decides whether the touch is
            // consumed; filled cells and a missing listener return false and leave the event to
            // normal click handling. Example: with mIndex 3, touching photoView4 (position 4) goes
            // to onAddTouch, while touching photoView2 (position 2) returns false.
            if (mListener != null)
                return mListener.onAddTouch();
        }

        return false;
    }

    /**
     * Uses the same one-based mapping as onTouch: a position past mIndex is the add cell and calls
     * onAdd, and any other position reports a zero-based photo index to onThumbClick. Example:
     * with mIndex 3, clicking photoView2 calls onThumbClick(1) and clicking photoView4 calls
     * onAdd.
     */
    @Override
    public void onClick(View v) {
        int position = 0;
        if (v.equals(photoView1)) {
            position = 1;
        }else if (v.equals(photoView2)) {
            position = 2;
        }else if (v.equals(photoView3)) {
            position = 3;
        }else if (v.equals(photoView4)) {
            position = 4;
        }else if (v.equals(photoView5)) {
            position = 5;
        }else if (v.equals(photoView6)) {
            position = 6;
        }else if (v.equals(photoView7)) {
            position = 7;
        }else if (v.equals(photoView8)) {
            position = 8;
        }else if (v.equals(photoView9)) {
            position = 9;
        }else if (v.equals(photoView10)) {
            position = 10;
        }else if (v.equals(photoView11)) {
            position = 11;
        }else if (v.equals(photoView12)) {
            position = 12;
        }

        if (position > mIndex) {
            if (mListener != null)
                mListener.onAdd();
        } else {
            // A view that is none of the twelve cells keeps position 0, so with mIndex 0 or more
            // it arrives here as onThumbClick(-1).
            if (mListener != null)
                mListener.onThumbClick(position-1);
        }
    }

    /**
     * Shows the first photoCount cells and, when photoCount is below the inherited mMaxPhotoCount,
     * the next cell as an add button with default_post_btn; rows with nothing to show are set
     * GONE. Counts outside 0 to 12 match no branch and change nothing.
     */
    private void showPhotoCount(int photoCount){
        // With no photos only photoView1 is shown, always as the add cell, without checking
        // mMaxPhotoCount.
        if (photoCount == 0){
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(View.GONE);
            thirdRow.setVisibility(View.GONE);
            photoView1.setImageResource(R.drawable.default_post_btn);
            photoView1.setVisibility(View.VISIBLE);
            photoView2.setVisibility(View.GONE);
            photoView3.setVisibility(View.GONE);
            photoView4.setVisibility(View.GONE);
        } else if (photoCount == 1) {
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(View.GONE);
            thirdRow.setVisibility(View.GONE);
            photoView1.setVisibility(View.VISIBLE);
            // The add cell appears only while more photos may be added; for example, with
            // mMaxPhotoCount 1 and one photo, photoView2 is GONE.
            if (this.mMaxPhotoCount > photoCount){
                photoView2.setImageResource(R.drawable.default_post_btn);
                photoView2.setVisibility(View.VISIBLE);
            } else {
                photoView2.setVisibility(View.GONE);
            }
            photoView3.setVisibility(View.GONE);
            photoView4.setVisibility(View.GONE);
        } else if (photoCount == 2) {
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(View.GONE);
            thirdRow.setVisibility(View.GONE);
            photoView1.setVisibility(View.VISIBLE);
            photoView2.setVisibility(View.VISIBLE);
            if (this.mMaxPhotoCount > photoCount){
                photoView3.setImageResource(R.drawable.default_post_btn);
                photoView3.setVisibility(View.VISIBLE);
            } else {
                photoView3.setVisibility(View.GONE);
            }
            photoView4.setVisibility(View.GONE);
        } else if (photoCount == 3) {
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(View.GONE);
            thirdRow.setVisibility(View.GONE);
            photoView1.setVisibility(View.VISIBLE);
            photoView2.setVisibility(View.VISIBLE);
            photoView3.setVisibility(View.VISIBLE);
            if (this.mMaxPhotoCount > photoCount){
                photoView4.setImageResource(R.drawable.default_post_btn);
                photoView4.setVisibility(View.VISIBLE);
            } else {
                photoView4.setVisibility(View.GONE);
            }
        } else if (photoCount == 4) {
            // Four photos fill the first row, so an allowed add cell opens the second row with
            // photoView5 and hides that row's other three cells; at the limit the second row is
            // hidden as a whole.
            firstRow.setVisibility(View.VISIBLE);
            thirdRow.setVisibility(View.GONE);
            photoView1.setVisibility(View.VISIBLE);
            photoView2.setVisibility(View.VISIBLE);
            photoView3.setVisibility(View.VISIBLE);
            photoView4.setVisibility(View.VISIBLE);
            if (this.mMaxPhotoCount > photoCount){
                secondRow.setVisibility(View.VISIBLE);
                photoView5.setImageResource(R.drawable.default_post_btn);
                photoView5.setVisibility(View.VISIBLE);
                photoView6.setVisibility(View.GONE);
                photoView7.setVisibility(View.GONE);
                photoView8.setVisibility(View.GONE);
            } else {
                secondRow.setVisibility(View.GONE);
            }
        } else if (photoCount == 5) {
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(android.view.View.VISIBLE);
            thirdRow.setVisibility(View.GONE);
            photoView1.setVisibility(View.VISIBLE);
            photoView2.setVisibility(View.VISIBLE);
            photoView3.setVisibility(View.VISIBLE);
            photoView4.setVisibility(View.VISIBLE);
            photoView5.setVisibility(View.VISIBLE);
            if (this.mMaxPhotoCount > photoCount){
                photoView6.setImageResource(R.drawable.default_post_btn);
                photoView6.setVisibility(View.VISIBLE);
            } else {
                photoView6.setVisibility(View.GONE);
            }
            photoView7.setVisibility(View.GONE);
            photoView8.setVisibility(View.GONE);
        } else if (photoCount == 6) {
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(android.view.View.VISIBLE);
            thirdRow.setVisibility(View.GONE);
            photoView1.setVisibility(View.VISIBLE);
            photoView2.setVisibility(View.VISIBLE);
            photoView3.setVisibility(View.VISIBLE);
            photoView4.setVisibility(View.VISIBLE);
            photoView5.setVisibility(View.VISIBLE);
            photoView6.setVisibility(View.VISIBLE);
            if (this.mMaxPhotoCount > photoCount){
                photoView7.setImageResource(R.drawable.default_post_btn);
                photoView7.setVisibility(View.VISIBLE);
            } else {
                photoView7.setVisibility(View.GONE);
            }
            photoView8.setVisibility(View.GONE);
        } else if (photoCount == 7) {
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(android.view.View.VISIBLE);
            thirdRow.setVisibility(View.GONE);
            photoView1.setVisibility(View.VISIBLE);
            photoView2.setVisibility(View.VISIBLE);
            photoView3.setVisibility(View.VISIBLE);
            photoView4.setVisibility(View.VISIBLE);
            photoView5.setVisibility(View.VISIBLE);
            photoView6.setVisibility(View.VISIBLE);
            photoView7.setVisibility(View.VISIBLE);
            if (this.mMaxPhotoCount > photoCount){
                photoView8.setImageResource(R.drawable.default_post_btn);
                photoView8.setVisibility(View.VISIBLE);
            } else {
                photoView8.setVisibility(View.GONE);
            }
        } else if (photoCount == 8) {
            // Eight photos fill two rows, so this follows the same pattern as four photos, using
            // the third row and photoView9.
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(android.view.View.VISIBLE);
            photoView1.setVisibility(View.VISIBLE);
            photoView2.setVisibility(View.VISIBLE);
            photoView3.setVisibility(View.VISIBLE);
            photoView4.setVisibility(View.VISIBLE);
            photoView5.setVisibility(View.VISIBLE);
            photoView6.setVisibility(View.VISIBLE);
            photoView7.setVisibility(View.VISIBLE);
            photoView8.setVisibility(View.VISIBLE);
            if (this.mMaxPhotoCount > photoCount){
                thirdRow.setVisibility(android.view.View.VISIBLE);
                photoView9.setImageResource(R.drawable.default_post_btn);
                photoView9.setVisibility(View.VISIBLE);
                photoView10.setVisibility(View.GONE);
                photoView11.setVisibility(View.GONE);
                photoView12.setVisibility(View.GONE);
            } else {
                thirdRow.setVisibility(View.GONE);
            }
        } else if (photoCount == 9) {
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(android.view.View.VISIBLE);
            thirdRow.setVisibility(View.VISIBLE);
            photoView1.setVisibility(View.VISIBLE);
            photoView2.setVisibility(View.VISIBLE);
            photoView3.setVisibility(View.VISIBLE);
            photoView4.setVisibility(View.VISIBLE);
            photoView5.setVisibility(View.VISIBLE);
            photoView6.setVisibility(View.VISIBLE);
            photoView7.setVisibility(View.VISIBLE);
            photoView8.setVisibility(View.VISIBLE);
            photoView9.setVisibility(View.VISIBLE);
            if (this.mMaxPhotoCount > photoCount){
                photoView10.setImageResource(R.drawable.default_post_btn);
                photoView10.setVisibility(View.VISIBLE);
            } else {
                photoView10.setVisibility(View.GONE);
            }
            photoView11.setVisibility(View.GONE);
            photoView12.setVisibility(View.GONE);
        } else if (photoCount == 10) {
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(android.view.View.VISIBLE);
            thirdRow.setVisibility(View.VISIBLE);
            photoView1.setVisibility(View.VISIBLE);
            photoView2.setVisibility(View.VISIBLE);
            photoView3.setVisibility(View.VISIBLE);
            photoView4.setVisibility(View.VISIBLE);
            photoView5.setVisibility(View.VISIBLE);
            photoView6.setVisibility(View.VISIBLE);
            photoView7.setVisibility(View.VISIBLE);
            photoView8.setVisibility(View.VISIBLE);
            photoView9.setVisibility(View.VISIBLE);
            photoView10.setVisibility(View.VISIBLE);
            if (this.mMaxPhotoCount > photoCount){
                photoView11.setImageResource(R.drawable.default_post_btn);
                photoView11.setVisibility(View.VISIBLE);
            } else {
                photoView11.setVisibility(View.GONE);
            }
            photoView12.setVisibility(View.GONE);
        } else if (photoCount == 11) {
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(android.view.View.VISIBLE);
            thirdRow.setVisibility(View.VISIBLE);
            photoView1.setVisibility(View.VISIBLE);
            photoView2.setVisibility(View.VISIBLE);
            photoView3.setVisibility(View.VISIBLE);
            photoView4.setVisibility(View.VISIBLE);
            photoView5.setVisibility(View.VISIBLE);
            photoView6.setVisibility(View.VISIBLE);
            photoView7.setVisibility(View.VISIBLE);
            photoView8.setVisibility(View.VISIBLE);
            photoView9.setVisibility(View.VISIBLE);
            photoView10.setVisibility(View.VISIBLE);
            photoView11.setVisibility(View.VISIBLE);
            if (this.mMaxPhotoCount > photoCount){
                photoView12.setImageResource(R.drawable.default_post_btn);
                photoView12.setVisibility(View.VISIBLE);
            } else {
                photoView12.setVisibility(View.GONE);
            }
        } else if (photoCount == 12) {
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(android.view.View.VISIBLE);
            thirdRow.setVisibility(View.VISIBLE);
            photoView1.setVisibility(View.VISIBLE);
            photoView2.setVisibility(View.VISIBLE);
            photoView3.setVisibility(View.VISIBLE);
            photoView4.setVisibility(View.VISIBLE);
            photoView5.setVisibility(View.VISIBLE);
            photoView6.setVisibility(View.VISIBLE);
            photoView7.setVisibility(View.VISIBLE);
            photoView8.setVisibility(View.VISIBLE);
            photoView9.setVisibility(View.VISIBLE);
            photoView10.setVisibility(View.VISIBLE);
            photoView11.setVisibility(View.VISIBLE);
            photoView12.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Puts the placeholder color into the cell at a zero-based index; setFiles uses it to clear
     * the previous add cell. A null cell (before onFinishInflate) or an index outside 0 to 11 is
     * ignored, and index 12, the count of a full grid, needs nothing because no add cell was shown
     * then.
     */
    private void resetPlaceholder(int index) {
        if (index == 0) {
            if (photoView1 != null) {
                // The same color int is used in setImageThumb, so a cleared cell and a cell whose
                // bitmap is missing look alike.
                photoView1.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 1) {
            if (photoView2 != null) {
                photoView2.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 2) {
            if (photoView3 != null) {
                photoView3.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 3) {
            if (photoView4 != null) {
                photoView4.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 4) {
            if (photoView5 != null) {
                photoView5.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 5) {
            if (photoView6 != null) {
                photoView6.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 6) {
            if (photoView7 != null) {
                photoView7.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 7) {
            if (photoView8 != null) {
                photoView8.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 8) {
            if (photoView9 != null) {
                photoView9.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 9) {
            if (photoView10 != null) {
                photoView10.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 10) {
            if (photoView11 != null) {
                photoView11.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 11) {
            if (photoView12 != null) {
                photoView12.setImageDrawable(new ColorDrawable(-986896));
            }
        }
    }

    /**
     * Shows a loaded thumbnail in the cell at a zero-based index from 0 to 11, or the placeholder
     * color when bitmap is null; other indices are ignored. Only the image changes, since
     * showPhotoCount owns visibility, and the cells are used without a null check, so this must
     * only be called after onFinishInflate.
     */
    @Override
    public void setImageThumb(Bitmap bitmap, int index) {
        if (index == 0) {
            if (bitmap != null) {
                photoView1.setImageBitmap(bitmap);
            } else {
                photoView1.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 1) {
            if (bitmap != null) {
                photoView2.setImageBitmap(bitmap);
            } else {
                photoView2.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 2) {
            if (bitmap != null) {
                photoView3.setImageBitmap(bitmap);
            } else {
                photoView3.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 3) {
            if (bitmap != null) {
                photoView4.setImageBitmap(bitmap);
            } else {
                photoView4.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 4) {
            if (bitmap != null) {
                photoView5.setImageBitmap(bitmap);
            } else {
                photoView5.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 5) {
            if (bitmap != null) {
                photoView6.setImageBitmap(bitmap);
            } else {
                photoView6.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 6) {
            if (bitmap != null) {
                photoView7.setImageBitmap(bitmap);
            } else {
                photoView7.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 7) {
            if (bitmap != null) {
                photoView8.setImageBitmap(bitmap);
            } else {
                photoView8.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 8) {
            if (bitmap != null) {
                photoView9.setImageBitmap(bitmap);
            } else {
                photoView9.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 9) {
            if (bitmap != null) {
                photoView10.setImageBitmap(bitmap);
            } else {
                photoView10.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 10) {
            if (bitmap != null) {
                photoView11.setImageBitmap(bitmap);
            } else {
                photoView11.setImageDrawable(new ColorDrawable(-986896));
            }
        } else if (index == 11) {
            if (bitmap != null) {
                photoView12.setImageBitmap(bitmap);
            } else {
                photoView12.setImageDrawable(new ColorDrawable(-986896));
            }
        }
    }
}
