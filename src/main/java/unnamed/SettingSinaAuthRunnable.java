/*
 * On the settings handler, requests sharing the app with mode 0.
 */
package unnamed;

import com.dw.btime.shopping.Setting;

class SettingSinaAuthRunnable implements Runnable {
    final SettingSinaAuthListener listener;

    SettingSinaAuthRunnable(SettingSinaAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Setting.requestShareApp(listener.setting, 0);
    }
}
