/*
 * Extends ShadowActivity and changes only getParent; the rest of Robolectric's activity behaviour
 * is kept.
 */
package com.dw.btime.shopping;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for the tab screens' children: Robolectric answers getParent() only with what a
 * test set, while Android answers with the parent the child was started in (MainTabActivity's
 * LocalActivityManager passes it in). Registered for every test in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowTabChildActivity extends ShadowActivity {
    /**
     * The activity behind this shadow, injected by Robolectric and used to read its private field.
     */
    @RealObject
    private Activity realActivity;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        // A parent the test set takes priority. Otherwise the framework's mParent field is read by
        // reflection, so the result is null only when neither is set.
        return parent != null ? parent : ReflectionHelpers.<Activity>getField(realActivity, "mParent");
    }
}
