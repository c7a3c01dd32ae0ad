/*
 * Builds and shows the app's alert, list, choice, date, time and custom-layout dialogs through
 * static helpers, each of which takes one of the listener interfaces declared here and passes it
 * into a wrapper object for button or item events. The non-picker helpers share the static
 * sIsShowing flag: they do nothing while it is set and set it after showing, so it has to be
 * cleared before another of them can open. On API 14 and later the dialogs use themed constructors
 * and get an on-show listener. The changeTitleDividerColor overloads restyle a dialog's title
 * divider, buttons and list selector, and use reflection to tint picker wheels. The nested picker
 * subclasses keep a date title in step with the selection or set a fixed time title.
 */
package com.dw.btime.shopping.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import java.lang.reflect.Field;

import unnamed.BTDialogCancelListener;
import unnamed.BTDialogListItemClickListener;
import unnamed.BTDialogTitleDividerListener;
import unnamed.BTDialogCancelHandler;
import unnamed.BTDialogListItemClickHandler;
import unnamed.BTDialogTitleDividerHandler;
import unnamed.BTDialogCancelAction;
import unnamed.BTDialogListItemClickAction;
import unnamed.BTDialogTitleDividerAction;
import unnamed.BTDialogCancelCallback;
import unnamed.BTDialogListItemCallback;
import unnamed.BTDialogPositiveClickListener;
import unnamed.BTDialogTitleDividerCallback;
import unnamed.BTDialogCancelDismisser;
import unnamed.BTDialogMultiChoiceListener;
import unnamed.BTDialogDismissListener;
import unnamed.BTDialogTitleDividerDispatcher;
import unnamed.BTDialogCancelDispatcher;
import unnamed.BTDialogMultiChoiceHandler;
import unnamed.BTDialogDismissHandler;
import unnamed.BTDialogTitleDividerHelper;
import unnamed.BTDialogDateSetListener;
import unnamed.BTDialogNegativeClickListener;
import unnamed.BTDatePickerTitleDividerListener;
import unnamed.BTDialogTimeSetListener;
import unnamed.BTTimePickerTitleDividerListener;
import unnamed.BTDialogKeyListener;
import unnamed.BTDialogPositiveButtonListener;
import unnamed.BTDialogNegativeButtonListener;
import unnamed.BTDialogDismissButtonListener;
import unnamed.BTDialogKeyDismissListener;
import unnamed.BTDialogPositiveButtonHandler;
import unnamed.BTDialogNegativeButtonHandler;
import unnamed.BTDialogTitleDividerSetter;
import unnamed.BTDialogCancelSetter;
import unnamed.BTDialogPositiveItemListener;
import unnamed.BTDialogNegativeItemListener;
import unnamed.DialogDividerColorListener;

import android.widget.TimePicker;
import java.text.SimpleDateFormat;
import java.util.Calendar;
/**
 * Static-only utility; the NewApi lint suppression covers calls such as getDatePicker and
 * setOnShowListener that are reached only behind Build.VERSION.SDK_INT checks.
 */
@SuppressLint("NewApi")
public class BTDialog {
    // Set while one of these dialogs is shown, so that no second one opens on top of it
    public static boolean sIsShowing = false;
    /**
     * Within this class, only the cancel callbacks of the two custom-layout dialogs clear the
     * flag. Any other close path has to reset it here or by writing the public field, or every
     * later non-picker helper call returns without showing.
     */
    public static void setIsShowing(boolean isShow) {
        sIsShowing = isShow;
    }

