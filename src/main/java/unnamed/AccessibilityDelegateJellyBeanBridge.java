/*
 * Extends the ICS accessibility delegate implementation with the JellyBean calls. Node-provider
 * lookup and action handling pass straight through to AccessibilityDelegateCompatJellyBean. A new
 * bridge wraps the compat delegate in a MallAccessibilityDelegateBridge that holds both this
 * implementation and the delegate.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.AccessibilityDelegateCompatJellyBean;
import android.support.v4.view.accessibility.AccessibilityNodeProviderCompat;
import android.view.View;

public class AccessibilityDelegateJellyBeanBridge extends AccessibilityDelegateIcsImpl {
    @Override
    public Object newAccessibilityDelegateBridge(AccessibilityDelegateCompat accessibilityDelegateCompat) {
        // The wrapper is given this implementation as well as the compat delegate.
        return AccessibilityDelegateCompatJellyBean.newAccessibilityDelegateBridge(new MallAccessibilityDelegateBridge(this, accessibilityDelegateCompat));
    }

    @Override
    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(Object o, View view) {
        Object provider = AccessibilityDelegateCompatJellyBean.getAccessibilityNodeProvider(o, view);
        // A null platform provider stays null rather than being wrapped in an empty compat object.
        return provider != null ? new AccessibilityNodeProviderCompat(provider) : null;
    }

    @Override
    public boolean performAccessibilityAction(Object o, View view, int action, Bundle args) {
        return AccessibilityDelegateCompatJellyBean.performAccessibilityAction(o, view, action, args);
    }
}
