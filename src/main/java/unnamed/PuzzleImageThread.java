/*
 * Background thread that builds a bitmap from the activity with PuzzleUtils.puzzleRow, saving it
 * to a timestamped JPEG path under Config.getSnsFilePath(). It then hands the path and bitmap to
 * the listener. The listener is called on this worker thread, not the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.util.PuzzleUtils;

import java.io.File;

public class PuzzleImageThread extends Thread {
    private final int photoCount;
    private final Activity activity;
    private final AgencySNS.onPuzzleImageListener listener;
    public PuzzleImageThread(String threadName, int photoCount, Activity activity
            , AgencySNS.onPuzzleImageListener listener) {
        super(threadName);
        this.photoCount = photoCount;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // The millisecond timestamp gives each run its own file name, in the form
        // QBB6MAX_<millis>.jpg, inside the SNS directory.
        String filePath = Config.getSnsFilePath() + File.separator
                + "QBB6MAX_" + System.currentTimeMillis() + ".jpg";
        try {
            // Up to five photos pass 580 as the second argument, and six or more pass 520. The
            // remaining arguments are identical.
            if (photoCount <= 5) {
                bitmap = PuzzleUtils.puzzleRow(activity, 580, 8,
                        filePath, true);
            } else {
                bitmap = PuzzleUtils.puzzleRow(activity, 520, 8,
                        filePath, true);
            }
        } catch (OutOfMemoryException e) {
            // If an OutOfMemoryException is thrown, bitmap stays null, yet the listener below is
            // still called with the file path.
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onPuzzle(filePath, bitmap);
        }
    }
}
