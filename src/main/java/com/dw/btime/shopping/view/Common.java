package com.dw.btime.shopping.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;

import com.dw.btime.shopping.R;

import java.util.Date;

/**
 * Strings and arrays are loaded from the first Context passed in and kept for the process
 * lifetime, so a later change of locale is not reflected.
 */
public class Common {
    private static CharSequence unsupportVideoText;
    private static CharSequence unsupportCommentText;
    private static String[] localWeekNames;
    private static String[] localMonthNames;
    private static String[] localAmPmNames;
    private static String unknownAuthor;
    private static String year;
    private static String month;

    public static CharSequence getUnsupportComment(Context context) {
        if (unsupportCommentText == null) {
            String strUnsupport = context.getString(R.string.str_unsupport_comment_ver);
            StringBuilder sb = new StringBuilder(strUnsupport);
            int len = sb.length();
            SpannableString ss = new SpannableString(sb.toString());
            // Opaque red over the whole text.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF0000);
            ss.setSpan(colorSpan, 0, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            unsupportCommentText = ss;
        }
        return unsupportCommentText;
    }

    public static CharSequence getUnsupportVideo(Context context) {
        if (unsupportVideoText == null) {
            String strUnsupport = context.getString(R.string.str_unsupport_video);
            StringBuilder sb = new StringBuilder(strUnsupport);
            int len = sb.length();
            SpannableString ss = new SpannableString(sb.toString());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF0000);
            ss.setSpan(colorSpan, 0, len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            unsupportVideoText = ss;
        }
        return unsupportVideoText;
    }

    public static String toLocalAMPM(Context context, int ampm) {
        if (localAmPmNames == null)
            localAmPmNames = context.getResources().getStringArray(R.array.local_ampm);
        // No range check: ampm must be a valid index into the local_ampm array or this throws.
        return localAmPmNames[ampm];
    }

    public static String toLocalMonth(Context context, int month) {
        if (localMonthNames == null)
            localMonthNames = context.getResources().getStringArray(R.array.local_month);
        // Out of range input returns the literal "err" instead of throwing.
        if (month >= 0 && month < localMonthNames.length)
            return localMonthNames[month];
        return "err";
    }

    public static String toLocalWeek(Context context, int week) {
        if (localWeekNames == null)
            localWeekNames = context.getResources().getStringArray(R.array.local_week);
        if (week >= 0 && week < localWeekNames.length)
            return localWeekNames[week];
        return "err";
    }

    public static String getYear(Context context) {
        if (year == null)
            year = context.getString(R.string.str_regist_show_year_month_str_year);
        return year;
    }

    public static String getMonth(Context context) {
        if (month == null)
            month = context.getString(R.string.str_regist_show_year_month_str_month);
        return month;
    }

    public static String getUnknownAuthor(Context context) {
        if (unknownAuthor == null)
            unknownAuthor = context.getString(R.string.str_unknown_author);
        return unknownAuthor;
    }

    /**
     * Future dates are clamped to now; anything less than one minute old reads "just now". A null
     * date is caught and yields an empty string.
     */
    public static CharSequence getTimeSpan(Context context, Date date) {
        CharSequence span = "";
        try {
            long t = date.getTime();
            long now = System.currentTimeMillis();
            if (t > now) {
                t = now;
            }
            long min = 60 * 1000;
            if (t + min > now) {
                span = context.getString(R.string.str_just_now);
            } else {
                span = DateUtils.getRelativeTimeSpanString(t, now, DateUtils.MINUTE_IN_MILLIS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return span;
    }

    public static int[] getImageDisplaySize(int totalWidth, int marginLeft, int marginRight, int imageWidth, int imageHeight) {
        int[] size = new int[2];
        size[0] = totalWidth - marginLeft - marginRight;
        if (imageWidth > 0 && imageHeight > 0) {
            // Keeps the image aspect ratio; e.g. width 300 with a 600x400 image gives height 200.
            // Truncates rather than rounds.
            size[1] = (int) ((double) size[0] / imageWidth * imageHeight);
        } else {
            // no image size known: fall back to a 4:3 ratio
            size[1] = (int) (size[0] * 3.0 / 4.0 + 0.5);
        }
        return size;
    }

    public static int[] getCoverDisplaySize(int totalWidth, int marginLeft, int marginRight) {
        int[] size = new int[2];
        size[0] = totalWidth - marginLeft - marginRight;
        // Fixed 1.8:1 cover ratio, truncated; width 360 gives height 200.
        size[1] = (int) (size[0] / 1.8);
        return size;
    }
}
