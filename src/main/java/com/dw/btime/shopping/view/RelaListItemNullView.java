/*
 * Renders one list row holding up to two relatives, each shown either as a detail row (name with
 * relationship, a visit badge or visit text, and the last visit time) or as a plain title. setInfo
 * fills both slots from a RelaListNullItem. Taps on a row or a title report which slot was tapped,
 * with the position given to setPosition. Text spans and date formats live in static fields built
 * on first construction and are shared by every instance.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.baby.api.Relative;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

import java.text.SimpleDateFormat;

public class RelaListItemNullView extends LinearLayout {

    /**
     * Set through setPosition and passed back unchanged in every click callback.
     */
    private int position;

    private View firstRow;
    private View firstCountBadge;
    private TextView firstTitleView;
    private TextView firstNameView;
    private TextView firstVisitTextView;
    private TextView firstVisitLabel;
    private TextView firstVisitCountView;
    private TextView firstVisitTimeView;

    private View secondRow;
    private View secondCountBadge;
    private TextView secondTitleView;
    private TextView secondNameView;
    private TextView secondVisitTextView;
    private TextView secondVisitLabel;
    private TextView secondVisitCountView;
    private TextView secondVisitTimeView;

    /**
     * Index 0 styles the name part and index 1 the relationship part in buildStyledText.
     */
    private static AbsoluteSizeSpan[] sizeSpans = null;
    private static ForegroundColorSpan[] colorSpans = null;
    /**
     * Built from resource patterns only while still null, so the first instance's resources decide
     * the formats for all later rows.
     */
    private static SimpleDateFormat monthDayFormat = null;
    private static SimpleDateFormat yearDateFormat = null;

    private RelaListItemNullView.OnItemClickListener onItemClickListener;

    /**
     * Inflates into this view, then looks up each slot's views inside its own row container, since
     * the two rows use different ids. Each row and each title reports a click with true for the
     * first slot and false for the second.
     */
    public RelaListItemNullView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_rellist_null, this, true);

        firstRow = view.findViewById(R.id.first_row);
        secondRow = view.findViewById(R.id.second_row);

        firstCountBadge = view.findViewById(R.id.first_count_badge);
        secondCountBadge = view.findViewById(R.id.second_count_badge);

        firstTitleView = (TextView)view.findViewById(R.id.first_title);
        secondTitleView = (TextView)view.findViewById(R.id.second_title);

        firstNameView = (TextView)firstRow.findViewById(R.id.name_tv);
        firstVisitTextView = (TextView)firstRow.findViewById(R.id.today_visit_tip);
        firstVisitLabel = (TextView)firstRow.findViewById(R.id.visit_tag_tv);
        firstVisitCountView = (TextView)firstRow.findViewById(R.id.visit_count_tv);
        firstVisitTimeView = (TextView)firstRow.findViewById(R.id.visit_time_tv);

        secondNameView = (TextView)secondRow.findViewById(R.id.second_name_tv);
        secondVisitTextView = (TextView)secondRow.findViewById(R.id.second_today_visit_tip);
        secondVisitLabel = (TextView)secondRow.findViewById(R.id.second_visit_tag_tv);
        secondVisitTimeView = (TextView)secondRow.findViewById(R.id.second_visit_time_tv);
        secondVisitCountView = (TextView)secondRow.findViewById(R.id.second_visit_count_tv);

        firstRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(true, position);
                }
            }
        });

        secondRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(false, position);
                }
            }
        });

        firstTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(true, position);
                }
            }
        });

        secondTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(false, position);
                }
            }
        });

        // The span pairs are created only when still null, so the sizes and colors come from the
        // first instance's resources.
        if (sizeSpans == null) {
            sizeSpans = new AbsoluteSizeSpan[2];
            sizeSpans[0] = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                    R.dimen.font_large));
            sizeSpans[1] = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                    R.dimen.font_subinfo));

        }

        if (colorSpans == null) {
            colorSpans = new ForegroundColorSpan[2];
            colorSpans[0] = new ForegroundColorSpan(getResources().getColor(
                    R.color.text_common));
            colorSpans[1] = new ForegroundColorSpan(getResources().getColor(
                    R.color.text_remind));
        }

        if (monthDayFormat == null) {
            monthDayFormat = new SimpleDateFormat(getResources().getString(
                    R.string.str_month_day_sign));
        }

        if (yearDateFormat == null) {
            yearDateFormat = new SimpleDateFormat(getResources().getString(
                    R.string.str_year_date_sign));
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // Accessors used by the listener classes
    public static int getPosition(RelaListItemNullView view) {
        return view.position;
    }

    public static RelaListItemNullView.OnItemClickListener getOnItemClickListener(RelaListItemNullView view) {
        return view.onItemClickListener;
    }

    public void setOnItemClickListener(RelaListItemNullView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each slot is chosen by its type: 2 fills the detail row and hides the title, 3 shows only
     * the title, and any other value hides both. For types 2 and 3 the matching relative must be
     * non-null, because its fields are read without a check.
     */
    public void setInfo(RelaListItem.RelaListNullItem item) {
        //first_row
        if (item.type1 == 2) {
            firstRow.setVisibility(View.VISIBLE);
            firstTitleView.setVisibility(View.GONE);

            boolean isMale = true;

            if (item.relative1.getRelationship() != null) {
                String gender = Utils.getGenderByRelationship(item.relative1.getRelationship());
                // Only a gender of "f" clears isMale; a null relationship or any other result
                // leaves it true.
                if (!TextUtils.isEmpty(gender) && "f".equals(gender)) {
                    isMale = false;
                }
            }
            firstNameView.setText(buildNameText(item.relative1, isMale));

            // A null visit count counts as 0. Counts from 1 to 99 show the badge with the number;
            // 0, or 100 and above, show buildVisitInfo text instead. So 5 shows the badge and 150
            // shows the text.
            int visitNum = item.relative1.getVisitNum() != null ? item.relative1.getVisitNum() : 0;
            if (visitNum >= 100 || visitNum <= 0) {
                firstCountBadge.setVisibility(View.GONE);
                firstVisitTextView.setVisibility(View.VISIBLE);

                firstVisitTextView.setText(buildVisitInfo(item.relative1));
            } else {
                firstCountBadge.setVisibility(View.VISIBLE);
                firstVisitTextView.setVisibility(View.GONE);

                // When the relative is the signed-in user, the badge label gets the self-relation
                // string in parentheses ahead of the today-visit label.
                if (item.relative1.getUID() != null && item.relative1.getUID() == BTEngine.singleton().getUserMgr().getUID()) {
                    String otherLabel = "(" + getResources().getString(R.string.str_self_rel) + ")" +
                            getResources().getString(R.string.str_today_visit);
                    firstVisitLabel.setText(otherLabel);
                } else {
                    firstVisitLabel.setText(R.string.str_today_visit);
                }
                firstVisitCountView.setText(String.valueOf(visitNum));
            }

            // With no visit time the line is hidden; otherwise Utils.isLastYear decides which of
            // the two shared formats is applied.
            if (item.relative1.getVisitTime() != null) {
                if (Utils.isLastYear(item.relative1.getVisitTime())) {
                    firstVisitTimeView.setText(getResources().getString(R.string.str_last_visit_time_tip,
                            monthDayFormat.format(item.relative1.getVisitTime())));
                } else {
                    firstVisitTimeView.setText(getResources().getString(R.string.str_last_visit_time_tip,
                            yearDateFormat.format(item.relative1.getVisitTime())));
                }
                firstVisitTimeView.setVisibility(View.VISIBLE);
            } else {
                firstVisitTimeView.setVisibility(View.GONE);
            }
        } else if (item.type1 == 3) {
            firstRow.setVisibility(View.GONE);
            firstTitleView.setVisibility(View.VISIBLE);
            String title = item.relative1.getTitle();
            firstTitleView.setText(title);
        } else {
            firstRow.setVisibility(View.GONE);
            firstTitleView.setVisibility(View.GONE);
        }

        //second_row
        if (item.type2 == 2) {
            secondRow.setVisibility(View.VISIBLE);
            secondTitleView.setVisibility(View.GONE);

            boolean isMale = true;

            if (item.relative2.getRelationship() != null) {
                String gender = Utils.getGenderByRelationship(item.relative2.getRelationship());
                if (!TextUtils.isEmpty(gender) && "f".equals(gender)) {
                    isMale = false;
                }
            }
            secondNameView.setText(buildNameText(item.relative2, isMale));

            int visitNum = item.relative2.getVisitNum() != null ? item.relative2.getVisitNum() : 0 ;
            if (visitNum >= 100 || visitNum <= 0) {
                secondCountBadge.setVisibility(View.GONE);
                secondVisitTextView.setVisibility(View.VISIBLE);

                secondVisitTextView.setText(buildVisitInfo(item.relative2));
            } else {
                secondCountBadge.setVisibility(View.VISIBLE);
                secondVisitTextView.setVisibility(View.GONE);

                secondVisitCountView.setText(String.valueOf(visitNum));
                if (item.relative2.getUID() != null && item.relative2.getUID() == BTEngine.singleton().getUserMgr().getUID()) {
                    String otherLabel = "(" + getResources().getString(R.string.str_self_rel) + ")" +
                            getResources().getString(R.string.str_today_visit);
                    secondVisitLabel.setText(otherLabel);
                } else {
                    secondVisitLabel.setText(R.string.str_today_visit);
                }
            }

            if (item.relative2.getVisitTime() != null) {
                if (Utils.isLastYear(item.relative2.getVisitTime())) {
                    secondVisitTimeView.setText(getResources().getString(
                            R.string.str_last_visit_time_tip,
                            monthDayFormat.format(item.relative2.getVisitTime())));
                } else {
                    secondVisitTimeView.setText(getResources().getString(
                            R.string.str_last_visit_time_tip,
                            yearDateFormat.format(item.relative2.getVisitTime())));
                }
                secondVisitTimeView.setVisibility(View.VISIBLE);
            } else {
                secondVisitTimeView.setVisibility(View.GONE);
            }

        } else if (item.type2 == 3) {
            secondRow.setVisibility(View.GONE);
            // Unlike the first slot, an empty second title is set to INVISIBLE rather than GONE,
            // so the slot keeps its space in the layout.
            if (!TextUtils.isEmpty(item.relative2.getTitle())) {
                secondTitleView.setVisibility(View.VISIBLE);
                secondTitleView.setText(item.relative2.getTitle());
            } else {
                secondTitleView.setVisibility(View.INVISIBLE);
            }
        } else {
            secondRow.setVisibility(View.GONE);
            secondTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Joins Utils.mergeOwner of the title with a relationship name. Relationship 1000, marked as
     * custom, uses rsName when it is non-empty and otherwise the Utils.getTitleByRelationship
     * name. A missing relationship leaves the name empty, and a null relative returns null.
     */
    private CharSequence buildNameText(Relative rel, boolean isMale) {
        if (rel == null) {
            return null;
        }

        String relName = "";

        String nameStr = Utils.mergeOwner(rel.getTitle());

        if (rel.getRelationship() != null) {
            int relationship = rel.getRelationship();
            if (relationship == 1000) {//自定义关系
                if (!TextUtils.isEmpty(rel.getRsName())) {
                    relName = rel.getRsName();
                } else {
                    relName = Utils.getTitleByRelationship(relationship);
                }
            } else {
                relName = Utils.getTitleByRelationship(relationship);
            }
        }

        return buildStyledText(nameStr, relName, isMale);
    }

    /**
     * A count above 0 fills str_store_follow_visit with it; otherwise the first-visit string is
     * used. A self-relation prefix is added when the relative is the signed-in user, and a null
     * relative returns null.
     */
    private String buildVisitInfo(Relative rel) {
        String visitInfo = null;
        long uid = BTEngine.singleton().getUserMgr().getUID();
        if (rel == null) {
            return visitInfo;
        }

        int visitNum = rel.getVisitNum() != null ? rel.getVisitNum() : 0;
        if (visitNum > 0) {
            visitInfo = getResources().getString(R.string.str_store_follow_visit, visitNum);
        } else {
            visitInfo = getResources().getString(R.string.str_store_follow_first_visit);
        }

        if (rel.getUID() != null && rel.getUID() == uid) {
            return "(" + getResources().getString(R.string.str_self_rel) + ")" + visitInfo;
        }

        return visitInfo;
    }

    /**
     * Builds "name rel" and applies span pair 0 from the start through the space, and pair 1 over
     * the relationship text. Name "abc" and rel "de" give the ranges 0..4 and 4..6 in "abc de".
     */
    private CharSequence buildStyledText(String name, String rel, boolean isMale) {
        int spanCount = 2;
        int[] starts = new int[spanCount];
        int[] ends = new int[spanCount];

        StringBuilder sb = new StringBuilder();
        sb.append(name).append(" ");

        starts[0] = 0;
        ends[0] = sb.length();

        starts[1] = sb.length();
        sb.append(rel);
        ends[1] = sb.length();


        SpannableString builder = new SpannableString(sb.toString());
        for (int i = 0; i < spanCount; i++) {
            builder.setSpan(colorSpans[i], starts[i], ends[i], Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(sizeSpans[i], starts[i], ends[i], Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * firstRow is true for the first slot, and position is the value given to setPosition.
     */
    public interface OnItemClickListener {
            void onItemClick(boolean firstRow, int position);
        }
}
