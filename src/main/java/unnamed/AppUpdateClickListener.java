/*
 * Runs when the positive button of an update dialog is pressed. It logs an "App Update" analytics
 * event tagged with the calling context's class name, then fetches the update file at the stored
 * URL. On API level 8 or lower, or when the download call returns a negative id, it opens the URL
 * in a VIEW intent instead and sends the gesture and ad-screen broadcasts. The negative button
 * does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.BCameraConstants;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import java.util.HashMap;

public class AppUpdateClickListener
  implements BTDialog.OnDlgClickListener
{
  private final Context context;
  /**
   * When true, the download title is one of the two BCamera/BMedia strings instead of the generic
   * one.
   */
  private final boolean useBCameraPrompt;
  private final String url;

  public AppUpdateClickListener(Context paramContext, String paramString, boolean paramBoolean)
  {
    this.context = paramContext;
    this.url = paramString;
    this.useBCameraPrompt = paramBoolean;
  }

  public void onNegativeClick()
  {
  }

  public void onPositiveClick()
  {
    HashMap<String, String> localHashMap = new HashMap<String, String>();
    localHashMap.put("From", this.context.getClass().getSimpleName());
    Flurry.logEvent("App Update", localHashMap);
    // If the redirect lookup gives null or an empty string, nothing happens. The redirect is only
    // checked; the stored URL itself is what gets opened or downloaded.
    if (!TextUtils.isEmpty(Utils.getRedirectUrl(this.url)))
    {
      if (Build.VERSION.SDK_INT <= 8)
      {
        this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
        Utils.sendGestureBroadcast(this.context, false);
        Utils.sendAdScreenBroadcast(this.context, true);
      }
      else
      {
        String str1;
        if (this.useBCameraPrompt)
        {
          // Whether BCamera is open in this context picks which of the two prompt strings becomes
          // the download title.
          if (BCameraConstants.isBCamaraOpen(this.context))
            str1 = this.context.getResources().getString(R.string.str_bcamera_checkupdate_download_updateapp_file);
          else
            str1 = this.context.getResources().getString(R.string.str_bmedia_checkupdate_download_updateapp_file);
        }
        else
        {
          str1 = this.context.getResources().getString(R.string.str_checkupdate_download_updateapp_file);
        }
        // Open the link in a browser when the download cannot be started
        if (Utils.downloadFile(this.context, this.url, str1) < 0L)
        {
          this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
          Utils.sendGestureBroadcast(this.context, false);
          Utils.sendAdScreenBroadcast(this.context, true);
        }
      }
    }
  }
}