    /**
     * Shows a standard alert built from resource ids. A non-positive id leaves out its title,
     * message or button, because valid resource ids are positive. For example, titleResId 0 with a
     * real msgResId gives an untitled, message-only dialog with whichever buttons have positive
     * ids.
     */
    public static void showCommonDialog(final Context context,
                                        final int titleResId, final int msgResId,
                                        final View customView,
                                        boolean cancelable,
                                        int positiveBtnResId, int negativeBtnResId,
                                        final BTDialog.OnDlgClickListener l) {
        if (!sIsShowing) {
            AlertDialog.Builder builder;
            // API 14 and later gets the app's BTAlertDialog theme; older platforms get the
            // builder's default theme.
            if (Build.VERSION.SDK_INT >= 14) {
                builder = new AlertDialog.Builder(context, R.style.BTAlertDialog);
            } else {
                builder = new AlertDialog.Builder(context);
            }
            if (titleResId > 0) {
                builder.setTitle(titleResId);
            }
            if (msgResId > 0) {
                builder.setMessage(msgResId);
            }
            if (customView != null) {
                builder.setView(customView);
            }
            builder.setCancelable(cancelable);
            // The cancel wrapper is built without l, so the caller's listener is not handed to the
            // cancel path.
            builder.setOnCancelListener(new BTDialogCancelListener());
            if (positiveBtnResId > 0) {
                // Each button gets its own wrapper around the same l.
                builder.setPositiveButton(positiveBtnResId, new BTDialogPositiveClickListener(l));
            } else {
                // A null button text leaves this button off the dialog.
                builder.setPositiveButton(null, null);
            }
            if (negativeBtnResId > 0) {
                builder.setNegativeButton(negativeBtnResId, new BTDialogNegativeClickListener(l));
            } else {
                builder.setNegativeButton(null, null);
            }
            // The flag is set only after show returns. If create or show throws on this path, the
            // exception is dropped, nothing appears, and the guard stays clear so the next call
            // can try again.
            if (Build.VERSION.SDK_INT >= 14) {
                try {
                    AlertDialog dlg = builder.create();
                    // Installed before show, so the listener is in place when the window first
                    // appears.
                    dlg.setOnShowListener(new BTDialogTitleDividerSetter());
                    dlg.show();
                    sIsShowing = true;
                } catch (Exception e) {
                }
            } else {
                // Below API 14, show is not inside a try, so an exception from it reaches the
                // caller and the flag stays clear.
                builder.show();
                sIsShowing = true;
            }
        }
    }

