/*
 * Builds one list row for a prenatal-care record: a title, the exam date, the names of checked
 * items, a nested report-photo view, a nested index view, top and bottom lines, and an edit
 * action. The constructor inflates the row layout into this view and wires the edit text, the
 * status icon and the check area to click listeners built around the row. setListener hands one
 * OnPgntCheckListener to both nested views. setInfo fills every part from a data item: applyStatus
 * first applies the recorded or unrecorded style, later steps override the arrow and toggle icons
 * according to what content exists, and the paddings are chosen last from the final icon
 * visibilities, so the order of steps in setInfo matters.
 */
package com.dw.btime.shopping.bpgnt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.pregnant.api.PrenatalCareIndex;
import com.bravero.webser.pregnant.api.PrenatalCareItem;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ItemEditClickListener;
import unnamed.ItemTopClickListener;

/**
 * The SimpleDateFormat is built from a resource pattern with the default locale, and the matching
 * lint check is suppressed.
 */
@SuppressLint("SimpleDateFormat")
public class PgntPrenatalCareItemView extends RelativeLayout {
    private TextView titleText;
    private TextView dateText;
    private TextView itemsText;
    private TextView itemsLabel;
    private TextView editView;
    private PgntPrenatalCareItemView.OnPgntCheckListener checkListener;
    private PgntPrenatalCareImgView photoView;
    private PgntPrenatalCareTextView indexView;
    private ImageView statusIcon, arrowIcon, photoToggle, indexToggle, topLine, bottomLine;
    private View lastDivider, checkArea;
    private ImageView checkIcon;
    private SimpleDateFormat dateFormat;
    /**
     * Record id copied from the last item given to setInfo; readable from outside through
     * getDataId.
     */
    private long dataId;

    public static PgntPrenatalCareItemView.OnPgntCheckListener getCheckListener(PgntPrenatalCareItemView view) {
        return view.checkListener;
    }

    public static long getDataId(PgntPrenatalCareItemView view) {
        return view.dataId;
    }

    public PgntPrenatalCareItemView(Context context) {
        super(context);
        // Inflates with attachToRoot true, so the inflated children become part of this row and
        // the lookups below search them.
        View view = LayoutInflater.from(context).inflate(R.layout.pgnt_prenatal_care_item_view,
                this, true);
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
        editView = (TextView) view.findViewById(R.id.edit_text);
        titleText = (TextView) view.findViewById(R.id.title_right);
        dateText = (TextView) view.findViewById(R.id.date);
        itemsText = (TextView) view.findViewById(R.id.items);
        itemsLabel = (TextView) view.findViewById(R.id.items_hint_text);
        photoView = (PgntPrenatalCareImgView) view.findViewById(R.id.photo_view);
        indexView = (PgntPrenatalCareTextView) view.findViewById(R.id.index_view);
        statusIcon = (ImageView) view.findViewById(R.id.status_icon);
        arrowIcon = (ImageView) view.findViewById(R.id.arrow_icon);
        photoToggle = (ImageView) view.findViewById(R.id.photo_toggle);
        indexToggle = (ImageView) view.findViewById(R.id.index_toggle);
        lastDivider = view.findViewById(R.id.divider_text);
        View lineView = view.findViewById(R.id.line_view);
        // The top and bottom lines are looked up inside the line container rather than across the
        // whole row.
        topLine = (ImageView) lineView.findViewById(R.id.top_line);
        bottomLine = (ImageView) lineView.findViewById(R.id.bottom_line);
        editView.setOnClickListener(new ItemEditClickListener(this));
        // One listener instance serves both the status icon and the check area, so a tap on either
        // is handled the same way.
        ItemTopClickListener topClickListener = new ItemTopClickListener(this);
        checkArea = findViewById(R.id.check_info_area);
        // Uses the same id as statusIcon, so both fields point to one view: setStatusIcon sets its
        // image and this field carries the click listener.
        checkIcon = (ImageView) findViewById(R.id.status_icon);
        checkIcon.setOnClickListener(topClickListener);
        checkArea.setOnClickListener(topClickListener);
    }

