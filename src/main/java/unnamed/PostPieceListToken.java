/*
 * Gson type token for ArrayList<PostPiece>. Subclassing keeps the generic element type at runtime,
 * so Gson can turn a JSON list into PostPiece objects.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.forum.ForumEditTopicActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PostPieceListToken extends TypeToken<ArrayList<PostPiece>> {


	public PostPieceListToken(ForumEditTopicActivity activity) {
		super();
		this.activity = activity;
	}


    final ForumEditTopicActivity activity;
	
}
