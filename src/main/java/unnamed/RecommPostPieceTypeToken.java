/*
 * Gson TypeToken subclass capturing the generic type ArrayList<PostPiece>; its item field is only
 * stored, never read here.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.forum.view.ForumTopicRecommItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class RecommPostPieceTypeToken extends TypeToken<ArrayList<PostPiece>>{

	final ForumTopicRecommItem item;

	public RecommPostPieceTypeToken(ForumTopicRecommItem item){

		this.item = item;

	}

}
