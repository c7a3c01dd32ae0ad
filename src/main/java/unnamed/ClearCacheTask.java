package unnamed;

import android.os.AsyncTask;

import com.dw.btime.shopping.Setting;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.Utils;

import java.io.File;

/**
 * Clears the file cache in the background and keeps the progress state shown for at least 1500 ms.
 */
public class ClearCacheTask extends AsyncTask<Object, Void, Integer> {
    final Setting setting;

    @Override
    protected void onPreExecute() {
        Setting.setCacheClearing(setting, true);
        // The start time is recorded here and read back after the clear to work out the remaining
        // display time.
        Setting.setTimestamp(setting, System.currentTimeMillis());
        setting.showProgressDialog();
    }

    @Override
    protected Integer doInBackground(Object... params) {
        try {
            File folder = new File(Config.getFilesCachePath());
            Utils.deleteFolder(folder);
            // The folder is created again so later cache writes have a directory to go into.
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (RuntimeException e) {
            // failures while clearing the cache are ignored
        }
        // Always returns 0, whether or not the clear failed.
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        onCacheCleared(result);
    }

    protected void onCacheCleared(Integer result) {
        long time = System.currentTimeMillis();
        long span = time - Setting.getTimestamp(setting);
        // If the clear took 400 ms, message 1 is sent after 1100 ms; at 1500 ms or more the
        // progress dialog is hidden at once.
        if (span < 1500) {
            if (Setting.getHandler(setting) != null) {
                Setting.getHandler(setting).sendEmptyMessageDelayed(
                        1, 1500L - span);
            }
        } else {
            setting.hideProgressDialog();
        }
    }

    private ClearCacheTask(Setting setting) {
        this.setting = setting;
    }

    // entry point for Setting; the second argument is not used
    public ClearCacheTask(Setting setting, ClearCacheTask unused) {
        this(setting);
    }
}
