/*
 * Shows a vertical list of prenatal care index rows (name, value and suffix) with a toggle that
 * lets long lists switch between every row and only the first. init stores the item id and the
 * expanded flag and binds the list. bindItems decides whether the toggle is needed and calls the
 * show methods, which rebuild the container's rows from indexList each time. The toggle's click
 * listener is given this view and works through the static accessors and the static show wrappers.
 * Views are looked up in onFinishInflate, so init has to run after inflation.
 */
package com.dw.btime.shopping.bpgnt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.webser.pregnant.api.PrenatalCareIndex;
import com.dw.btime.shopping.R;

import java.util.List;

import unnamed.TextViewClickListener;

public class PgntPrenatalCareTextView extends RelativeLayout {
    private LinearLayout itemContainer;
    private TextView expandView;

    /**
     * List last bound by bindItems, which the show methods rebuild rows from; stays null until a
     * non-null list is bound.
     */
    private List<PrenatalCareIndex> indexList;
    /**
     * Set by init and by the static setExpanded; the show methods never change it themselves.
     */
    private boolean expanded;
    private PgntPrenatalCareItemView.OnPgntCheckListener checkListener;
    private Context context;
    private PgntPrenatalCareImgView.OnToggleListener toggleListener;
    /**
     * Handed back in onTextExpand so the check listener knows which record was toggled.
     */
    private long itemId;
    private int index;

    // Accessors used by the click listener.
    public static boolean isExpanded(PgntPrenatalCareTextView view) {
        return view.expanded;
    }

    public static void setExpanded(PgntPrenatalCareTextView view, boolean expanded) {
        view.expanded = expanded;
    }

    public static PgntPrenatalCareImgView.OnToggleListener getToggleListener(PgntPrenatalCareTextView view) {
        return view.toggleListener;
    }

    public static int getIndex(PgntPrenatalCareTextView view) {
        return view.index;
    }
    
    public PgntPrenatalCareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        try {
            expandView = (TextView) findViewById(R.id.tv_prenatal_care_expand);
            // The listener gets this view so it can read and flip the expanded state through the
            // static accessors.
            expandView.setOnClickListener(new TextViewClickListener(this));

            itemContainer = (LinearLayout) findViewById(R.id.item_container);
        } catch (Exception e) {
        }
    }

    public void setOnPgntCheckListener(PgntPrenatalCareItemView.OnPgntCheckListener listener) {
        this.checkListener = listener;
    }
    
    public void setListener(PgntPrenatalCareImgView.OnToggleListener listener) {
        this.toggleListener = listener;
    }
    
    public void setIndex(int index){
        this.index = index;
    }
    
    public void init(List<PrenatalCareIndex> indexList, long itemId, boolean expanded) {
        this.itemId = itemId;
        this.expanded = expanded;
        // Binding reaches the show methods only with callback false, so init never reports
        // onTextExpand.
        bindItems(indexList, expanded);
    }

    @SuppressLint("InflateParams")
    private View createItemView(PrenatalCareIndex item) {
        if (item != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.pgnt_prenatal_care_item_separator);
            View v = LayoutInflater.from(context).inflate(R.layout.pgnt_prenatal_care_text_item,
                    null);

            TextView tvName = (TextView) v.findViewById(R.id.tv_item_name);
            TextView tvValue = (TextView) v.findViewById(R.id.tv_item_value);
            TextView tvItemSuffix = (TextView) v.findViewById(R.id.tv_item_suffix);
            
            String name = item.getName();
            String value = item.getValue();
            String suffix = item.getSuffix();
            List<String> list = item.getSuffixList();
            // An empty suffix falls back to the first entry of the suffix list; for example an
            // empty suffix with the list [a, b] shows a.
            if (TextUtils.isEmpty(suffix) && list != null && !list.isEmpty()) {
                suffix = list.get(0);
            }
            // An empty name, value or suffix leaves that TextView with whatever text the layout
            // gives it.
            if (!TextUtils.isEmpty(name)) {
                tvName.setText(name);
            }
            if (!TextUtils.isEmpty(value)) {
                tvValue.setText(value);
            }

            if (!TextUtils.isEmpty(suffix)) {
                tvItemSuffix.setText(suffix);
            }
            
            v.setLayoutParams(lp);
            return v;
        }

        return null;
    }

    /**
     * true sets the expand drawable with the more string, false sets the collapse drawable with
     * the less string; the drawable is placed to the right of the text.
     */
    private void updateExpandButton(boolean collapse) {
        if (expandView != null) {
            Drawable d = null;
            if (collapse) {
                d = getResources().getDrawable(R.drawable.ic_nutrition_expand);
                expandView.setText(R.string.str_pgnt_text_more);
            } else {
                d = getResources().getDrawable(R.drawable.ic_nutrition_collapse);
                expandView.setText(R.string.str_pgnt_text_less);
            }
            if (d != null) {
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                expandView.setCompoundDrawables(null, null, d, null);
            }
        }
    }

    public static void showExpandedItems(PgntPrenatalCareTextView view, boolean callback) {
        view.showExpandedItems(callback);
    }

    /**
     * Replaces the rows with one row per entry in indexList and does nothing if no list has been
     * bound; with callback true the listener hears onTextExpand(true, itemId).
     */
    private void showExpandedItems(boolean callback) {
        if (indexList != null) {
            if (itemContainer != null) {
                itemContainer.removeAllViews();
            }
            for (int i = 0; i < indexList.size(); i++) {
                View v = createItemView(indexList.get(i));
                if (v != null) {
                    itemContainer.addView(v);
                }
            }
            updateExpandButton(true);
            if (callback && checkListener != null) {
                checkListener.onTextExpand(true, itemId);
            }
        }
    }

    public static void showCollapsedItems(PgntPrenatalCareTextView view, boolean callback) {
        view.showCollapsedItems(callback);
    }

    /**
     * Replaces the rows with only the first entry; a null or empty list leaves the view untouched.
     */
    private void showCollapsedItems(boolean callback) {
        if (indexList != null && !indexList.isEmpty()) {
            if (itemContainer != null) {
                itemContainer.removeAllViews();
            }

            View v = createItemView(indexList.get(0));
            if (v != null) {
                itemContainer.addView(v);
            }

            updateExpandButton(false);
            if (callback && checkListener != null) {
                checkListener.onTextExpand(false, itemId);
            }
        }
    }

    /**
     * Three or fewer entries always show in full with the toggle hidden; longer lists pick the
     * expanded or collapsed layout and show the toggle. For example, five entries with expanded
     * false show only the first row plus a visible toggle. A null list keeps the previous list and
     * rows.
     */
    private void bindItems(List<PrenatalCareIndex> indexList, boolean expanded) {
        if (indexList != null) {
            this.indexList = indexList;
            if (indexList.size() <= 3) {
                if (itemContainer != null) {
                    itemContainer.removeAllViews();
                }
                for (int i = 0; i < indexList.size(); i++) {
                    View v = createItemView(indexList.get(i));
                    if (v != null) {
                        itemContainer.addView(v);
                    }
                }
                expandView.setVisibility(View.GONE);
                updateExpandButton(true);
            } else {
                if (expanded) {
                    showExpandedItems(false);
                } else {
                    showCollapsedItems(false);
                }
                expandView.setVisibility(View.VISIBLE);
           }
        }
    }
}
