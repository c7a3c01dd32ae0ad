package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK (not the real SDK). No push server is reached: initialize gives
 * the app a client id made from its package and hands it to the app's push receiver as the SDK
 * does (broadcast ACTION inside the app's package, extras action=10002 and clientid).
 */
public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.PUSH";
    private static PushManager instance;

    private String clientId;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        clientId = UUID.nameUUIDFromBytes(("getui|" + context.getPackageName()).getBytes())
                .toString().replace("-", "");
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public String getClientid(Context context) {
        return clientId;
    }
}
