/*
 * Handles the dialog that offers the video-clip app. Confirming resolves the redirect of the given
 * URL, and only if that gives a result does it either open the URL in a viewer on API level 8 or
 * lower, or queue a labelled download. A negative download id falls back to the viewer, and
 * afterwards the config is marked as needing a clip after install. Declining launches the clipper
 * component directly with the current video file and clip limits.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dw.btime.shopping.AddPhotoBaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.BCameraConstants;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

/**
 * 剪辑应用的对话框监听器
 */
public class VideoClipDialogListener implements OnDlgClickListener 
{
    final AddPhotoBaseActivity activity;
    private final String url;
    private final Context context;
    
    public VideoClipDialogListener(AddPhotoBaseActivity activity, String url, Context context) 
    {
        this.activity = activity;
        this.url = url;
        this.context = context;
    }
    
    @Override
    public void onPositiveClick() 
    {
        String finalUrl = Utils.getRedirectUrl(url);
        // The redirect result only decides whether to go on; the original url, not finalUrl, is
        // the one viewed or downloaded.
        if (!TextUtils.isEmpty(finalUrl))
        {
            // On API level 8 or lower the download is skipped and the URL opens through
            // ACTION_VIEW from the passed context.
            if (Build.VERSION.SDK_INT <= 8)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                Utils.sendGestureBroadcast(activity, false);
                //发送广广告Splash界面广播
                Utils.sendAdScreenBroadcast(activity, true);
            }
            else
            {
                String appName = null;
                if(BCameraConstants.isBCamaraOpen(activity))
                {
                    appName = activity.getResources().getString(R.string.tl_app_bcamera);
                }
                else
                {
                    appName = activity.getResources().getString(R.string.tl_app_video_editor);
                }
                // The id is stored on the activity and in the common manager; a negative value
                // sends the user to the viewer, as in the older-platform branch.
                activity.mDownloadId = Utils.downloadFile(context, url, appName);
                BTEngine.singleton().getCommonMgr().setDownloadId(activity.mDownloadId);
                if(activity.mDownloadId < 0)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    Utils.sendGestureBroadcast(activity, false);
                    //发送广广告Splash界面广播
                    Utils.sendAdScreenBroadcast(activity, true);
                }
            }
            BTEngine.singleton().getConfig().setNeedClipAfterInstall(true);
        }
    }
    
    @Override
    public void onNegativeClick() 
    {
        // Nothing is launched when the activity has no video file path.
        if(!TextUtils.isEmpty(AddPhotoBaseActivity.getVideoFile(activity)))
        {
            Intent videoClipperIntent = new Intent(Intent.ACTION_MAIN);
            ComponentName component = new ComponentName(
                    "com.dw.videoclipper",
                    "com.dw.videoclipper.MainActivity");
            videoClipperIntent.setComponent(component);
            videoClipperIntent.putExtra("input_file", AddPhotoBaseActivity.getVideoFile(activity));
            videoClipperIntent.putExtra("output_path", Config.getCaptureTempPath());
            videoClipperIntent.putExtra("max_width", Utils.getMaxVideoWidth());
            videoClipperIntent.putExtra("max_height", Utils.getMaxVideoHeight());
            videoClipperIntent.putExtra("max_duration", Utils.getMaxVideoDuration());
            videoClipperIntent.putExtra("out_bitrate", Utils.getMaxVideoBitrate());
            videoClipperIntent.putExtra("hw_support", Utils.getVideoClipHWSupport());
            try {
                // The result returns to the activity under request code 204; a missing target app
                // throws ActivityNotFoundException, which is caught and ignored.
                activity.startActivityForResult(videoClipperIntent, 204);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
