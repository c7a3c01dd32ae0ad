/*
 * Shows up to twelve report thumbnails for one prenatal-care record, with a text toggle that folds
 * or unfolds an expand bar. After inflation, onFinishInflate binds the twelve image slots, the bar
 * and the toggle, and registers this view as the click handler of every slot. A caller then runs
 * init with the report list, the record id and the stored expand state; init sets which slots are
 * visible and whether the row looks folded or unfolded. Bitmaps are then pushed in by slot
 * position through setImg. Photo taps, and expand changes applied with callback enabled, are
 * reported to the shared OnPgntCheckListener together with the record id kept from init.
 */
package com.dw.btime.shopping.bpgnt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.pregnant.api.PrenatalCareReportItem;
import com.dw.btime.shopping.R;

import java.util.List;

import unnamed.ImgViewClickListener;

public class PgntPrenatalCareImgView extends RelativeLayout implements View.OnClickListener {
    /**
     * Twelve fixed slots: setImg and setPhotoVisible map positions 0 to 11 onto them, and onClick
     * maps their view ids back to the same positions.
     */
    private ImageView photo0, photo1, photo2, photo3, photo4, photo5, photo6, photo7, photo8,
            photo9, photo10, photo11;
    private View expandBar;
    private TextView toggleText;
    /**
     * Row position stored by setIndex; within this class it is read only through the static
     * getIndex.
     */
    private int index;
    /**
     * Record id stored by init and sent with every checkListener callback, so each tap or expand
     * change carries the record it belongs to.
     */
    private long dataId;
    private PgntPrenatalCareImgView.OnToggleListener toggleListener;
    private PgntPrenatalCareItemView.OnPgntCheckListener checkListener;
    /**
     * Expand flag written by init and setExpanded; applyExpanded changes the views but never
     * updates this flag, so callers keep it in step themselves.
     */
    private boolean expanded;

    /**
     * Static accessors let code that holds only a view reference read and write the toggle
     * listener, the index and the expand flag.
     */
    public static PgntPrenatalCareImgView.OnToggleListener getToggleListener(PgntPrenatalCareImgView view) {
        return view.toggleListener;
    }

    public static int getIndex(PgntPrenatalCareImgView view) {
        return view.index;
    }

    public static void setExpanded(PgntPrenatalCareImgView view, boolean expanded) {
        view.expanded = expanded;
    }

    public static boolean isExpanded(PgntPrenatalCareImgView view) {
        return view.expanded;
    }

