/*
 * Captures the generic type ArrayList<PostPiece> for Gson as a TypeToken subclass, so the element
 * type survives erasure; the activity reference is only stored.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PostPieceListTypeToken3 extends TypeToken<ArrayList<PostPiece>> {

    final TreasuryArtCommentActivity activity;

    public PostPieceListTypeToken3(TreasuryArtCommentActivity activity){
        this.activity = activity;
    }
}
