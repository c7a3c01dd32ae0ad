/*
 * A Gson TypeToken subclass that captures ArrayList<PostPiece> as a full generic type for Gson. It
 * also keeps the activity reference.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.forum.ForumEditTopicActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ForumEditTopicPostPieceTypeToken extends TypeToken<ArrayList<PostPiece>>
{
  final ForumEditTopicActivity mActivity;

  public ForumEditTopicPostPieceTypeToken(ForumEditTopicActivity activity)
  {
    this.mActivity = activity;
  }
}
