/*
 * Background thread that resumes or clears pending uploads for three managers in turn: activities,
 * events and prenatal care data. For each one, stored local entries start an upload. With none,
 * the stored file size is cleared where that manager has one, and its upload folder is deleted.
 * Its last step clears the launcher's splash-thread reference.
 */
package unnamed;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.dw.btime.shopping.Launcher;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.util.Utils;

import java.io.File;
import java.util.List;

public class LauncherUploadThread extends Thread {
    final Launcher launcher;

    public LauncherUploadThread(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        ActivityMgr actMgr = BTEngine.singleton().getActivityMgr();
        // Upload state is reset before the local list is read, so any upload started below begins
        // from that reset state.
        actMgr.resetUploadState();
        List<Activity> uploadActList = actMgr.getLocalActivityList(0);
        if (uploadActList != null && !uploadActList.isEmpty()) {
            actMgr.startUpload();
        } else {
            actMgr.clearFileSize(0);
            Utils.deleteFolder(new File(Config.getUploadActPath()));
        }

        EventMgr eventMgr = BTEngine.singleton().getEventMgr();
        List<EventPost> uploadEventList = eventMgr.quaryLocalPostList(0);
        if (uploadEventList != null && !uploadEventList.isEmpty()) {
            eventMgr.startUpload();
        } else {
            // Events clear with 1 while activities use 0; prenatal data has no file-size step,
            // only the folder delete.
            eventMgr.clearFileSize(1);
            Utils.deleteFolder(new File(Config.getUploadEventPath()));
        }

        PregnantMgr pregMgr = BTEngine.singleton().getPregnantMgr();
        List<PrenatalCareData> uploadDatas = pregMgr.queryLocalCareDatas();
        if (uploadDatas != null && !uploadDatas.isEmpty()) {
            pregMgr.startUpload();
        } else {
            Utils.deleteFolder(new File(Config.getUploadPregnantPath()));
        }
        // Runs only after all three checks have finished, as the thread's final step.
        Launcher.setSplashThread(launcher, null);
    }
}
