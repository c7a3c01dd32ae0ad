/*
 * Keeps the activity's page flow in step with WebViewEx callbacks through three flags held by the
 * activity: userTouched (set on touch down by WebViewTouchListener), webGoneBack, and
 * pendingCallbackTarget (the URL of the last finished page). A navigation made after a touch to a
 * URL other than that target may leave for the external browser. Otherwise it is loaded with a
 * track id. Titles are cached per URL, so a page started while webGoneBack is set gets its cached
 * title again.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.WebViewEx;

public class TreasuryWebViewListener implements WebViewEx.BTWebViewListener {
    final TreasuryWebActivity activity;

    public TreasuryWebViewListener(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewEx view, String url) {
        // Every branch loads the URL with the track id added. Only a touched navigation, made
        // while webGoneBack is clear, to a URL other than the target can go to the external
        // browser instead.
        if (!TreasuryWebActivity.isWebGoneBack(activity)
                && TreasuryWebActivity.isUserTouched(activity)) {
            if (!url.equals(TreasuryWebActivity.getPendingCallbackTarget(activity))) {
                // links marked with openbrowser=1 are opened in the external browser
                if (url.contains("openbrowser=1")) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.addTrackIdToURL(url)));
                    activity.startActivity(it);
                    Utils.sendGestureBroadcast(activity, false);
                    Utils.sendAdScreenBroadcast(activity, true);
                } else {
                    view.loadUrl(Utils.addTrackIdToURL(url));
                }
            } else {
                view.loadUrl(Utils.addTrackIdToURL(url));
            }
        } else {
            view.loadUrl(Utils.addTrackIdToURL(url));
        }
        // content type 1008 keeps its title unchanged
        if (TreasuryWebActivity.isWebGoneBack(activity)
                && TreasuryWebActivity.isTitleBarShown(activity)
                && TreasuryWebActivity.getContentType(activity) != 1008) {
            TreasuryWebActivity.getTitleBar(activity).setTitle(TreasuryWebActivity.fetchWebTitle(activity, url));
        }
        // Clearing webGoneBack here means it affects one navigation at most.
        TreasuryWebActivity.setWebGoneBack(activity, false);
        // Returning true tells the web view the load was handled here, so it never loads the raw
        // URL itself.
        return true;
    }

    @Override
    public boolean shouldLoadingBTUrl(WebViewEx view, BTUrl url) {
        // BT links are handed to the activity with a null third argument, and its answer is
        // returned unchanged.
        return TreasuryWebActivity.handleBTUrl(activity, url, null);
    }

    @Override
    public void onReceivedTitle(WebViewEx view, String title) {
        if (TreasuryWebActivity.isTitleBarShown(activity)
                && TreasuryWebActivity.getContentType(activity) != 1008) {
            TreasuryWebActivity.getTitleBar(activity).setTitle(title);
            // The title is stored under the view's current URL, which fetchWebTitle is later asked
            // for by URL.
            TreasuryWebActivity.putWebTitle(activity, view.getUrl(), title);
        }
    }

    @Override
    public void onProgressChanged(WebViewEx view, int newProgress) {
        TreasuryWebActivity.updateProgress(activity, newProgress);
        // Loading is hidden only when progress reaches 100.
        if (newProgress == 100) {
            TreasuryWebActivity.showLoading(activity, false);
        }
    }


    @Override
    public void onPageStarted(WebViewEx view, String url, Bitmap favicon) {
        // Once the activity is destroyed, page starts are ignored, including the title update.
        if (!TreasuryWebActivity.isActivityDestroyed(activity)) {
            if (!TreasuryWebActivity.isWebGoneBack(activity)
                    && TreasuryWebActivity.isUserTouched(activity)) {
                if (!url.equals(TreasuryWebActivity.getPendingCallbackTarget(activity))) {
                    if (url.contains("openbrowser=1")) {
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.addTrackIdToURL(url)));
                        activity.startActivity(it);
                        Utils.sendGestureBroadcast(activity, false);
                        Utils.sendAdScreenBroadcast(activity, true);
                    } else if (Utils.networkIsAvailable(activity)) {
                        // userTouched is cleared before reloading, so the page start caused by
                        // this reload skips this branch instead of loading the page once more.
                        TreasuryWebActivity.setUserTouched(activity, false);
                        view.loadUrl(Utils.addTrackIdToURL(url));
                        TreasuryWebActivity.showEmptyState(activity, false, false);
                    } else {
                        // With no network, the touched navigation is not reloaded and the empty
                        // state is shown instead.
                        TreasuryWebActivity.showLoading(activity, false);
                        TreasuryWebActivity.showEmptyState(activity, true, true);
                    }
                }
            }
            if (TreasuryWebActivity.isWebGoneBack(activity)
                    && TreasuryWebActivity.isTitleBarShown(activity)
                    && TreasuryWebActivity.getContentType(activity) != 1008) {
                TreasuryWebActivity.getTitleBar(activity).setTitle(TreasuryWebActivity.fetchWebTitle(activity, url));
            }
            TreasuryWebActivity.setWebGoneBack(activity, false);
        }
    }

    @Override
    public void onPageFinished(WebViewEx view, String url) {
        // Finishing clears the touch flag and records the reached URL as the target, so a later
        // override for that same URL is just reloaded in place. The back control follows
        // canGoBack.
        TreasuryWebActivity.sendProgressMsg(activity);
        TreasuryWebActivity.setUserTouched(activity, false);
        TreasuryWebActivity.setPendingCallbackTarget(activity, view.getUrl());
        TreasuryWebActivity.setWebGoneBack(activity, false);
        TreasuryWebActivity.updateBackTool(activity, view.canGoBack());
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(it);
        } catch (Exception e) {
            // no activity can handle the download link
        }
        // The broadcasts are sent whether or not any app accepted the download link.
        Utils.sendGestureBroadcast(activity, false);
        Utils.sendAdScreenBroadcast(activity, true);
    }
}
