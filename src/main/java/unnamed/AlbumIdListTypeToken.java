/*
 * Gson TypeToken that captures List<Long>, so a JSON array of ids can be deserialized with its
 * element type.
 */
package unnamed;

import com.dw.btime.shopping.album.AlbumListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AlbumIdListTypeToken extends TypeToken<List<Long>> {
    final AlbumListView albumListView;

    public AlbumIdListTypeToken(AlbumListView albumListView) {
        this.albumListView = albumListView;
    }

}
