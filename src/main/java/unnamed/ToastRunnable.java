/*
 * Shows a message as the app's shared tip toast when run, cancelling any toast already held in
 * CommonUI so only the newest one is shown.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import com.dw.btime.shopping.CommonUI;

public class ToastRunnable implements Runnable {
    private final Context					context;
    private final String					message;
    private final int						duration;

    public ToastRunnable(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        try {
            if (CommonUI.getTipToast() != null) {
                CommonUI.getTipToast().cancel();
            }
            // The toast is made from the application context, not the context passed in, and is
            // stored back into CommonUI for the next run to cancel.
            CommonUI.setTipToast(Toast.makeText(context.getApplicationContext(), message, duration));
            CommonUI.getTipToast().show();
        } catch (Resources.NotFoundException e) {
            Log.e("com.dw.btime.shopping", "Can't find resource");
        } catch (Exception e) {
        }
    }
}
