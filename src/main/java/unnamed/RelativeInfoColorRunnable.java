/*
 * Runnable posted to the UI thread after user data loads. It applies a colour resource to the
 * profile view and enables it again, reaching RelativeInfo through the handler.
 */
package unnamed;

import com.dw.btime.shopping.RelativeInfo;

class RelativeInfoColorRunnable implements Runnable {
    final RelativeInfoUserHandler userHandler;

    RelativeInfoColorRunnable(RelativeInfoUserHandler handler) {
        userHandler = handler;
    }

    @Override
    public void run() {
        int i = userHandler.relativeInfo.getResources().getColor(0x7f06003c);
        RelativeInfo.getProfileView(userHandler.relativeInfo).setTextColor(i);
        RelativeInfo.getProfileView(userHandler.relativeInfo).setEnabled(true);
    }
}
