/*
 * A Gson type token that captures the generic type ArrayList<PostPiece>, so a JSON array can be
 * read into a typed list. It also holds the activity.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PostPieceListToken2 extends TypeToken<ArrayList<PostPiece>> {
    final ForumTopicDetailActivity activity;

    public PostPieceListToken2(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }
}
