/*
 * Click handler for a "more" link in a list row. It opens the row's url, either through the app's
 * parsed BTUrl routing or in the Help web screen, then logs a click event named after the item's
 * link type.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.util.bturl.BTUrl;

import java.util.HashMap;
import java.util.Map;

class MoreClickListener2 implements View.OnClickListener {
    final PgntListAdapter adapter;
    private final String url;
    private final PgntMoreItem item;

    MoreClickListener2(final PgntListAdapter adapter, String url, PgntMoreItem item) {
        super();
        this.adapter = adapter;
        this.url = url;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // An empty or null url makes the click do nothing, including no event logging.
        if (!TextUtils.isEmpty(url)) {
            BTUrl btUrl = BTUrl.parser(url);
            if (btUrl != null) {
                PgntMainActivity.loadUrl(adapter.activity, btUrl, null);
            } else {
                Intent intent1 = new Intent(adapter.activity, Help.class);
                intent1.putExtra("webview_url", url);
                adapter.activity.startActivity(intent1);
            }
            Map<String, String> param = new HashMap<String, String>();
            param.put("Type", "more");
            // Link types 10002, 10003 and 10004 log article, audio and recipe clicks; any other
            // type logs nothing.
            if (item.linkType == 10002) {
                Flurry.logEvent("Pgnt Click Article", param);
            } else if (item.linkType == 10003) {
                Flurry.logEvent("Pgnt Click Audio", param);
            } else if (item.linkType == 10004) {
                Flurry.logEvent("Pgnt Click Recipe", param);
            }
        }
    }
}
