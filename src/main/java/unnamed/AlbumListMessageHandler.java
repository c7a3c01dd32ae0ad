/*
 * Message-looper listener that passes every message unchanged to
 * AlbumListView.handleActivityUpdate for its list view, without any filtering of its own.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.album.AlbumListView;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class AlbumListMessageHandler implements OnMessageListener{
    final AlbumListView albumListView;

    public AlbumListMessageHandler(AlbumListView albumListView) {
        this.albumListView = albumListView;
    }

    @Override
    public void onMessage(Message msg) {
        AlbumListView.handleActivityUpdate(albumListView, msg);
    }
}
