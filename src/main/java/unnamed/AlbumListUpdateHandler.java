/*
 * Message-looper listener that forwards each message as is to AlbumListView.handleActivityUpdate
 * for its stored list view, without inspecting it.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.album.AlbumListView;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class AlbumListUpdateHandler implements OnMessageListener{
    final AlbumListView albumListView;

    public AlbumListUpdateHandler(AlbumListView albumListView) {
        this.albumListView = albumListView;
    }

    @Override
    public void onMessage(Message msg) {
        AlbumListView.handleActivityUpdate(albumListView, msg);
    }
}
