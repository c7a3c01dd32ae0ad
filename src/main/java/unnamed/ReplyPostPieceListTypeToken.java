/*
 * A Gson TypeToken for ArrayList<PostPiece>; the subclass keeps the list's element type, which
 * would otherwise be lost at runtime.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.forum.ForumReplyPostActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ReplyPostPieceListTypeToken extends TypeToken<ArrayList<PostPiece>> {
    final ForumReplyPostActivity activity;

    public ReplyPostPieceListTypeToken(ForumReplyPostActivity activity) {
        super();
        this.activity = activity;
    }
}
