/*
 * Shows an error prompt on the application context for looper messages whose arg1 result code is
 * both not OK and classed as an error.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.MyApplication;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.ErrorCode;

public class AppErrorListener implements BTMessageLooper.OnMessageListener {
    final MyApplication application;

    public AppErrorListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onMessage(Message msg) {
        try {
            if (msg != null) {
                // Codes that are neither OK nor errors fall through silently, and exceptions from
                // showing the prompt are caught and ignored.
                if (!ErrorCode.isOK(msg.arg1)) {
                    if (ErrorCode.isError(msg.arg1)) {
                        CommonUI.showError(application, msg.arg1);
                    }
                }
            }
        } catch (Exception e) {

        }

    }
}
