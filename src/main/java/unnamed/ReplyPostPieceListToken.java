/*
 * Subclassing TypeToken keeps the generic type ArrayList<PostPiece> available at runtime, so Gson
 * can convert a list of post pieces.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.forum.ForumReplyPostActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ReplyPostPieceListToken extends TypeToken<ArrayList<PostPiece>> {
    final ForumReplyPostActivity activity;

    public ReplyPostPieceListToken(ForumReplyPostActivity activity) {
        super();
        this.activity = activity;
    }
}
