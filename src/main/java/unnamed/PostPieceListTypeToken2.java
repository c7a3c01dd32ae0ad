/*
 * A Gson TypeToken subclass that captures ArrayList<PostPiece> as a full generic type for Gson. It
 * keeps the activity reference.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.forum.ForumCreateTopicActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PostPieceListTypeToken2 extends TypeToken<ArrayList<PostPiece>>
{
  final ForumCreateTopicActivity mActivity;

  public PostPieceListTypeToken2(ForumCreateTopicActivity activity)
  {
    this.mActivity = activity;
  }
}
