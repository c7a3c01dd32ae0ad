/*
 * Gson type-token subclass that captures the generic type List<PostPiece>, so a JSON array can be
 * parsed into that list type.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.mall.MallMommyBuyCommentListActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PostPieceListType extends TypeToken<List<PostPiece>> {
    final MallMommyBuyCommentListActivity activity;

    public PostPieceListType(MallMommyBuyCommentListActivity activity) {
        this.activity = activity;
    }
}
