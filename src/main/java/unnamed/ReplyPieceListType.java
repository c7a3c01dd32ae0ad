/*
 * Gson type token that captures ArrayList<PostPiece> through its generic superclass, so Gson can
 * deserialize JSON into a list of that element type.
 */
package unnamed;

import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.view.MsgListItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ReplyPieceListType extends TypeToken<ArrayList<PostPiece>>
{

    final MsgListItem msgListItem;

    public ReplyPieceListType(MsgListItem msglistitem)
    {
        super();
        msgListItem = msglistitem;
    }
}
