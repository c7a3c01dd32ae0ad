/*
 * Shows the app's about screen (version label, help, version check and privacy policy entries) and
 * keeps a new-version badge in step with the stored update state. Click and back handling is done
 * by separate listener objects. They read and write this activity's click time, check time and
 * new-version flag only through the static accessors. The badge is set from Utils.hasNewVersion
 * when the screen is created. It is set again when the install receiver sees the app-list
 * broadcast for one specific package. That receiver lives from onCreate to onDestroy.
 */
package com.dw.btime.shopping;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

import unnamed.AboutBackListener;
import unnamed.AboutCheckVersionClickListener;
import unnamed.AboutHelpClickListener;
import unnamed.AboutPolicyClickListener;
import unnamed.AboutVersionCheckListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UpdateVersionItem;
import com.dw.btime.shopping.util.BCameraConstants;
public class About extends BaseActivity {
    /**
     * Null until onCreate looks it up, so setBadgeVisible does nothing before that.
     */
    private ImageView updateBadge;
    /**
     * These two timestamps and the flag below are never read by the activity itself; only the
     * listener classes use them, through the static getters and setters.
     */
    private long lastClickTime = 0;
    private long lastCheckTime = 0;
    private boolean newVersionShown = false;
    /**
     * Held so onDestroy can unregister the same instance; null before registration and after
     * unregistering.
     */
    private About.InstallReceiver installReceiver;

    // Accessors used by the listener classes outside this package
    public static long getLastClickTime(About about) {
        return about.lastClickTime;
    }

    public static void setLastClickTime(About about, long lastClickTime) {
        about.lastClickTime = lastClickTime;
    }

    public static void setLastCheckTime(About about, long lastCheckTime) {
        about.lastCheckTime = lastCheckTime;
    }

    public static long getLastCheckTime(About about) {
        return about.lastCheckTime;
    }

    public static void setNewVersionShown(About about, boolean newVersionShown) {
        about.newVersionShown = newVersionShown;
    }

    public static boolean isNewVersionShown(About about) {
        return about.newVersionShown;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // registerInstallReceiver runs right after the layout is set, so the install receiver is
        // registered for the whole life of the activity and unregistered in onDestroy.
        setContentView(R.layout.about);
        registerInstallReceiver();
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.title_bk_blue_bt));
        titleBar.setTitle(R.string.str_more_about_bt);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new AboutBackListener(this));
        TextView tvVersion = (TextView) findViewById(R.id.tv_about_bt_app_version);
        // The label is formatted from the config's version name with a "V" prefix, so a version
        // name of 5.2 appears as V5.2.
        tvVersion.setText(getResources().getString(R.string.str_about_appversion, "V" + BTEngine.singleton().getConfig().getVersionName()));
        View vLine = findViewById(R.id.view_line_upgrade);
        TextView tvHelp = (TextView)findViewById(R.id.tv_about_help_bt);
        tvHelp.setOnClickListener(new AboutHelpClickListener(this));
        // For channel 1009 the upgrade divider is hidden and the help entry is restyled as a
        // title-bar button with its own left and right padding.
        if(Utils.getChannel(this) == 1009){
            vLine.setVisibility(View.GONE);
            tvHelp.setBackgroundResource(R.drawable.topbar_text_btn);
            int left = getResources().getDimensionPixelSize(R.dimen.topbar_right_btn_margin_left);
            int right = getResources().getDimensionPixelSize(R.dimen.title_space_right);
            tvHelp.setPadding(left, 0, right, 0);
        }
        TextView tvCheck = (TextView) findViewById(R.id.tv_about_version_bt);
        tvCheck.setOnClickListener(new AboutCheckVersionClickListener(this));
        updateBadge = (ImageView) findViewById(R.id.iv_update_badge);
        TextView tvPrivacyPolicy = (TextView)findViewById(R.id.tv_privacy_policy);
        if(Utils.hasNewVersion(this)) {
            setBadgeVisible(true);
        } else {
            setBadgeVisible(false);
        }
        tvPrivacyPolicy.setOnClickListener(new AboutPolicyClickListener(this));
    }

    /**
     * Static bridge so the receiver and listener objects can reach the private setter.
     */
    public static void setBadgeVisible(About about, boolean isVisible) {
        about.setBadgeVisible(isVisible);
    }

    /**
     * Visibility is changed only when it differs from the request, so repeated calls with the same
     * value do nothing; hiding uses GONE, which also frees the badge's layout space.
     */
    private void setBadgeVisible(boolean isVisible) {
        if (updateBadge != null) {
            if (isVisible) {
                if (updateBadge.getVisibility() == View.INVISIBLE || updateBadge.getVisibility() == View.GONE) {
                    updateBadge.setVisibility(View.VISIBLE);
                }
            } else {
                if (updateBadge.getVisibility() == View.VISIBLE) {
                    updateBadge.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterInstallReceiver();
    }


    @Override
    public void onRegisterMessageReceiver() {
        // Replies to the update check arrive on this message path and go to a listener that holds
        // this activity.
        registerMessageReceiver("/commons/app/update", new AboutVersionCheckListener(this));
    }

    private void registerInstallReceiver() {
        installReceiver = new About.InstallReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Only this custom action is filtered; the receiver gets no other broadcasts.
        filter.addAction("action_applist_changed");
        this.registerReceiver(installReceiver, filter);
    }

    private void unregisterInstallReceiver() {
        if (installReceiver != null) {
            this.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    }

    public static class InstallReceiver extends BroadcastReceiver
    {
      final About about;

      public InstallReceiver(About about)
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
            // Changes to any other package are ignored.
            if ("com.dw.videoclipper".equals(pkgName))
            {
              // A version code of 0 or less means nothing usable is installed, so the config is
              // left untouched.
              int version = BCameraConstants.getBCameraVersionCode(about);
              if (version > 0)
              {
                // The installed code is stored first, then the pending-update flag is cleared once
                // the installed code has reached the last known one: last code 12 with 12
                // installed clears it, with 11 installed it stays set.
                Config item = BTEngine.singleton().getConfig();
                item.setVideoVersionCode(version);
                UpdateVersionItem mVersionItem = BTEngine.singleton().getConfig().getVideoVersionItem();
                if ((mVersionItem != null)
                    && (mVersionItem.getLastVersionCode() <= version))
                {
                  mVersionItem.setHasNewVersion(false);
                  item.setVideoVersionItem(mVersionItem);
                  // The badge is re-evaluated through Utils.hasNewVersion rather than simply
                  // hidden, because clearing this one item does not decide the overall state.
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
}
