/*
 * Gson TypeToken subclass that fixes the generic type ArrayList<PostPiece> so it can be read at
 * runtime; the item passed in is only stored.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.forum.view.ForumTopicRecommItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class RecommPostPieceListTypeToken extends TypeToken<ArrayList<PostPiece>>{

	final ForumTopicRecommItem item;

	public RecommPostPieceListTypeToken(ForumTopicRecommItem item){

		this.item = item;

	}

}
