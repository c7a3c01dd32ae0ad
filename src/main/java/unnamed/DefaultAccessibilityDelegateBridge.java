/*
 * Implements the AccessibilityDelegateImpl contract without doing any accessibility work. Factory
 * and provider methods return null, the void callbacks have empty bodies, and the boolean methods
 * return fixed answers. No method reads its delegate argument, so the null delegate this class
 * creates is never dereferenced here.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class DefaultAccessibilityDelegateBridge implements AccessibilityDelegateImpl {
    @Override
    public Object newAccessibilityDelegateDefaultImpl() {
        // No platform delegate object is created, so null is returned.
        return null;
    }

    @Override
    public Object newAccessibilityDelegateBridge(final AccessibilityDelegateCompat listener) {
        // The compat listener is ignored and no bridge object is built, so null comes back here
        // too.
        return null;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(final Object delegate,
                                                      final View host, final AccessibilityEvent event) {
        // Reports that the event was not handled, so no text is claimed to have been added to it.
        return false;
    }

    @Override
    public void onPopulateAccessibilityEvent(final Object delegate,
                                             final View host, final AccessibilityEvent event) {
    }

    @Override
    public void onInitializeAccessibilityEvent(final Object delegate,
                                               final View host, final AccessibilityEvent event) {
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final Object delegate,
                                                           final View host, final AccessibilityNodeInfoCompat info) {
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(final Object delegate,
                                                             final ViewGroup viewGroup, final View child, final AccessibilityEvent event) {
        // This is the only method with a positive fixed answer: returning true lets the child's
        // event go on instead of being blocked.
        return true;
    }

    @Override
    public void sendAccessibilityEvent(final Object delegate,
                                                final View host, final int eventtype) {
    }

    @Override
    public void sendAccessibilityEventUnchecked(final Object delegate,
                                                         final View host, final AccessibilityEvent event) {
    }

    /**
     * A null provider means the host exposes no virtual view tree through this delegate.
     */
    @Override
    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(
            final Object delegate, final View host) {
        return null;
    }

    @Override
    public boolean performAccessibilityAction(final Object delegate, final View host,
                                                       final int action, final Bundle args) {
        // Every action is reported as not performed, whatever the action id or arguments are.
        return false;
    }
}
