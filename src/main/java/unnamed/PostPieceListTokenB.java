/*
 * Gson TypeToken subclass that captures the type ArrayList<PostPiece>, so JSON can be read into a
 * list of post pieces; it also holds a comment item.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.treasury.view.TreasuryCommentItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PostPieceListTokenB extends TypeToken<ArrayList<PostPiece>> {
    final TreasuryCommentItem item;

    public PostPieceListTokenB(TreasuryCommentItem item) {
        this.item = item;
    }
}