    public PgntPrenatalCareImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If any lookup or cast throws, the exception is swallowed and the fields not yet assigned
        // stay null; the bitmap and visibility helpers check for null before touching a view.
        try {
            photo0 = (ImageView) findViewById(R.id.photo0);
            photo1 = (ImageView) findViewById(R.id.photo1);
            photo2 = (ImageView) findViewById(R.id.photo2);
            photo3 = (ImageView) findViewById(R.id.photo3);
            photo4 = (ImageView) findViewById(R.id.photo4);
            photo5 = (ImageView) findViewById(R.id.photo5);
            photo6 = (ImageView) findViewById(R.id.photo6);
            photo7 = (ImageView) findViewById(R.id.photo7);
            photo8 = (ImageView) findViewById(R.id.photo8);
            photo9 = (ImageView) findViewById(R.id.photo9);
            photo10 = (ImageView) findViewById(R.id.photo10);
            photo11 = (ImageView) findViewById(R.id.photo11);
            expandBar = findViewById(R.id.expand_bar);
            toggleText = (TextView) findViewById(R.id.toggle_text);
            // The toggle text is not handled by onClick below; its clicks go to an
            // ImgViewClickListener built around this view.
            toggleText.setOnClickListener(new ImgViewClickListener(this));
            photo0.setOnClickListener(this);
            photo1.setOnClickListener(this);
            photo2.setOnClickListener(this);
            photo3.setOnClickListener(this);
            photo4.setOnClickListener(this);
            photo5.setOnClickListener(this);
            photo6.setOnClickListener(this);
            photo7.setOnClickListener(this);
            photo8.setOnClickListener(this);
            photo9.setOnClickListener(this);
            photo10.setOnClickListener(this);
            photo11.setOnClickListener(this);
        } catch (Exception e) {
        }
    }

    public void setOnPgntCheckListener(PgntPrenatalCareItemView.OnPgntCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void init(List<PrenatalCareReportItem> reportList, long dateId, boolean isExpand) {
        // Every slot is made visible first, so slots hidden by an earlier init come back before
        // the new report count is applied.
        showAllPhotos();
        expanded = isExpand;
        dataId = dateId;
        // A null list leaves all twelve slots visible and does not touch the bar or the toggle,
        // although expanded and dataId are still updated.
        if (reportList != null) {
            // With more than three reports, slots from the report count up to 11 are hidden and
            // the toggle is shown; for example five reports hide slots 5 to 11. applyExpanded runs
            // with callback false, so init never notifies checkListener.
            if (reportList.size() > 3) {
                hidePhotos(12, reportList.size());
                setToggleVisible(true);
                if (isExpand) {
                    applyExpanded(true, false);
                } else {
                    applyExpanded(false, false);
                }
            } else {
                // With three or fewer reports the bar and toggle are hidden and only slots from
                // the count up to 2 are hidden; for example two reports hide slot 2, and zero
                // reports hide slots 0 to 2.
                setBarVisible(false);
                setToggleVisible(false);
                hidePhotos(3, reportList.size());
            }
        }
    }

    /**
     * Hides positions from to up to from minus one. When to is at least from, nothing changes, so
     * twelve or more reports keep every slot visible.
     */
    private void hidePhotos(int from, int to) {
        if (from - to > 0) {
            for (int i = to; i < from; i++) {
                setPhotoVisible(i, false);
            }
        }
    }

    private void showAllPhotos() {
        for (int i = 0; i < 12; i++) {
            setPhotoVisible(i, true);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setListener(PgntPrenatalCareImgView.OnToggleListener listener) {
        toggleListener = listener;
    }

    /**
     * Applies an expand state from outside the view; with callback true and a listener set, the
     * change is reported with this view's record id.
     */
    public static void updateExpanded(PgntPrenatalCareImgView view, boolean expand, boolean callback) {
        view.applyExpanded(expand, callback);
    }

    /**
     * Shows or hides the bar, swaps the toggle's label and arrow, and re-anchors the toggle. The
     * listener is told only when callback is true.
     */
    private void applyExpanded(boolean expand, boolean callback) {
        setBarVisible(expand);
        updateToggleText(expand);
        updateToggleLayout(expand);
        if (callback && checkListener != null) {
            checkListener.onImgExpand(expand, dataId);
        }
    }

    private void setBarVisible(boolean visible) {
        if (expandBar != null) {
            // Visibility is written only when it differs from the wanted state, and hiding uses
            // GONE so the bar gives up its layout space.
            int visible0 = expandBar.getVisibility();
            if (visible) {
                if (visible0 == View.INVISIBLE
                        || visible0 == View.GONE) {
                    expandBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (visible0 == View.VISIBLE) {
                    expandBar.setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateToggleText(boolean expand) {
        if (toggleText != null) {
            Drawable d;
            if (expand) {
                d = getResources().getDrawable(R.drawable.ic_arrow_u);
                toggleText.setText(R.string.pgnt_text_toggle_fold);
            } else {
                d = getResources().getDrawable(R.drawable.ic_arrow_d);
                toggleText.setText(R.string.pgnt_text_toggle_expand);
            }
            if (d != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set from the drawable's minimum size first.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                toggleText.setCompoundDrawables(null, null, d, null);
            }
        }
    }

    @SuppressWarnings("ResourceType")
    private void updateToggleLayout(boolean expand) {
        if (toggleText != null) {
            // Existing params are reused when present. addRule with BELOW replaces any earlier
            // BELOW anchor, so switching states moves the toggle between below the bar and below
            // the first photo without stacking rules.
            LayoutParams lp = (LayoutParams) toggleText.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            int topMargin = getResources().getDimensionPixelSize(R.dimen.pgnt_ic_margin_top);
            if (expand) {
                lp.addRule(RelativeLayout.BELOW, expandBar.getId());
            } else {
                lp.addRule(RelativeLayout.BELOW, photo0.getId());
            }
            lp.topMargin = topMargin;
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            toggleText.setLayoutParams(lp);
        }
    }

    /**
     * A null bitmap puts a solid fixed-colour drawable in the slot, so a slot without an image
     * never keeps an earlier bitmap.
     */
    private void setPhotoBitmap(ImageView view, Bitmap bitmap) {
        if (view != null) {
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                view.setImageDrawable(new ColorDrawable(0xFFEEEEEE));
            }
        }
    }

    /**
     * Positions outside 0 to 11 match no case and change nothing.
     */
    public void setImg(int index, Bitmap bitmap) {
        switch (index) {
            case 0:
                setPhotoBitmap(photo0, bitmap);
                break;
            case 1:
                setPhotoBitmap(photo1, bitmap);
                break;
            case 2:
                setPhotoBitmap(photo2, bitmap);
                break;
            case 3:
                setPhotoBitmap(photo3, bitmap);
                break;
            case 4:
                setPhotoBitmap(photo4, bitmap);
                break;
            case 5:
                setPhotoBitmap(photo5, bitmap);
                break;
            case 6:
                setPhotoBitmap(photo6, bitmap);
                break;
            case 7:
                setPhotoBitmap(photo7, bitmap);
                break;
            case 8:
                setPhotoBitmap(photo8, bitmap);
                break;
            case 9:
                setPhotoBitmap(photo9, bitmap);
                break;
            case 10:
                setPhotoBitmap(photo10, bitmap);
                break;
            case 11:
                setPhotoBitmap(photo11, bitmap);
                break;
        }
    }

    private void setPhotoVisible(int index, boolean visible) {
        switch (index) {
            case 0:
                setViewVisible(photo0, visible);
                break;
            case 1:
                setViewVisible(photo1, visible);
                break;
            case 2:
                setViewVisible(photo2, visible);
                break;
            case 3:
                setViewVisible(photo3, visible);
                break;
            case 4:
                setViewVisible(photo4, visible);
                break;
            case 5:
                setViewVisible(photo5, visible);
                break;
            case 6:
                setViewVisible(photo6, visible);
                break;
            case 7:
                setViewVisible(photo7, visible);
                break;
            case 8:
                setViewVisible(photo8, visible);
                break;
            case 9:
                setViewVisible(photo9, visible);
                break;
            case 10:
                setViewVisible(photo10, visible);
                break;
            case 11:
                setViewVisible(photo11, visible);
                break;
        }
    }

    /**
     * Same rule as setBarVisible: visibility is written only on a change, and hidden means GONE.
     */
    private void setViewVisible(ImageView view, boolean visible) {
        if (view != null) {
            int visible0 = view.getVisibility();
            if (visible) {
                if (visible0 == View.INVISIBLE
                        || visible0 == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                if (visible0 == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same change-only rule, applied to the toggle text.
     */
    private void setToggleVisible(boolean visible) {
        if (toggleText != null) {
            int visible0 = toggleText.getVisibility();
            if (visible) {
                if (visible0 == View.INVISIBLE
                        || visible0 == View.GONE) {
                    toggleText.setVisibility(View.VISIBLE);
                }
            } else {
                if (visible0 == View.VISIBLE) {
                    toggleText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (checkListener != null) {
            switch (v.getId()) {
                case R.id.photo0:
                    checkListener.onPhotoClick(dataId, 0);
                    break;
                case R.id.photo1:
                    checkListener.onPhotoClick(dataId, 1);
                    break;
                case R.id.photo2:
                    checkListener.onPhotoClick(dataId, 2);
                    break;
                case R.id.photo3:
                    checkListener.onPhotoClick(dataId, 3);
                    break;
                case R.id.photo4:
                    checkListener.onPhotoClick(dataId, 4);
                    break;
                case R.id.photo5:
                    checkListener.onPhotoClick(dataId, 5);
                    break;
                case R.id.photo6:
                    checkListener.onPhotoClick(dataId, 6);
                    break;
                case R.id.photo7:
                    checkListener.onPhotoClick(dataId, 7);
                    break;
                case R.id.photo8:
                    checkListener.onPhotoClick(dataId, 8);
                    break;
                case R.id.photo9:
                    checkListener.onPhotoClick(dataId, 9);
                    break;
                case R.id.photo10:
                    checkListener.onPhotoClick(dataId, 10);
                    break;
                case R.id.photo11:
                    checkListener.onPhotoClick(dataId, 11);
                    break;
            }
        }
    }

    /**
     * Stored through setListener and read through getToggleListener; this class never calls
     * onToggle itself.
     */
    public interface OnToggleListener {
        void onToggle(int position);
    }
}
