package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token capturing ArrayList<PostPiece> through subclassing, for deserializing a typed
 * list of post pieces. It keeps the item passed in.
 */
public class ForumTopicPieceListToken extends TypeToken<ArrayList<PostPiece>> {
	public ForumTopicPieceListToken(final ForumTopicDetailItem item) {
		super();
		this.item = item;
	}

	final ForumTopicDetailItem item;
}
