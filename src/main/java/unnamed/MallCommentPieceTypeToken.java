/*
 * Gson type token for List<PostPiece>, the shape MallCommentOkListener writes, so Gson can read
 * that JSON back into a typed list.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.mall.MallCommentActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MallCommentPieceTypeToken extends TypeToken<List<PostPiece>> {
    final MallCommentActivity activity;

    public MallCommentPieceTypeToken(MallCommentActivity activity) {
        this.activity = activity;
    }
}
