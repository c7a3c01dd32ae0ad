/*
 * Gson type token for a list of post pieces. Subclassing keeps the generic ArrayList of PostPiece
 * type at runtime, so Gson can parse JSON into a typed list.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.LargeViewActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PostPieceListTypeToken extends TypeToken<ArrayList<PostPiece>> {
    final LargeViewActivity activity;

    public PostPieceListTypeToken(final LargeViewActivity activity) {
        super();
        this.activity = activity;
    }
}
