/*
 * Robolectric shadow that names its target class by string, since that class is not in the public
 * SDK, and replaces one static method.
 */
package com.dw.btime.shopping;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for screens that start their children in-process (MainTabActivity's
 * LocalActivityManager): Android asks whether a child is an SDK-sandbox activity, a question
 * Robolectric's package manager cannot answer. No activity of this app is one.
 * Registered for every test in robolectric.properties.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    /**
     * Answers false for every context and intent, so no child start is treated as a sandbox
     * activity.
     */
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
