/*
 * Adapts the accessibility delegate bridge to the static helpers of
 * AccessibilityDelegateCompatIcs. Each override passes the opaque delegate object it receives to
 * one of those helpers, followed by the view and event arguments unchanged, and returns the
 * helper's result where there is one. Node info arrives as an AccessibilityNodeInfoCompat and is
 * unwrapped with getInfo() before forwarding, because the helper takes the platform object.
 */
package unnamed;

import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.AccessibilityDelegateCompatIcs;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityDelegateIcsImpl extends DefaultAccessibilityDelegateBridge {
    @Override
    public Object newAccessibilityDelegateDefaultImpl() {
        return AccessibilityDelegateCompatIcs.a();
    }

    @Override
    public Object newAccessibilityDelegateBridge(final AccessibilityDelegateCompat compat) {
        // The compat delegate is wrapped in an AccessibilityDelegateBridge that also holds this
        // implementation, and the helper receives that bridge.
        return AccessibilityDelegateCompatIcs.a(new AccessibilityDelegateBridge(this, compat));
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(Object object, View view, AccessibilityEvent event) {
        return AccessibilityDelegateCompatIcs.a(object, view, event);
    }

    @Override
    public void onPopulateAccessibilityEvent(Object object, View view, AccessibilityEvent event) {
        AccessibilityDelegateCompatIcs.b(object, view, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(Object object, View view, AccessibilityNodeInfoCompat info) {
        AccessibilityDelegateCompatIcs.a(object, view, info.getInfo());
    }

    @Override
    public void onInitializeAccessibilityEvent(Object object, View view, AccessibilityEvent event) {
        AccessibilityDelegateCompatIcs.c(object, view, event);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(Object object, ViewGroup view1, View view2, AccessibilityEvent event) {
        // The parent group and the child asking to send the event are passed through in that
        // order.
        return AccessibilityDelegateCompatIcs.a(object, view1, view2, event);
    }

    @Override
    public void sendAccessibilityEvent(Object object, View view, int eventType) {
        AccessibilityDelegateCompatIcs.a(object, view, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked(Object object, View view, AccessibilityEvent event) {
        AccessibilityDelegateCompatIcs.d(object, view, event);
    }
}
