/*
 * Gson type token that captures the generic type List<Long>, so JSON can be read into a list of
 * longs.
 */
package unnamed;

import com.dw.btime.shopping.album.AlbumStatisListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LongListTypeToken extends TypeToken<List<Long>> {
    final AlbumStatisListView albumView;

    public LongListTypeToken(AlbumStatisListView view) {
        albumView = view;
    }
}
