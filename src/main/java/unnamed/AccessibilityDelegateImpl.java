/*
 * Declares the accessibility operations a view delegate needs. Each takes the delegate as a plain
 * Object together with the host view, so callers can keep and pass a delegate without naming its
 * concrete type. The two factory methods produce those Object delegates for the later calls.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public interface AccessibilityDelegateImpl {
    AccessibilityNodeProviderCompat getAccessibilityNodeProvider(Object delegate, View host);

    Object newAccessibilityDelegateDefaultImpl();

    /**
     * Returns a delegate object tied to the given compat listener, to be passed back as the
     * delegate argument of the other methods.
     */
    Object newAccessibilityDelegateBridge(AccessibilityDelegateCompat listener);

    void sendAccessibilityEvent(Object delegate, View host, int eventType);

    void onInitializeAccessibilityNodeInfo(Object delegate, View host,
            AccessibilityNodeInfoCompat info);

    boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args);

    boolean dispatchPopulateAccessibilityEvent(Object delegate, View host,
            AccessibilityEvent event);

    boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child,
            AccessibilityEvent event);

    void b(Object delegate, View host, AccessibilityEvent event);

    void c(Object delegate, View host, AccessibilityEvent event);

    void d(Object delegate, View host, AccessibilityEvent event);
}
