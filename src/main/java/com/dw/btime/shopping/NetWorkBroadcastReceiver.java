/*
 * Reacts to connectivity-change broadcasts. When a network is available, it re-arms the offline
 * prompt and tells the engine to switch network type only if the type differs from the last one
 * seen. It then authenticates, or for a logged-in session restarts the activity, pregnancy and
 * event uploads. When Utils reports the network available for type 1, it also starts a treasury
 * download. With no network, it switches network type and resets the remembered type to -1.
 */
package com.dw.btime.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.util.Utils;

import unnamed.DownloadStarter;

public class NetWorkBroadcastReceiver extends BroadcastReceiver {
    private int mLastNetworkType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (Utils.networkIsAvailable(context.getApplicationContext())) {
                Config config = BTEngine.singleton().getConfig();
                if (!config.isNeedOffLinePrompt()) {
                    config.setNeedOffLinePrompt(true);
                }
                int networkType = Utils.getNetworkType(context);
                if (networkType != this.mLastNetworkType) {
                    BTEngine.singleton().switchNetworkType();
                    this.mLastNetworkType = networkType;
                }
                if (!BTEngine.singleton().isAuth()) {
                    BTEngine.singleton().doAuth(context);
                } else if (BTEngine.singleton().isLogin()) {
                    BTEngine.singleton().getActivityMgr().startUpload();
                    BTEngine.singleton().getPregnantMgr().startUpload();
                    BTEngine.singleton().getEventMgr().startUpload();
                }
                if (Utils.networkIsAvailable(context.getApplicationContext(), 1)) {
                    TreasuryMgr treasuryMgr = BTEngine.singleton().getTreasuryMgr();
                    new DownloadStarter(this, treasuryMgr).start();
                    return;
                }
                return;
            }
            BTEngine.singleton().switchNetworkType();
            this.mLastNetworkType = -1;
        }
    }
}
