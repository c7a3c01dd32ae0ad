/*
 * Sets up the process once, before any component runs: the engine singleton is initialized first
 * and every later step reads from it. It then registers a listener for "/auth" replies on the
 * engine's message looper, an exit receiver and a connectivity receiver, and tries to start the
 * notification service. Finally it records the installed version in the engine config and opens
 * the push service only when that config has notification messages turned on.
 */
package com.dw.btime.shopping;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;

import unnamed.AppErrorListener;
import unnamed.ExitReceiver;

/**
 * The application: builds the engine and its managers before any screen, service or receiver
 * runs, shows the errors of the requests the app sends without a screen listening, and starts the
 * background notification schedule and the push SDK.
 */
public class MyApplication extends Application {
    /**
     * No code in the app sends this broadcast; the receiver ends the process when it arrives.
     */
    private static final String ACTION_EXIT = "com.dw.btime.shopping.EXIT";

    /**
     * Both are kept for the life of the process; neither is unregistered in this class.
     */
    private AppErrorListener errorListener;
    private ExitReceiver exitReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        BTEngine engine = BTEngine.singleton();
        // init runs before getMessageLooper and getConfig below, which read from the same engine.
        engine.init(this);

        // Launcher and the network receiver send /auth with no screen listening for the reply.
        errorListener = new AppErrorListener(this);
        engine.getMessageLooper().registerReceiver("/auth", errorListener);

        exitReceiver = new ExitReceiver(this);
        IntentFilter filter = new IntentFilter(ACTION_EXIT);
        // RECEIVER_NOT_EXPORTED exists only from API 33; with it, only senders inside this app can
        // deliver the exit broadcast, while older devices use the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, filter);
        }
        // CONNECTIVITY_CHANGE reaches only receivers registered at run time (targetSdkVersion 34):
        // the network receiver resumes pending uploads when the network comes back
        IntentFilter network = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        if (Build.VERSION.SDK_INT >= 33) {
            // A fresh receiver is made in each branch and no reference is kept, so it stays
            // registered for the process.
            registerReceiver(new NetWorkBroadcastReceiver(), network, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new NetWorkBroadcastReceiver(), network);
        }

        // Named by class name so the application builds while NotificationService is out of it.
        try {
            startService(new Intent().setClassName(this, "com.dw.btime.shopping.NotificationService"));
        } catch (IllegalStateException e) {
            // Background start refused; the schedule starts with the next launch.
        }

        Config config = engine.getConfig();
        // the version the update check compares with the server's newest
        try {
            // If the lookup fails, the catch below leaves the config's version code and name as
            // they were.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            config.setVersionCode(info.versionCode);
            config.setVersionName(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Push starts only when isNofiMsgOn is true; otherwise nothing here opens it.
        if (config.isNofiMsgOn()) {
            engine.openGetuiPushService(false, false);
        }
    }
}
