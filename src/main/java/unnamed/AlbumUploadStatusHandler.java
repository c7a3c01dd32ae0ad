/*
 * Applies an upload status message to the album data. Photos whose act id matches the message's
 * actid store the new status in their index field, and the adapter is refreshed so the thumbnails
 * redraw.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.album.AlbumListView;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.view.Common.Item;

import java.util.List;

public class AlbumUploadStatusHandler implements OnMessageListener{
    final AlbumListView albumListView;

    public AlbumUploadStatusHandler(AlbumListView albumListView) {
        this.albumListView = albumListView;
    }

    @Override
    public void onMessage(Message msg) {
        if (AlbumListView.getDataList(albumListView) != null) {
            Bundle bundle = msg.getData();
            // A missing actid or status reads as 0.
            long actId = bundle.getLong("actid", 0);
            int status = bundle.getInt("status", 0);
            // Only date sections (type 1) hold photos; footers and null items are skipped.
            for (Item item : (List<Item>) AlbumListView.getDataList(albumListView)) {
                if (item != null && item.type == 1) {
                    AlbumDateSection section = (AlbumDateSection) item;
                    boolean find = false;
                    // Matching photos are expected to sit together, so the scan of a section ends
                    // at the first non-match after a match.
                    for (ActivityItemData data : section.photos) {
                        if (data != null && data.time == actId) {
                            data.index = status;
                            find = true;
                        } else if (find) {
                            // stop once past the run of matching items
                            break;
                        }
                    }
                    // notifyDataSetChanged runs once for each section with a match, so several
                    // matching sections trigger several refreshes.
                    if (find) {
                        if (AlbumListView.getAdapter(albumListView) != null) {
                            AlbumListView.getAdapter(albumListView).notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }
}
