package com.dw.btime.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UpdateVersionItem;
import com.dw.btime.shopping.util.BCameraConstants;
import com.dw.btime.shopping.util.Utils;

/**
 * Listens for "action_applist_changed" while About is alive. When the package
 * "com.dw.videoclipper" changes, it refreshes the stored video app version and the update badge.
 */
public class About$InstallReceiver extends BroadcastReceiver
{
  final About about;

  public About$InstallReceiver(About about)
  {
    this.about = about;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ("action_applist_changed".equals(intent.getAction()))
    {
      if (intent != null)
      {
        String pkgName = intent.getStringExtra("package_name");
        if ("com.dw.videoclipper".equals(pkgName))
        {
          // A value of 0 or less is treated as no usable installed version, and nothing is
          // changed.
          int version = BCameraConstants.getBCameraVersionCode(about);
          if (version > 0)
          {
            Config item = BTEngine.singleton().getConfig();
            item.setVideoVersionCode(version);
            UpdateVersionItem mVersionItem = BTEngine.singleton().getConfig().getVideoVersionItem();
            // The stored "new version" flag is cleared only when the installed code has reached
            // the latest known code. For example, latest 12 with installed 12 clears it, while
            // installed 11 keeps it.
            if ((mVersionItem != null)
                && (mVersionItem.getLastVersionCode() <= version))
            {
              mVersionItem.setHasNewVersion(false);
              item.setVideoVersionItem(mVersionItem);
              // The badge is recomputed as a whole because other update sources may still report a
              // new version.
              if (Utils.hasNewVersion(about))
                About.setBadgeVisible(about, true);
              else
                About.setBadgeVisible(about, false);
            }
          }
        }
      }
    }
  }
}
