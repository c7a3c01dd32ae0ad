/*
 * Handles album-list responses for the content list. It uses only the response to the request the
 * list is waiting for, and then takes the list out of its loading state. For a refresh it replaces
 * the albums on success or schedules a retry message on failure. For a load-more it appends the
 * returned albums.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibAlbumListRes;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.treasury.view.TreasuryContentListView;

import java.util.List;

public class ContentListMessageListener implements OnMessageListener {
    final TreasuryContentListView listView;

    public ContentListMessageListener(TreasuryContentListView listView) {
        this.listView = listView;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle data = msg.getData();
        // refresh separates a full reload from a load-more page.
        boolean refresh = data.getBoolean("refresh");
        int requestId = data.getInt("requestId", 0);
        // Worked case: with a stored id of 5, a message carrying 5 is handled and the id is reset
        // to 0, so a repeat of that message, or one carrying 0, is ignored.
        if (requestId != 0 && requestId == TreasuryContentListView.getRequestId(listView)) {
            TreasuryContentListView.setRequestId(listView, 0);
            listView.setState(0, false, false);
            if (refresh) {
                if (BaseActivity.isMessageOK(msg)) {
                    LibAlbumListRes res = (LibAlbumListRes) msg.obj;
                    if (res != null) {
                        List<LibAlbum> albums = res.getList();
                        TreasuryContentListView.replaceAlbums(listView, albums);
                    }
                } else {
                    // Refresh failed: schedule a retry
                    if (TreasuryContentListView.getHandler(listView) != null) {
                        Message delay = TreasuryContentListView.getHandler(listView)
                                .obtainMessage(256);
                        // The retry message 256 carries the current category id in arg1 and fires
                        // after 1.5 seconds.
                        delay.arg1 = TreasuryContentListView.getCid(listView);
                        TreasuryContentListView.getHandler(listView)
                                .sendMessageDelayed(delay, 1500L);
                    }
                }
            } else {
                LibAlbumListRes res = (LibAlbumListRes) msg.obj;
                if (res != null) {
                    List<LibAlbum> albums = res.getList();
                    TreasuryContentListView.appendAlbums(listView, albums);
                }
            }
        }
    }
}
