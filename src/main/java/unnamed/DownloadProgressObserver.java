/*
 * Reacts to change notifications by mirroring the progress of the engine's current download in a
 * dialog. Each onChange checks that the activity's download id matches the engine's, reads bytes
 * and status from the activity, and either updates a percentage or dismisses the dialog. While
 * BCameraConstants.isBCamaraOpen returns true the BaoPaiDownLoadDialog is used, otherwise a
 * horizontal ProgressDialog. After release both references are null and the show and hide helpers
 * do nothing.
 */
package unnamed;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.database.ContentObserver;

import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.BCameraConstants;
import com.dw.btime.shopping.view.BaoPaiDownLoadDialog;

public class DownloadProgressObserver extends ContentObserver {
    private ProgressDialog progressDialog;

    final BTUrlBaseActivity activity;

    /**
     * 宝拍相机打开时显示的进度dialog
     */
    private BaoPaiDownLoadDialog baoPaiDialog;

    public DownloadProgressObserver(BTUrlBaseActivity activity) {
        // Change notifications are delivered through the activity's handler, so they run on that
        // handler's thread.
        super(activity.mHandler);
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.str_web_download_progress);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The maximum of 100 matches the percentage computed in the show helpers.
        progressDialog.setMax(100);

        baoPaiDialog = new BaoPaiDownLoadDialog(activity);
    }

    private void showProgress(int current, int total) {
        if (progressDialog != null) {
            // current is widened to long before multiplying, so counts above about 21 million
            // bytes do not overflow int; e.g. 512000 of 2048000 bytes gives 51200000 / 2048000 =
            // 25. total must be non-zero.
            progressDialog.setProgress((int) (current * 100L / total));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Progress is reset so the next download's bar starts at 0.
            progressDialog.setProgress(0);
            progressDialog.dismiss();
        }
    }

    private void showBaoPaiProgress(int current, int total) {
        if (baoPaiDialog != null) {
            baoPaiDialog.setProgress((int) (current * 100L / total));
            if (!baoPaiDialog.isShowing()) {
                baoPaiDialog.show();
            }
        }
    }

    private void hideBaoPaiProgress() {
        if (baoPaiDialog != null) {
            // Unlike hideProgress, this runs even when the dialog is not showing.
            baoPaiDialog.setFinished();
            baoPaiDialog.dismiss();
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        long id = BTEngine.singleton().getCommonMgr().getDownloadId();
        if (activity.getDownloadId() == id) {
            int[] values = activity.getBytesAndStatus(id);
            int currentBytes = values[0];
            int totalBytes = values[1];
            int status = values[2];
            switch (status) {
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    // Zero sizes are skipped, which also keeps the progress helpers from dividing
                    // by zero.
                    if (currentBytes > 0 && totalBytes > 0) {
                        if (BCameraConstants.isBCamaraOpen(activity)) {
                            showBaoPaiProgress(currentBytes, totalBytes);
                        } else {
                            showProgress(currentBytes, totalBytes);
                        }
                    }
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                // Paused and failed end the dialog like success; if the download then runs again,
                // the next running update shows a dialog again.
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_FAILED:
                    if (BCameraConstants.isBCamaraOpen(activity)) {
                        hideBaoPaiProgress();
                    } else {
                        hideProgress();
                    }
                    break;
            }
        }
    }

    public void release() {
        // The plain dialog is only dropped, while the other is uninitialised before being cleared.
        progressDialog = null;
        if (baoPaiDialog != null) {
            baoPaiDialog.uninit();
            baoPaiDialog = null;
        }
    }
}
