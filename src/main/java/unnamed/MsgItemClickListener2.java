/*
 * Forwards a click on a message list item to the item's avatar click listener, passing the item's
 * list position; when no listener is set the click is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.MsgListItemView;

public class MsgItemClickListener2
    implements android.view.View.OnClickListener
{

    final MsgListItemView view;

    public MsgItemClickListener2(MsgListItemView msglistitemview)
    {
        super();
        view = msglistitemview;
    }

    @Override
    public void onClick(View view1)
    {
        if (MsgListItemView.getAvatarClickListener(view) != null)
            MsgListItemView.getAvatarClickListener(view).onClick(MsgListItemView.getPosition(view));
    }
}
