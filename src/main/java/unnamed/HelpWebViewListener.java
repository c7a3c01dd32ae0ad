/*
 * Drives the help page's web view: it routes URL loads, opens links marked openbrowser=1 in the
 * system browser, passes loaded URLs through addTrackIdToURL, keeps the title bar in step and
 * updates the progress and empty state. It shares state with the help page through static
 * accessors. These are a waiting flag set by a touch and cleared when a page finishes, a went-back
 * flag reset after each load callback, a callback target URL that stops one URL being handled
 * twice, and a request time used to time the progress indicator.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.WebViewEx;

public class HelpWebViewListener implements WebViewEx.BTWebViewListener {
    private final int pageType;
    final Help help;

    public HelpWebViewListener(final Help help, int pageType) {
        this.help = help;
        this.pageType = pageType;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewEx view, String url) {
        // With web view action 1009, URLs containing "//_?" or "tel:" are swallowed: true is
        // returned and nothing loads.
        if (Help.getWebViewAction(help) == 1009 && (url.contains("//_?") || url.contains("tel:"))) {
            return true;
        }
        // Only while waiting, not after going back, and for a URL other than the current callback
        // target can an openbrowser=1 link leave the app. Every other URL loads in place.
        if ((!Help.isWentBack(help) && Help.isWaiting(help) && !url.equals(Help.getCallbackTarget(help)))) {
            if (url.contains("openbrowser=1")) {
                //system browser
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.addTrackIdToURL(url)));
                help.startActivity(browser);
                Utils.sendGestureBroadcast(help, false);
                Utils.sendAdScreenBroadcast(help, true);
            } else {
                view.loadUrl(Utils.addTrackIdToURL(url));
            }
        } else {
            view.loadUrl(Utils.addTrackIdToURL(url));
        }

        // After going back on page type 1004 or 1010, or with action 1012, the title saved for
        // that URL is put back in the title bar.
        if (Help.isWentBack(help)) {
            if (pageType == 1004 || pageType == 1010
                    || Help.getWebViewAction(help) == 1012) {
                help.mTitleBar.setTitle(help.getWebTitle(url));
            }
        }
        // The went-back flag lasts for one load callback only.
        Help.setWentBack(help, false);
        return true;
    }

    @Override
    public boolean shouldLoadingBTUrl(WebViewEx view, BTUrl btUrl) {
        return help.loadBTUrl(btUrl, null);
    }

    @Override
    public void onReceivedTitle(WebViewEx view, String title) {
        // For page types 1004 and 1010, or action 1012, the title bar follows every page and each
        // title is stored under its URL, ready for going back. Other pages keep the first title
        // they set.
        if (pageType == 1004 || pageType == 1010 ||
                Help.getWebViewAction(help) == 1012) {
            help.mTitleBar.setTitle(title);
            help.addWebTitles(view.getUrl(), title);
        } else {
            if (TextUtils.isEmpty(help.mTitleBar.getTitle())) {
                help.mTitleBar.setTitle(title);
            }
        }
    }

    @Override
    public void onProgressChanged(WebViewEx view, int newProgress) {
        help.setWebViewProgress(newProgress);
        // At 100 percent the indicator hides at once if the request started more than 500 ms ago.
        // Otherwise message 16 is posted 500 ms later. For example, a load that ends 200 ms after
        // starting posts message 16 instead of hiding.
        if (newProgress == 100) {
            if (System.currentTimeMillis() - Help.getRequestTime(help) > 500) {
                Help.setProgressVisibleFor(help, false);
            } else if (help.mHandler != null) {
                help.mHandler.sendEmptyMessageDelayed(16, 500);
            }
        }
    }

    @Override
    public void onPageStarted(WebViewEx view, String url, Bitmap favicon) {
        // Callbacks that arrive after the page is destroyed are ignored.
        if (Help.isDestroyed(help)) {
            return;
        }
        Help.setRequestTime(help, System.currentTimeMillis());
        if (!Help.isWentBack(help)) {
            // A URL equal to the callback target is skipped, so a reload of the tracked URL below
            // is not handled twice.
            if (Help.isWaiting(help) && !url.equals(Help.getCallbackTarget(help))) {
                if (url.contains("openbrowser=1")) {
                    //system browser
                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.addTrackIdToURL(url)));
                    help.startActivity(browser);
                    Utils.sendGestureBroadcast(help, false);
                    Utils.sendAdScreenBroadcast(help, true);
                } else {
                    // With a network, the tracked URL becomes the callback target and is loaded
                    // only if it differs from the original, and the empty state is cleared.
                    // Without a network the progress hides and the empty state shows.
                    if (Utils.networkIsAvailable(help)) {
                        String target = Utils.addTrackIdToURL(url);
                        Help.setCallbackTarget(help, target);
                        if (!target.equals(url)) {
                            view.loadUrl(target);
                        }
                        Help.setEmptyStateFor(help, false, false);
                    } else {
                        Help.setProgressVisibleFor(help, false);
                        Help.setEmptyStateFor(help, true, true);
                    }
                }
            }
        }

        // As in URL loading, going back puts the saved title back for the same page types and
        // action.
        if (Help.isWentBack(help)) {
            if (pageType == 1004 || pageType == 1010
                    || Help.getWebViewAction(help) == 1012) {
                help.mTitleBar.setTitle(help.getWebTitle(url));
            }
        }
        Help.setWentBack(help, false);

    }

    @Override
    public void onPageFinished(WebViewEx view, String url) {
        help.sendProgressMsgIfNeed();
        Help.setWaiting(help, false);
        // Storing the finished URL as the callback target keeps a repeat start for that URL from
        // being handled again.
        Help.setCallbackTarget(help, view.getUrl());
        Help.setWentBack(help, false);
        // The left tool follows whether the web view can go back.
        Help.updateLeftToolFor(help, view.canGoBack());
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads go to the system viewer with the raw URL, with no track id added.
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        help.startActivity(browser);
        Utils.sendGestureBroadcast(help, false);
        Utils.sendAdScreenBroadcast(help, true);
    }
}
