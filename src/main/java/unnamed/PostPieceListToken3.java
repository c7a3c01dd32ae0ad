/*
 * Gson type token for ArrayList<PostPiece>. Subclassing keeps the generic element type, which
 * erasure would otherwise drop, so JSON can be read back into a typed list.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PostPieceListToken3 extends TypeToken<ArrayList<PostPiece>> {
    final ForumTopicDetailActivity activity;

    public PostPieceListToken3(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }
}
