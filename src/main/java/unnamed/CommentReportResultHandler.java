/*
 * Reports the result of a comment report. The wait dialog is always hidden. A report-succeeded or
 * report-failed tip is shown only when the activity is not paused, so a result that arrives while
 * paused produces no tip.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;

public class CommentReportResultHandler implements BTMessageLooper.OnMessageListener {

    final TreasuryArtCommentActivity activity;

    public CommentReportResultHandler(TreasuryArtCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {

        activity.hideWaitDialog();
        if(!activity.mPause){
            boolean ok = TreasuryArtCommentActivity.isMessageOK(msg);
            if(ok){
                CommonUI.showTipInfo(activity, R.string.str_report_tips);
            }else{
                CommonUI.showTipInfo(activity, R.string.str_report_failed_tips);
            }
        }
    }
}
