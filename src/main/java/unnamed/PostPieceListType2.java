/*
 * Gson type token that captures the generic type List of PostPiece, which a plain class literal
 * cannot express, and keeps a reference to its detail list.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.mall.view.MallDetailListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PostPieceListType2 extends TypeToken<List<PostPiece>> {
    final MallDetailListView list;

    public PostPieceListType2(MallDetailListView mallDetailListView) {
        this.list = mallDetailListView;
    }
}
