/*
 * Opens a rebate tip's url when its row is tapped. A url that BTUrl.parser accepts goes to the
 * activity's loadUrl; any other url starts the Help screen with the url in the webview_url extra.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.mall.MallGoodsCardActivity;
import com.dw.btime.shopping.util.bturl.BTUrl;

class UrlClickListener implements View.OnClickListener {
    final GoodsCardAdapter adapter;
    private final String url;

    UrlClickListener(GoodsCardAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // An empty url does nothing; the adapter attaches this listener only when the url is
        // non-empty.
        if (!TextUtils.isEmpty(url)) {
            BTUrl btUrl = BTUrl.parser(url);
            if (btUrl != null) {
                MallGoodsCardActivity.loadUrl(adapter.activity, btUrl, null);
            } else {
                // not an in-app url: open it in the web view
                Intent intent = new Intent(adapter.context, Help.class);
                intent.putExtra("webview_url", url);
                adapter.activity.startActivity(intent);
            }
        }
    }
}
