/*
 * Handler for the launcher: a message with what 256 moves the launcher on through goNextFor, and
 * any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.Launcher;

public class LauncherHandler extends Handler {
    final Launcher launcher;

    public LauncherHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                Launcher.goNextFor(launcher);
                break;
        }
    }
}
