/*
 * Adapts the ICS-level accessibility delegate callbacks onto an AccessibilityDelegateCompat. Each
 * callback is forwarded to the held delegate with the same view and event arguments, and any
 * boolean result is returned unchanged.
 */
package unnamed;

import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.AccessibilityDelegateCompatIcs;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class AccessibilityDelegateBridge
implements AccessibilityDelegateCompatIcs.AccessibilityDelegateBridge {

	AccessibilityDelegateBridge(AccessibilityDelegateIcsImpl impl, AccessibilityDelegateCompat delegateCompat) {
		outer = impl;
		delegate = delegateCompat;
	}

	final AccessibilityDelegateIcsImpl outer;

	final AccessibilityDelegateCompat delegate;

	@Override
	public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
		return delegate.dispatchPopulateAccessibilityEvent(view, event);
	}

	@Override
	public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
		delegate.onInitializeAccessibilityEvent(view, event);
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View view, Object info) {
		// The bridge receives node info as a plain Object. It is wrapped in
		// AccessibilityNodeInfoCompat to match the compat delegate's signature; this is the only
		// callback whose argument is changed before forwarding.
		delegate.onInitializeAccessibilityNodeInfo(view, new AccessibilityNodeInfoCompat(info));
	}

	@Override
	public void onPopulateAccessibilityEvent(View view, AccessibilityEvent event) {
		delegate.onPopulateAccessibilityEvent(view, event);
	}

	@Override
	public boolean onRequestSendAccessibilityEvent(ViewGroup viewgroup, View view, AccessibilityEvent event) {
		return delegate.onRequestSendAccessibilityEvent(viewgroup, view, event);
	}

	@Override
	public void sendAccessibilityEvent(View view, int eventType) {
		delegate.sendAccessibilityEvent(view, eventType);
	}

	@Override
	public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent event) {
		delegate.sendAccessibilityEventUnchecked(view, event);
	}

}
