/*
 * Gson type token for ArrayList<PostPiece>. Subclassing it captures the generic type, so Gson can
 * turn a JSON array into that list. It also holds the activity it was created for.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.treasury.TreasuryAddCommentActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PostPieceListToken4 extends TypeToken<ArrayList<PostPiece>> {
    final TreasuryAddCommentActivity activity;

    public PostPieceListToken4(TreasuryAddCommentActivity activity) {
        this.activity = activity;
    }
}
