/*
 * Adapts an AccessibilityDelegateCompat to the support library's Jelly Bean bridge interface, so
 * framework accessibility callbacks reach the compat delegate. Each method forwards its arguments
 * unchanged and returns the delegate's result. The two exceptions are node info and the node
 * provider, which are wrapped or unwrapped between raw framework objects and their compat types.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.AccessibilityDelegateCompatJellyBean;
import android.support.v4.view.AccessibilityDelegateCompatJellyBean.AccessibilityDelegateBridgeJellyBean;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class MallAccessibilityDelegateBridge implements AccessibilityDelegateCompatJellyBean.AccessibilityDelegateBridgeJellyBean {
 	final AccessibilityDelegateJellyBeanBridge holder;
	final AccessibilityDelegateCompat compat;

    MallAccessibilityDelegateBridge(AccessibilityDelegateJellyBeanBridge holder, AccessibilityDelegateCompat bridge) {
        this.holder = holder;
        this.compat = bridge;
    }

    /**
     * The boolean result is passed back so the framework learns whether the delegate finished
     * populating the event.
     */
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return this.compat.dispatchPopulateAccessibilityEvent(host, event);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.compat.onInitializeAccessibilityEvent(host, event);
    }

    /**
     * The node info arrives as an untyped framework object and is wrapped in
     * AccessibilityNodeInfoCompat before the delegate sees it.
     */
    public void onInitializeAccessibilityNodeInfo(View host, Object info) {
        this.compat.onInitializeAccessibilityNodeInfo(host, new AccessibilityNodeInfoCompat(info));
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.compat.onPopulateAccessibilityEvent(host, event);
    }

    /**
     * A false result from the delegate stops the child's event from going further up the
     * hierarchy.
     */
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.compat.onRequestSendAccessibilityEvent(host, child, event);
    }

    public void sendAccessibilityEvent(View host, int eventType) {
        this.compat.sendAccessibilityEvent(host, eventType);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.compat.sendAccessibilityEventUnchecked(host, event);
    }

    /**
     * The delegate returns a compat provider, but this bridge must return the underlying framework
     * object. It returns null when the delegate has no provider.
     */
    public Object getAccessibilityNodeProvider(View host) {
        AccessibilityNodeProviderCompat provider = this.compat.getAccessibilityNodeProvider(host);
        return provider != null ? provider.getProvider() : null;
    }

    /**
     * Returns whether the delegate handled the action.
     */
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return this.compat.performAccessibilityAction(host, action, args);
    }
}
