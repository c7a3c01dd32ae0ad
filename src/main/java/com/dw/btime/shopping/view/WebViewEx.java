/*
 * Configures the platform WebView with JavaScript, DOM storage and wide-viewport layout, then
 * installs a client, a chrome client and a download listener, each built around this view. Page
 * events leave through one BTWebViewListener. The static getters let those helper objects read the
 * listener, the ad-screen flag and the host context of a given view. A destroyed flag is set once
 * by onDestory. After that, pause/resume and JavaScript calls do nothing, so onDestory must be the
 * last call made on the view.
 */
package com.dw.btime.shopping.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dw.btime.shopping.util.bturl.BTUrl;

import unnamed.WebViewChromeClient;
import unnamed.WebViewClientImpl;
import unnamed.WebViewDownloadListener;

/**
 * The app's WebView: JavaScript on, page events and links handed to one BTWebViewListener
 * (command links already parsed as BTUrl), pause and resume with the screen, and calls into the
 * page's JavaScript callbacks.
 */
public class WebViewEx extends WebView {

    /** Page events of a WebViewEx. */
    public interface BTWebViewListener {
        void onReceivedTitle(WebViewEx view, String title);

        void onProgressChanged(WebViewEx view, int newProgress);

        void onPageStarted(WebViewEx view, String url, Bitmap favicon);

        void onPageFinished(WebViewEx view, String url);

        void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength);

        /** A plain link (not a command link); true when the listener handled it. */
        boolean shouldOverrideUrlLoading(WebViewEx view, String url);

        /** A command link; true when the listener handled it. */
        boolean shouldLoadingBTUrl(WebViewEx view, BTUrl btUrl);
    }

    /**
     * Receives every page event. It is cleared by onDestory, so readers through getListener can
     * get null.
     */
    private BTWebViewListener mListener;
    /**
     * The context the view was built with, handed out by getHostContext.
     */
    private Context mContext;
    /**
     * Read only through shouldLoadInWebView, which returns its negation.
     */
    private boolean mIsAdScreen = false;
    /**
     * Set once by onDestory. toggleWebViewState and callJSFunction check it before touching the
     * released WebView.
     */
    private boolean mDestroyed = false;

    /**
     * Every constructor ends in init, so a view made in code and one inflated from XML get the
     * same settings and helpers.
     */
    public WebViewEx(Context context) {
        super(context);
        init(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Wide viewport plus overview mode lays the page out at its own width and zooms out to fit the
     * view. The three helpers are created here and given this view, so each instance has its own.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        mContext = context;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClientImpl(this, null));
        setWebChromeClient(new WebViewChromeClient(this, null));
        setDownloadListener(new WebViewDownloadListener(this));
    }

    /**
     * Replaces any earlier listener; null stops event delivery to the app.
     */
    public void setBTWebViewListener(BTWebViewListener listener) {
        mListener = listener;
    }

    /**
     * On the ad screen a webview link goes to the listener (the ad decides) instead of loading in
     * place.
     */
    public void setIsAdScreen(boolean isAdScreen) {
        mIsAdScreen = isAdScreen;
    }

    public static BTWebViewListener getListener(WebViewEx view) {
        return view.mListener;
    }

    public static boolean shouldLoadInWebView(WebViewEx view) {
        return !view.mIsAdScreen;
    }

    public static Context getHostContext(WebViewEx view) {
        return view.mContext;
    }

    /**
     * The value is a percentage of the normal text size, with 100 meaning unchanged.
     */
    public void setTextZoom(int zoom) {
        getSettings().setTextZoom(zoom);
    }

    /** Old text size steps, kept as text zoom: smaller 75, normal 100, larger 125, largest 150. */
    @SuppressWarnings("deprecation")
    public void setTextSize(WebSettings.TextSize size) {
        getSettings().setTextSize(size);
    }

    /** Pauses the page (timers, media) when paused is true, resumes it otherwise. */
    public void toggleWebViewState(boolean paused) {
        // Runs onPause or onResume only while the view is alive. After onDestory the call is
        // ignored.
        if (mDestroyed) {
            return;
        }
        if (paused) {
            onPause();
        } else {
            onResume();
        }
    }

    /**
     * Calls a JavaScript function of the page with one string argument. Nothing happens without a
     * function name.
     */
    public void callJSFunction(String function, String arg) {
        // The name is trimmed and the argument is escaped by quote. For example, function " show "
        // with argument a'b loads javascript:show('a\'b').
        if (mDestroyed || function == null || function.trim().length() == 0) {
            return;
        }
        loadUrl("javascript:" + function.trim() + "(" + quote(arg) + ")");
    }

    /**
     * Builds a single-quoted JavaScript string literal by escaping quote, backslash, newline and
     * carriage return. For example, it's becomes 'it\'s'. A null argument becomes the bare word
     * null, so the page receives null rather than a string.
     */
    static String quote(String arg) {
        if (arg == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < arg.length(); i++) {
            char c = arg.charAt(i);
            switch (c) {
            case '\'':
                sb.append("\\'");
                break;
            case '\\':
                sb.append("\\\\");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }

    /** Stops the page and frees the WebView; the view is not used afterwards. */
    public void onDestory() {
        // A second call returns here, so the view is torn down at most once.
        if (mDestroyed) {
            return;
        }
        // The flag and the listener are cleared before teardown starts, so no further JavaScript
        // calls or listener events go out from this view. The view is detached from its parent
        // before destroy() releases it.
        mDestroyed = true;
        mListener = null;
        stopLoading();
        setWebChromeClient(null);
        setDownloadListener(null);
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
