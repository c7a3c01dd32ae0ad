/*
 * On any logout message, marks the main tab activity as logged out, starts the launcher with
 * is_logout set to true and finishes the current activity, whatever the message holds.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.dw.btime.shopping.Launcher;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * Logout request message handler.
 */
public class LogoutMessageHandler implements BTMessageLooper.OnMessageListener {
    final MainTabActivity activity;

    public LogoutMessageHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        MainTabActivity.setLoggedIn(activity, false);
        Intent i = new Intent(activity, Launcher.class);
        i.putExtra("is_logout", true);
        activity.startActivity(i);
        // Finishing after the launcher starts removes the main tab from the back stack, so Back
        // does not return to it.
        activity.finish();
    }
}
