/*
 * Reads the auth WebView's JavaScript console for messages meant for native code. A line that
 * starts with "h5container.message: " loses that prefix, and the rest goes to AuthActivity.b.
 * Every line, forwarded or not, still reaches the default handler.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.alipay.sdk.auth.AuthActivity;

public final class AuthChromeClient extends WebChromeClient {
    final AuthActivity activity;

    private AuthChromeClient(AuthActivity authActivity) {
        this.activity = authActivity;
    }

    /**
     * The byte argument is ignored; it only gives this public constructor a signature distinct
     * from the private one.
     */
    public /* synthetic */ AuthChromeClient(AuthActivity authActivity, byte b) {
        this(authActivity);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String text = consoleMessage.message();
        if (TextUtils.isEmpty(text)) {
            return super.onConsoleMessage(consoleMessage);
        }
        String str = null;
        if (text.startsWith("h5container.message: ")) {
            // replaceFirst takes a regex whose '.' matches any character, but startsWith has
            // already matched, so the first match is at index 0 and only the prefix is removed.
            // For example, "h5container.message: {}" yields "{}".
            str = text.replaceFirst("h5container.message: ", "");
        }
        // A line that is exactly the prefix leaves an empty payload, which is not forwarded.
        if (!TextUtils.isEmpty(str)) {
            AuthActivity.b(this.activity, str);
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