    /**
     * Passes the same listener down to the photo and index views, so events raised inside them
     * reach the same receiver as this row's own clicks; a nested view missing from the layout is
     * skipped.
     */
    public void setListener(PgntPrenatalCareItemView.OnPgntCheckListener listener) {
        checkListener = listener;
        if (photoView != null) {
            photoView.setOnPgntCheckListener(checkListener);
        }
        if (indexView != null) {
            indexView.setOnPgntCheckListener(checkListener);
        }
    }

    @SuppressWarnings("ResourceType")
    public void setInfo(PrenatalCareDataItem item, PgntPrenatalCareImgView.OnToggleListener listener, int index,
                        boolean edit) {
        // A null item leaves the row as it was.
        if (item != null) {
            boolean hasRecord;
            // Any non-zero status counts as a recorded entry. That flag, not timeStatus, chooses
            // the style applied in applyStatus.
            dataId = item.dataid;
            if (item.status != 0) {
                hasRecord = true;
            } else {
                hasRecord = false;
            }
            if (item.needTop) {
                topLine.setVisibility(View.VISIBLE);
            } else {
                topLine.setVisibility(View.GONE);
            }
            if (item.needBottom) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
            if (item.islast) {
                lastDivider.setVisibility(View.VISIBLE);
            } else {
                lastDivider.setVisibility(View.GONE);
            }
            if (edit) {
                editView.setVisibility(View.VISIBLE);
            } else {
                editView.setVisibility(View.GONE);
            }
            // applyStatus sets the arrow and both toggles from hasRecord alone. The items, photo
            // and index blocks below override them by content, so this call has to stay before
            // those blocks.
            applyStatus(hasRecord, item.timeStatus);
            setStatusIcon(item.timeStatus);
            setPhotoSize(item.photoList);
            String gest = getResources().getString(R.string.pgnt_prenatal_gestid_format);
            // The format resource is placed between name and preTime by plain concatenation, not
            // used as a format pattern; the title is blanked when name is empty.
            gest = item.name + gest + item.preTime;
            if (!TextUtils.isEmpty(item.name)) {
                titleText.setText(gest);
            } else {
                titleText.setText("");
            }
            if (item.items != null) {
                // Joins the names of items whose status is 1, skipping null entries, blank names
                // and null statuses, with the comma resource between names. For A with status 1, B
                // with status 0 and C with status 1, the text is A, then the separator, then C.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < item.items.size(); i++) {
                    PrenatalCareItem ii = item.items.get(i);
                    if (ii != null && !TextUtils.isEmpty(ii.getName())) {
                        if (ii.getStatus() != null && ii.getStatus() == 1) {
                            if (!TextUtils.isEmpty(sb.toString())) {
                                String sp = getResources().getString(R.string.pgnt_symbol_comma);
                                sb.append(sp);
                            }
                            sb.append(ii.getName());
                        }

                    }
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    itemsText.setText(sb.toString());
                    itemsText.setVisibility(View.VISIBLE);
                    itemsLabel.setVisibility(View.VISIBLE);
                    // The arrow is shown only when there is checked-item text and the entry is
                    // recorded.
                    if (hasRecord) {
                        arrowIcon.setVisibility(View.VISIBLE);
                    } else {
                        arrowIcon.setVisibility(View.GONE);
                    }
                } else {
                    itemsText.setText("");
                    itemsText.setVisibility(View.GONE);
                    itemsLabel.setVisibility(View.GONE);
                    arrowIcon.setVisibility(View.GONE);
                }
            } else {
                itemsLabel.setVisibility(View.GONE);
                itemsText.setText("");
                itemsText.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.GONE);
            }
            if (item.examDate != null) {
                // An empty formatted date is handled like a missing date and hides the date text.
                String date = dateFormat.format(item.examDate);
                if (!TextUtils.isEmpty(date)) {
                    dateText.setText(date);
                    dateText.setVisibility(View.VISIBLE);
                } else {
                    dateText.setText("");
                    dateText.setVisibility(View.GONE);
                }
            } else {
                dateText.setText("");
                dateText.setVisibility(View.GONE);
            }
            // Showing photoToggle here overrides the choice made in applyStatus, so any item with
            // at least one report gets the toggle, recorded or not.
            if (item.reportList != null && item.reportList.size() > 0) {
                photoView.init(item.reportList, item.dataid, item.isIvExpand);
                photoView.setListener(listener);
                photoView.setIndex(index);
                photoView.setVisibility(View.VISIBLE);
                photoToggle.setVisibility(View.VISIBLE);
            } else {
                photoView.setVisibility(View.GONE);
                photoToggle.setVisibility(View.GONE);
            }
            // filterIndexes returns either null or a non-empty list, so the null check alone
            // decides whether the index view is shown.
            List<PrenatalCareIndex> indexList = filterIndexes(item.indexs);
            if (indexList != null && indexList.size() > 0) {
                indexView.init(indexList, item.dataid, item.isTvExpand);
                indexView.setListener(listener);
                indexView.setIndex(index);
                indexView.setVisibility(View.VISIBLE);
                indexToggle.setVisibility(View.VISIBLE);
            } else {
                indexView.setVisibility(View.GONE);
                indexToggle.setVisibility(View.GONE);
            }
            // pgnt_ic_margin_top is reused as a bottom gap on the lowest visible block. With no
            // arrow, photos or indexes, the date text gets the gap. With photos but no indexes,
            // the date and items get none, and the photo view gets it at both top and bottom.
            int bottomMargin = getResources().getDimensionPixelSize(R.dimen.pgnt_ic_margin_top);
            if (arrowIcon.getVisibility() == View.GONE
                    && photoToggle.getVisibility() == View.GONE
                    && indexToggle.getVisibility() == View.GONE) {
                dateText.setPadding(0, 0, 0, bottomMargin);
            } else {
                dateText.setPadding(0, 0, 0, 0);
            }
            if (photoToggle.getVisibility() == View.GONE
                    && indexToggle.getVisibility() == View.GONE) {
                itemsText.setPadding(0, 0, 0, bottomMargin);
                itemsLabel.setPadding(0, 0, 0, bottomMargin);
            } else {
                itemsText.setPadding(0, 0, 0, 0);
                itemsLabel.setPadding(0, 0, 0, 0);
            }
            if (indexToggle.getVisibility() == View.GONE) {
                photoView.setPadding(0, bottomMargin, 0, bottomMargin);
            } else {
                photoView.setPadding(0, bottomMargin, 0, 0);
            }
        }
    }

    /**
     * Keeps non-null entries that have a non-empty value. The list is created only when the first
     * entry is kept, so null input or no kept entry returns null rather than an empty list.
     */
    private List<PrenatalCareIndex> filterIndexes(List<PrenatalCareIndex> list) {
        List<PrenatalCareIndex> sub = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PrenatalCareIndex info = list.get(i);
                if (info != null && !TextUtils.isEmpty(info.getValue())) {
                    if (sub == null) {
                        sub = new ArrayList<>();
                    }
                    sub.add(info);
                }
            }
        }
        return sub;
    }

    /**
     * expand carries hasRecord from setInfo. Status 1 keeps the title in blue_new_s in both
     * states. Otherwise recorded rows use blue_new_a and text_ab with 12sp date text, while
     * unrecorded rows use text_aa, 14sp date text, and a hidden arrow and toggles.
     */
    private void applyStatus(boolean expand, int status) {
        int aColor = getResources().getColor(R.color.blue_new_a);
        int aaColor = getResources().getColor(R.color.text_aa);
        int sColor = getResources().getColor(R.color.blue_new_s);
        int abColor = getResources().getColor(R.color.text_ab);
        updateDateLayout(expand);
        updateItemsLayout(expand);
        if (!expand) {
            if (status == 1) {
                titleText.setTextColor(sColor);
            } else {
                titleText.setTextColor(aaColor);
            }
            itemsLabel.setTextColor(aaColor);
            itemsText.setTextColor(aaColor);
            arrowIcon.setVisibility(View.GONE);
            photoToggle.setVisibility(View.GONE);
            indexToggle.setVisibility(View.GONE);
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            if (status == 1) {
                titleText.setTextColor(sColor);
            } else {
                titleText.setTextColor(aColor);
            }
            itemsLabel.setTextColor(abColor);
            itemsText.setTextColor(abColor);
            arrowIcon.setVisibility(View.VISIBLE);
            photoToggle.setVisibility(View.VISIBLE);
            indexToggle.setVisibility(View.VISIBLE);
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    @SuppressWarnings("ResourceType")
    private void updateDateLayout(boolean expand) {
        if (dateText != null) {
            int margin1 = getResources().getDimensionPixelSize(R.dimen.pgnt_date_margin_top_01);
            int margin2 = getResources().getDimensionPixelSize(R.dimen.pgnt_date_margin_top_02);

            LayoutParams lp = (LayoutParams) dateText.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            if (expand) {
                lp.topMargin = margin2;
            } else {
                lp.topMargin = margin1;
            }
            dateText.setLayoutParams(lp);
        }
    }

    @SuppressWarnings("ResourceType")
    private void updateItemsLayout(boolean expand) {
        if (itemsLabel != null) {
            int margin = getResources().getDimensionPixelSize(R.dimen.pgnt_in_margin_top);
            LayoutParams lp = (LayoutParams) itemsLabel.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // addRule with BELOW replaces the previous anchor, so the label moves between below
            // the arrow with pgnt_in_margin_top and below the check area with no margin.
            if (expand) {
                lp.addRule(RelativeLayout.BELOW, arrowIcon.getId());
                lp.topMargin = margin;
            } else {
                lp.addRule(RelativeLayout.BELOW, checkArea.getId());
                lp.topMargin = 0;
            }
            itemsLabel.setLayoutParams(lp);
        }
    }

    /**
     * Statuses 0 and 1 share the circle image and 2 shows the checked image; any other value
     * leaves whatever image the icon already had.
     */
    private void setStatusIcon(int status) {
        if (status == 0) {
            statusIcon.setImageResource(R.drawable.ic_circle);
        } else if (status == 1) {
            statusIcon.setImageResource(R.drawable.ic_circle);
        } else if (status == 2) {
            statusIcon.setImageResource(R.drawable.ic_checked);
        }
    }

    /**
     * Writes the fixed display size into each photo entry of the item itself, changing those
     * objects in place; null entries are skipped.
     */
    private void setPhotoSize(List<ActiListItem.ItemPhoto> photoList) {
        if (photoList != null) {
            int height = getResources().getDimensionPixelSize(R.dimen.pgnt_photo_item_height);
            int weight = getResources().getDimensionPixelSize(R.dimen.pgnt_photo_item_width);
            for (ActiListItem.ItemPhoto photo : photoList) {
                if (photo != null) {
                    photo.displayHeight = height;
                    photo.displayWidth = weight;
                }
            }
        }
    }

    /**
     * The int is forwarded unchanged as the photo slot position, so only 0 to 11 change an image.
     */
    public void setImg(int dataId, Bitmap bitmap) {
        if (photoView != null) {
            photoView.setImg(dataId, bitmap);
        }
    }

    /**
     * onImgExpand and onPhotoClick are called by PgntPrenatalCareImgView with the record id from
     * its init; p is the tapped slot position, 0 to 11.
     */
    public interface OnPgntCheckListener {
        void onImgExpand(boolean isExpand, long dataId);
        void onTextExpand(boolean isExpand, long dataId);
        void onTopClick(long dataId);
        void onEdit(long dataId);
        void onPhotoClick(long dataId, int p);
    }
}
