/*
 * Builds and shows a two-button text dialog from resource ids through a single static call. The OK
 * and cancel buttons get listener objects that hold both the dialog and the caller's
 * OnDlgClickListener. The inherited sIsShowing flag stops a second dialog from opening while it is
 * set.
 */
package com.dw.btime.shopping.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import unnamed.CustomDialogCancelListener;
import unnamed.CustomDialogNegativeListener;
import unnamed.CustomDialogPositiveListener;

@SuppressLint("InflateParams")
public class BTCustomDialog extends BTDialog {
    public static void showTextDialog(final Context context,
                                            int title, int contentText, boolean isCancle,
                                    int strOk, int strCancle, OnDlgClickListener l) {
        // Returns without showing anything while sIsShowing is set. This method sets the flag only
        // after show has been called.
        if (sIsShowing) {
            return;
        }

        Dialog mDialog = new Dialog(context);
        LayoutInflater factory= LayoutInflater.from(context);
        View view = factory.inflate(R.layout.custom_dialog_layout, null);
        TextView dlgTitle = (TextView) view.findViewById(R.id.dlg_title);
        TextView dlgText = (TextView) view.findViewById(R.id.dlg_text);
        TextView tOk = (TextView) view.findViewById(R.id.dlg_btn_ok);
        TextView tCancle = (TextView) view.findViewById(R.id.dlg_btn_cancle);

        dlgTitle.setText(title);
        dlgText.setText(contentText);
        tOk.setText(strOk);
        tCancle.setText(strCancle);

        tOk.setOnClickListener(new CustomDialogPositiveListener(mDialog, l));
        tCancle.setOnClickListener(new CustomDialogNegativeListener(mDialog, l));

        // isCancle governs both the back key and touches outside the dialog.
        mDialog.setCancelable(isCancle);
        mDialog.setCanceledOnTouchOutside(isCancle);
        mDialog.setOnCancelListener(new CustomDialogCancelListener());

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        Window dialogWindow = mDialog.getWindow();

        // The width is 80 percent of the screen width in pixels, so a 1080 px screen gives 864 px.
        // The height follows the content.
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams((int)(dm.widthPixels * 0.8f), WindowManager.LayoutParams.WRAP_CONTENT);

        // The no-title feature has to be requested before any content is set on the window, or the
        // platform throws.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        // The alpha is zero, so only the inflated layout's own background is drawn.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        dialogWindow.setContentView(view, p);

        mDialog.show();

        sIsShowing = true;
    }
}