    /**
     * Same flow as the resource-id version but with ready text. A null or empty title or message
     * is skipped. Each button appears only when its text is non-null and not equal to the empty
     * String. The cancel, button and on-show wrappers are different classes from those used by the
     * int version.
     */
    public static void showCommonDialog(final Context context,
                                        final String titleId, final String msgResId,
                                        final View customView,
                                        boolean cancelable,
                                        CharSequence positiveBtnResId, CharSequence negativeBtnResId,
                                        final BTDialog.OnDlgClickListener l) {
        if (!sIsShowing) {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= 14) {
                builder = new AlertDialog.Builder(context, R.style.BTAlertDialog);
            } else {
                builder = new AlertDialog.Builder(context);
            }
            if (!TextUtils.isEmpty(titleId)) {
                builder.setTitle(titleId);
            }
            if (!TextUtils.isEmpty(msgResId)) {
                builder.setMessage(msgResId);
            }
            if (customView != null) {
                builder.setView(customView);
            }
            builder.setCancelable(cancelable);
            builder.setOnCancelListener(new BTDialogCancelSetter());
            if (positiveBtnResId != null && !positiveBtnResId.equals("")) {
                builder.setPositiveButton(positiveBtnResId, new BTDialogPositiveItemListener(l));
            } else {
                builder.setPositiveButton(null, null);
            }
            if (negativeBtnResId != null && !negativeBtnResId.equals("")) {
                builder.setNegativeButton(negativeBtnResId, new BTDialogNegativeItemListener(l));
            } else {
                builder.setNegativeButton(null, null);
            }
            if (Build.VERSION.SDK_INT >= 14) {
                try {
                    AlertDialog dlg = builder.create();
                    dlg.setOnShowListener(new DialogDividerColorListener());
                    dlg.show();
                    sIsShowing = true;
                } catch (Exception e) {
                }
            } else {
                builder.show();
                sIsShowing = true;
            }
        }
    }
    
    /**
     * Shows a plain item list whose taps go to a wrapper built around l. It returns without
     * showing when a dialog is already up, or when items is null or empty, so an empty list never
     * opens a dialog.
     */
    public static void showListDialog(final Context context,
            int titleResId,
            final String[] items,
            final boolean cancelable,
            final BTDialog.OnDlgListItemClickListener l) {
        if (sIsShowing) {
            return;
        }
        if (items == null || items.length == 0) {
            return;
        }
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 14) {
            builder = new AlertDialog.Builder(context, R.style.BTAlertDialog);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        if (titleResId > 0) {
            builder.setTitle(titleResId);
        }
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(new BTDialogCancelListener());
        // With setItems the platform dismisses the dialog after an item tap. That is a dismiss,
        // not a cancel, so the cancel wrapper above is not involved.
        builder.setItems(items, new BTDialogListItemClickListener(l));
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                AlertDialog dlg = builder.create();
                // Outside taps cancel only when cancelable is true. This is set only on the API
                // 14+ path, so older platforms keep the default outside-touch behaviour.
                dlg.setCanceledOnTouchOutside(cancelable);
                dlg.setOnShowListener(new BTDialogTitleDividerListener());
                dlg.show();
                sIsShowing = true;
            } catch (Exception e) {
            }
        } else {
            builder.show();
            sIsShowing = true;
        }
    }
    
    /**
     * Same as the resource-id list dialog but takes the title as text; a null or empty title
     * leaves the dialog untitled.
     */
    public static void showListDialog(final Context context,
            String title,
            final String[] items,
            final boolean cancelable,
            final BTDialog.OnDlgListItemClickListener l) {
        if (sIsShowing) {
            return;
        }
        if (items == null || items.length == 0) {
            return;
        }
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 14) {
            builder = new AlertDialog.Builder(context, R.style.BTAlertDialog);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(new BTDialogCancelHandler());
        builder.setItems(items, new BTDialogListItemClickHandler(l));
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                AlertDialog dlg = builder.create();
                dlg.setCanceledOnTouchOutside(cancelable);
                dlg.setOnShowListener(new BTDialogTitleDividerHandler());
                dlg.show();
                sIsShowing = true;
            } catch (Exception e) {
            }
        } else {
            builder.show();
            sIsShowing = true;
        }
    }
    
    /**
     * Shows a radio-button list with the item at position checked; the platform treats -1 as no
     * item checked. Unlike the list dialogs, it does not call setCanceledOnTouchOutside and adds
     * no confirm button.
     */
    public static void showSingleChoiceDialog(final Context context,
            int titleResId,
            final String[] items,
            int position,
            final boolean cancelable,
            final BTDialog.OnDlgListItemClickListener l) {
        if (sIsShowing) {
            return;
        }
        if (items == null || items.length == 0) {
            return;
        }
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 14) {
            builder = new AlertDialog.Builder(context, R.style.BTAlertDialog);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        if (titleResId > 0) {
            builder.setTitle(titleResId);
        }
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(new BTDialogCancelAction());
        // With setSingleChoiceItems a tap only moves the check mark; the dialog stays open unless
        // the listener closes it.
        builder.setSingleChoiceItems(items, position, new BTDialogListItemClickAction(l));
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                AlertDialog dlg = builder.create();
                dlg.setOnShowListener(new BTDialogTitleDividerAction());
                dlg.show();
                sIsShowing = true;
            } catch (Exception e) {
            }
        } else {
            builder.show();
            sIsShowing = true;
        }
    }
    
    /**
     * Same as the resource-id single-choice dialog, but a null or empty title text leaves it
     * untitled.
     */
    public static void showSingleChoiceDialog(final Context context,
            String title,
            final String[] items,
            int position,
            final boolean cancelable,
            final BTDialog.OnDlgListItemClickListener l) {
        if (sIsShowing) {
            return;
        }
        if (items == null || items.length == 0) {
            return;
        }
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 14) {
            builder = new AlertDialog.Builder(context, R.style.BTAlertDialog);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(new BTDialogCancelCallback());
        builder.setSingleChoiceItems(items, position, new BTDialogListItemCallback(l));
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                AlertDialog dlg = builder.create();
                dlg.setOnShowListener(new BTDialogTitleDividerCallback());
                dlg.show();
                sIsShowing = true;
            } catch (Exception e) {
            }
        } else {
            builder.show();
            sIsShowing = true;
        }
    }
    
    /**
     * Shows a checkbox list. When checks is not null, it supplies one initial state per item; the
     * platform treats a null array as nothing checked. Returns early on a null or empty items
     * array.
     */
    public static void showMultiChoiceDialog(final Context context,
            String title,
            final String[] items,
            boolean[] checks,
            final boolean cancelable,
            final BTDialog.OnDlgMultiChoiceClickListener l) {
        if (sIsShowing) {
            return;
        }
        if (items == null || items.length == 0) {
            return;
        }
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 14) {
            builder = new AlertDialog.Builder(context, R.style.BTAlertDialog);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(new BTDialogCancelDismisser());
        // Toggling a box does not close the dialog. Each toggle goes to the wrapper built around
        // l.
        builder.setMultiChoiceItems(items, checks, new BTDialogMultiChoiceListener(l));
        // OK is the only button and its wrapper is not given l, so choices reach the caller toggle
        // by toggle, not as one result on confirm.
        builder.setPositiveButton(R.string.str_ok, new BTDialogDismissListener());
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                AlertDialog dlg = builder.create();
                dlg.setOnShowListener(new BTDialogTitleDividerDispatcher());
                dlg.show();
                sIsShowing = true;
            } catch (Exception e) {
            }
        } else {
            builder.show();
            sIsShowing = true;
        }
    }
    
    /**
     * Resource variant: the items come from the array resource itemsResId, so there is no
     * empty-list check as in the text version. A non-positive titleResId leaves no title.
     */
    public static void showMultiChoiceDialog(final Context context,
            int titleResId,
            int itemsResId,
            boolean[] checks,
            final boolean cancelable,
            final BTDialog.OnDlgMultiChoiceClickListener l) {
        if (sIsShowing) {
            return;
        }
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 14) {
            builder = new AlertDialog.Builder(context, R.style.BTAlertDialog);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        if (titleResId > 0) {
            builder.setTitle(titleResId);
        }
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(new BTDialogCancelDispatcher());
        builder.setMultiChoiceItems(itemsResId, checks, new BTDialogMultiChoiceHandler(l));
        builder.setPositiveButton(R.string.str_ok, new BTDialogDismissHandler());
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                AlertDialog dlg = builder.create();
                dlg.setOnShowListener(new BTDialogTitleDividerHelper());
                dlg.show();
                sIsShowing = true;
            } catch (Exception e) {
            }
        } else {
            builder.show();
            sIsShowing = true;
        }
    }

    /**
     * Shows a date picker starting at mYear, mMonth (zero-based, as DatePicker uses) and
     * mDayOfMonth, with optional bounds in epoch milliseconds. A bound of 0 or less is not
     * applied. Unlike the alert helpers, it neither checks nor sets sIsShowing.
     */
    public static void showDatePickerDialog(final Context context, int mYear, int mMonth, int mDayOfMonth,
            long maxTime, long minTime, final BTDialog.OnDlgDatePickerListener l) {
        BTDialogDateSetListener dtl = new BTDialogDateSetListener(l);
        DatePickerDialog dpd;
        if (Build.VERSION.SDK_INT >= 14) {
            // Both branches build the subclass so the formatted-date title is kept; only API 14+
            // passes the custom picker theme.
            dpd = new BTDialog.NewDatePickerDialog(context, R.style.custom_holo_dialog_date_picker,
                    dtl, mYear, mMonth, mDayOfMonth);
        } else {
            dpd = new BTDialog.NewDatePickerDialog(context, dtl, mYear, mMonth, mDayOfMonth);
        }
        // getDatePicker, setMaxDate and setMinDate exist from API 11, so earlier platforms get no
        // bounds at all.
        if (Build.VERSION.SDK_INT >= 11) {
            DatePicker dp = dpd.getDatePicker();
            // Each bound sits in its own try, so a rejected max date still lets the min date be
            // applied.
            if (maxTime > 0) {
                try {
                    dp.setMaxDate(maxTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (minTime > 0) {
                try {
                    dp.setMinDate(minTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // As with the alerts, an exception from show on API 14+ is swallowed and the dialog simply
        // does not appear.
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                dpd.setOnShowListener(new BTDatePickerTitleDividerListener());
                dpd.show();
            } catch (Exception e) {
            }
        } else {
            dpd.show();
        }
    }

    /**
     * Shows a 24-hour time picker at mHour and mMin and returns it to the caller. The dialog is
     * returned even if showing failed on API 14+. sIsShowing is neither checked nor set.
     */
    public static TimePickerDialog showTimePickerDialog(final Context context, int mHour, int mMin,
            final BTDialog.OnDlgTimePickerListener l) {
        TimePickerDialog tpd = null;
        BTDialogTimeSetListener tsl = new BTDialogTimeSetListener(l);
        if (Build.VERSION.SDK_INT >= 14) {
            tpd = new BTDialog.NewTimePickerDialog(context,  R.style.custom_holo_dialog_date_picker,
                    tsl, mHour, mMin, true);
        } else {
            // Below API 14 the time picker uses the default theme.
            tpd = new BTDialog.NewTimePickerDialog(context,  tsl, mHour, mMin, true);
        }
        if (Build.VERSION.SDK_INT >= 14) {
            try {
                tpd.setOnShowListener(new BTTimePickerTitleDividerListener());
                tpd.show();
            } catch (Exception e) {
            }
        } else {
            tpd.show();
        }
        return tpd;
    }

    /**
     * Restyles an alert: the framework title divider gets bt_lav_bg, and both buttons and any list
     * selector get dlg_bg_color_selector. Each lookup that comes back null, such as the negative
     * button of a one-button dialog, is skipped. Any exception is caught and printed.
     */
    public static void changeTitleDividerColor(AlertDialog dlg) {
        if (dlg != null) {
            try {
                // The title divider id is not in the public android.R, so it is resolved by name
                // at run time. getIdentifier returns 0 when the name is unknown.
                int dividerId = dlg.getContext().getResources().getIdentifier(
                        "android:id/titleDivider", null, null);
                View divider = dlg.findViewById(dividerId);
                if (divider != null) {
                    divider.setBackgroundColor(dlg.getContext().getResources()
                            .getColor(R.color.bt_lav_bg));
                }
                Button btnPositive = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
                if (btnPositive != null) {
                    btnPositive.setBackgroundResource(R.drawable.dlg_bg_color_selector);
                }
                Button btnNavigate = dlg.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (btnNavigate != null) {
                    btnNavigate.setBackgroundResource(R.drawable.dlg_bg_color_selector);
                }
                // A dialog built without an item list has no ListView, so the selector step is
                // skipped.
                ListView lv = dlg.getListView();
                if (lv != null) {
                    lv.setSelector(R.drawable.dlg_bg_color_selector);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restyles a date picker dialog the same way, then tints the selection dividers of its month,
     * day and year wheels with bt_lav_bg. Each reflective step has its own try, so a platform
     * missing one field still gets the other wheels tinted. A cast or lookup failure not caught
     * inside falls to the outer catch, which prints it and stops the rest.
     */
    public static void changeTitleDividerColor(DatePickerDialog dpd) {
        if (dpd != null) {
            try {
                int color = dpd.getContext().getResources()
                        .getColor(R.color.bt_lav_bg);
                int dividerId = dpd.getContext().getResources().getIdentifier(
                        "android:id/titleDivider", null, null);
                View divider = dpd.findViewById(dividerId);
                if (divider != null) {
                    divider.setBackgroundColor(color);
                }
                Button btnPositive = dpd.getButton(DatePickerDialog.BUTTON_POSITIVE);
                if (btnPositive != null) {
                    btnPositive.setBackgroundResource(R.drawable.dlg_bg_color_selector);
                }
                Button btnNavigate = dpd.getButton(DatePickerDialog.BUTTON_NEGATIVE);
                if (btnNavigate != null) {
                    btnNavigate.setBackgroundResource(R.drawable.dlg_bg_color_selector);
                }
                // Look up the internal ids of the month, day and year pickers
                Class<?> rClass = null;
                Field fmonth = null;
                Field fday = null;
                Field fyear = null;
                try {
                    // Framework view ids live in this hidden class. When it cannot be loaded, all
                    // three wheel lookups are skipped and no wheel is tinted.
                    rClass = Class.forName("com.android.internal.R$id");
                } catch (ClassNotFoundException e1) {
                }
                if (rClass != null) {
                    try {
                        fmonth = rClass.getField("month");
                    } catch (NoSuchFieldException e) {
                    }
                }
                NumberPicker nmonth = null;
                if (fmonth != null) {
                    try {
                        // getInt(null) reads the static id constant, and the wheel is then
                        // searched for inside the DatePicker.
                        nmonth = (NumberPicker) dpd.getDatePicker()
                                .findViewById(fmonth.getInt(null));
                    } catch (IllegalArgumentException e1) {
                    } catch (IllegalAccessException e1) {
                    }
                }
                if (rClass != null) {
                    try {
                        fday = rClass.getField("day");
                    } catch (NoSuchFieldException e) {
                    }
                }
                NumberPicker nday = null;
                if (fday != null) {
                    try {
                        nday = (NumberPicker) dpd.getDatePicker()
                                .findViewById(fday.getInt(null));
                    } catch (IllegalArgumentException e) {
                    } catch (IllegalAccessException e) {
                    }
                }
                if (rClass != null) {
                    try {
                        fyear = rClass.getField("year");
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                }
                NumberPicker nyear = null;
                if (fyear != null) {
                    try {
                        nyear = (NumberPicker) dpd.getDatePicker()
                                .findViewById(fyear.getInt(null));
                    } catch (IllegalArgumentException e) {
                    } catch (IllegalAccessException e) {
                    }
                }
                // Recolor the pickers' selection dividers through the hidden mSelectionDivider field
                Class<?> numberpickerClass = null;
                Field selectionDivider = null;
                try {
                    numberpickerClass = Class
                            .forName("android.widget.NumberPicker");
                    // getDeclaredField is used because mSelectionDivider is a private field of
                    // NumberPicker, and getField returns only public members.
                    selectionDivider = numberpickerClass
                            .getDeclaredField("mSelectionDivider");
                } catch (ClassNotFoundException e) {
                } catch (NoSuchFieldException e) {
                }
                if (selectionDivider != null) {
                    // One ColorDrawable in the bt_lav_bg colour, fetched at the start, is shared
                    // by every wheel.
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    try {
                        // Without setAccessible, setting this private field throws
                        // IllegalAccessException, which the catch below would swallow.
                        selectionDivider.setAccessible(true);
                        if (nmonth != null) {
                            selectionDivider.set(nmonth, colorDrawable);
                        }
                        if (nday != null) {
                            selectionDivider.set(nday, colorDrawable);
                        }
                        if (nyear != null) {
                            selectionDivider.set(nyear, colorDrawable);
                        }
                    } catch (IllegalArgumentException e1) {
                    } catch (Resources.NotFoundException e1) {
                    } catch (IllegalAccessException e1) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Time picker counterpart: the same divider and button styling, then the hour and minute
     * wheels are tinted the same way. Here the wheels are searched from the whole dialog rather
     * than from a picker view.
     */
    public static void changeTitleDividerColor(TimePickerDialog tpd) {
        if (tpd != null) {
            try {
                int color = tpd.getContext().getResources()
                        .getColor(R.color.bt_lav_bg);
                int dividerId = tpd.getContext().getResources().getIdentifier(
                        "android:id/titleDivider", null, null);
                View divider = tpd.findViewById(dividerId);
                if (divider != null) {
                    divider.setBackgroundColor(color);
                }
                // DatePickerDialog.BUTTON_POSITIVE is the DialogInterface constant that every
                // dialog shares, so it still picks this time dialog's button.
                Button btnPositive = tpd.getButton(DatePickerDialog.BUTTON_POSITIVE);
                if (btnPositive != null) {
                    btnPositive.setBackgroundResource(R.drawable.dlg_bg_color_selector);
                }
                Button btnNavigate = tpd.getButton(DatePickerDialog.BUTTON_NEGATIVE);
                if (btnNavigate != null) {
                    btnNavigate.setBackgroundResource(R.drawable.dlg_bg_color_selector);
                }
                // Look up the internal ids of the hour and minute pickers
                Class<?> rClass = null;
                Field fhh = null;
                Field fmm = null;
                try {
                    rClass = Class.forName("com.android.internal.R$id");
                } catch (ClassNotFoundException e1) {
                }
                if (rClass != null) {
                    try {
                        fhh = rClass.getField("hour");
                    } catch (NoSuchFieldException e) {
                    }
                }
                NumberPicker nhh = null;
                if (fhh != null) {
                    try {
                        // A missing field or an unfound view leaves nhh null, and the hour wheel
                        // keeps its default divider.
                        nhh = (NumberPicker) tpd
                                .findViewById(fhh.getInt(null));
                    } catch (IllegalArgumentException e1) {
                    } catch (IllegalAccessException e1) {
                    }
                }
                if (rClass != null) {
                    try {
                        fmm = rClass.getField("minute");
                    } catch (NoSuchFieldException e) {
                    }
                }
                NumberPicker nmm = null;
                if (fmm != null) {
                    try {
                        nmm = (NumberPicker) tpd
                                .findViewById(fmm.getInt(null));
                    } catch (IllegalArgumentException e) {
                    } catch (IllegalAccessException e) {
                    }
                }
                // Recolor the pickers' selection dividers through the hidden mSelectionDivider field
                Class<?> numberpickerClass = null;
                Field selectionDivider = null;
                try {
                    numberpickerClass = Class
                            .forName("android.widget.NumberPicker");
                    selectionDivider = numberpickerClass
                            .getDeclaredField("mSelectionDivider");
                } catch (ClassNotFoundException e) {
                } catch (NoSuchFieldException e) {
                }
                if (selectionDivider != null) {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    try {
                        selectionDivider.setAccessible(true);
                        if (nhh != null) {
                            selectionDivider.set(nhh, colorDrawable);
                        }
                        if (nmm != null) {
                            selectionDivider.set(nmm, colorDrawable);
                        }
                    } catch (IllegalArgumentException e1) {
                    } catch (Resources.NotFoundException e1) {
                    } catch (IllegalAccessException e1) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the bt_custom_dialog layout in a plain Dialog. The title and both button texts are set
     * straight from their ids, so each must name a real string resource or setText throws. The
     * close icon gets a wrapper holding only the dialog, not l.
     */
    @SuppressLint("InflateParams")
    public static void showCustomDialog(final Context context,
                                        int titleId, int positiveId, int negativeId, final BTDialog.OnDlgClickListener l) {
        if (!sIsShowing) {
            View view = LayoutInflater.from(context).inflate(R.layout.bt_custom_dialog, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_positive = (TextView) view.findViewById(R.id.tv_center_case);
            TextView tv_negative = (TextView) view.findViewById(R.id.tv_button_case);
            ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close_dialog);
            tv_positive.setText(positiveId);
            tv_negative.setText(negativeId);
            tv_title.setText(titleId);
            // Only the camera watermark tip title is left-aligned and vertically centred; every
            // other title is centred both ways.
            if (R.string.str_camera_watermark_tip == titleId) {
                tv_title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                tv_title.setGravity(Gravity.CENTER);
            }
            Dialog dialog = new Dialog(context);
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            Window qWindow = dialog.getWindow();
            // The content takes 90% of the screen width, truncated to whole pixels: a
            // 1080-pixel-wide display gives 972.
            int width = (int) (metric.widthPixels * 0.9F);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // requestFeature must run before setContentView, or the platform throws. Removing the
            // title bar leaves the layout's own title view as the only heading.
            qWindow.requestFeature(Window.FEATURE_NO_TITLE);
            // Alpha 0 makes the window background transparent, so only the inflated layout's own
            // background shows.
            qWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
            qWindow.setContentView(view, params);
            dialog.setOnKeyListener(new BTDialogKeyListener());
            // Dialog calls this on cancel (back key or outside tap) but not on a plain dismiss. A
            // dismiss therefore leaves sIsShowing set unless something else clears it.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    sIsShowing = false;
                }
            });
            dialog.show();
            sIsShowing = true;
            // Click listeners are attached after show, and each wrapper holds both l and the
            // dialog.
            tv_positive.setOnClickListener(new BTDialogPositiveButtonListener(l, dialog));
            tv_negative.setOnClickListener(new BTDialogNegativeButtonListener(l, dialog));
            iv_close.setOnClickListener(new BTDialogDismissButtonListener(dialog));
        }
    }

    /**
     * Shows the share-result layout in the same transparent, 90%-width plain Dialog. When flag is
     * true, the message becomes the goods-detail share text; otherwise the layout's own text
     * stays. The OK view and the message view each get a wrapper holding l and the dialog.
     */
    @SuppressLint("InflateParams")
    public static void showShareSucceedDialog(final Context context, boolean flag, final BTDialog.OnDlgClickListener l) {
        if (!sIsShowing) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_share_succeed_doalog, null);
            TextView tv_positive = (TextView) view.findViewById(R.id.tv_share_succeed_ok);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_share_succeed);
            if (flag) {
                tv_title.setText(R.string.str_goods_detail_share_succcess);
            }
            Dialog dialog = new Dialog(context);
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            Window qWindow = dialog.getWindow();
            int width = (int) (metric.widthPixels * 0.9F);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            qWindow.requestFeature(Window.FEATURE_NO_TITLE);
            qWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
            qWindow.setContentView(view, params);
            dialog.setOnKeyListener(new BTDialogKeyDismissListener());
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    sIsShowing = false;
                }
            });
            dialog.show();
            sIsShowing = true;
            tv_positive.setOnClickListener(new BTDialogPositiveButtonHandler(l, dialog));
            tv_title.setOnClickListener(new BTDialogNegativeButtonHandler(l, dialog));
        }
    }

    /**
     * Button callback for the two-button alerts and the custom-layout dialogs. Its methods take no
     * arguments, so an implementation must capture any state it needs.
     */
    public interface OnDlgClickListener {
        public void onPositiveClick();
        public void onNegativeClick();
    }

    /**
     * Receives the time picker and the chosen hour and minute through the time-set wrapper.
     */
    public interface OnDlgTimePickerListener {
        public void onTimeSeted(TimePicker tp, int mHour, int mMin);
    }

    /**
     * Receives an int index from the list and single-choice dialogs through their item wrappers.
     */
    public interface OnDlgListItemClickListener {
        public void onListItemClick(int which);
    }

    /**
     * Receives the date picker and the chosen year, month and day through the date-set wrapper.
     */
    public interface OnDlgDatePickerListener {
        public void onDateSeted(DatePicker dp, int year, int month, int day);
    }

    /**
     * DatePickerDialog whose title shows the current selection formatted by the
     * custom_picker_format_date pattern, with a fixed string as fallback when formatting yields
     * nothing.
     */
    static class NewDatePickerDialog extends DatePickerDialog {


        public NewDatePickerDialog(Context context, OnDateSetListener callBack, int year,
                                   int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            // Called after super, so this title replaces any the base constructor set.
            setDialogTitle(context, year, monthOfYear, dayOfMonth);
        }

        public NewDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year,
                                   int monthOfYear, int dayOfMonth) {
            super(context, theme, callBack, year, monthOfYear, dayOfMonth);
            setDialogTitle(context, year, monthOfYear, dayOfMonth);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            if (view != null) {
                view.init(year, month, day, this);
            }
            setDialogTitle(view.getContext(), year, month, day);
        }

        /**
         * A null or empty formatted date falls back to str_team_mom_add_baby_title. Any exception
         * is dropped and the previous title stays.
         */
        private void setDialogTitle(Context context, int year, int month, int day) {
            try {
                String title = formatDate(context, year, month, day);
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                } else {
                    setTitle(R.string.str_team_mom_add_baby_title);
                }
            } catch (Exception e) {
            }
        }

        /**
         * Returns null when the pattern string cannot be loaded or parsed. Starting from
         * Calendar.getInstance keeps the current time of day; only the year, the month
         * (zero-based, so 0 is January) and the day are replaced before formatting.
         */
        private String formatDate(Context context, int year, int month, int day) {
            SimpleDateFormat formater = null;
            try {
                formater = new SimpleDateFormat(context.getResources()
                        .getString(R.string.custom_picker_format_date));
            } catch (Exception e) {
            }
            String str = null;
            if (formater != null) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                str = formater.format(c.getTime());
            }
            return str;
        }

        // Left empty so the base class's onStop is not run
        @Override
        protected void onStop () {
        }
    }

    public interface OnDlgMultiChoiceClickListener {
        public void onClick(int whichButton, boolean isChecked);
    }

    /**
     * TimePickerDialog with the fixed str_times_picker_pop title. Unlike the date subclass, its
     * title does not follow the selected value.
     */
    static class NewTimePickerDialog extends TimePickerDialog {
        public NewTimePickerDialog(Context context, int theme, OnTimeSetListener callBack, int hourOfDay,
                                   int minute, boolean is24HourView) {
            super(context, theme, callBack, hourOfDay, minute, is24HourView);
            // Set after super, so this title replaces any the base constructor set.
            setTitle(R.string.str_times_picker_pop);
        }

        public NewTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay,
                                   int minute, boolean is24HourView) {
            super(context, callBack, hourOfDay, minute, is24HourView);
            setTitle(R.string.str_times_picker_pop);
        }

        // Left empty so the base class's onStop is not run
        @Override
        protected void onStop () {
        }
    }
}
