/*
 * On confirm, queues a download of the given URL labelled with one of two app names. It stores the
 * returned id on the activity and in the engine's common manager. If the id is negative, it opens
 * the URL through a view intent instead. Either way it then marks in the config that clipping is
 * needed after install.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.dw.btime.shopping.AddPhotoBaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.BCameraConstants;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

/**
 * 下载应用的对话框监听器
 */
public class DownloadDialogListener implements OnDlgClickListener 
{
    final AddPhotoBaseActivity activity;
    private final String url;
    
    public DownloadDialogListener(AddPhotoBaseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
    
    @Override
    public void onPositiveClick() {
        String appName = null;
        // BCameraConstants.isBCamaraOpen picks which title string labels the download; nothing
        // else differs between the branches.
        if(BCameraConstants.isBCamaraOpen(activity))
        {
            appName = activity.getResources().getString(R.string.tl_app_bcamera);
        }
        else
        {
            appName = activity.getResources().getString(R.string.tl_app_video_editor);
        }
        activity.mDownloadId = Utils.downloadFile(activity, url, appName);
        BTEngine.singleton().getCommonMgr().setDownloadId(activity.mDownloadId);
        // A negative id is treated as a failed download, so the URL goes to an ACTION_VIEW intent
        // and the gesture and ad-screen broadcasts follow.
        if(activity.mDownloadId < 0)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            Utils.sendGestureBroadcast(activity, false);
            //发送广广告Splash界面广播
            Utils.sendAdScreenBroadcast(activity, true);
        }
        BTEngine.singleton().getConfig().setNeedClipAfterInstall(true);
    }
    
    @Override
    public void onNegativeClick() {
    }
}
