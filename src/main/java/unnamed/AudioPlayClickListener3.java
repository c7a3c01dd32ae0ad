/*
 * Forwards a click on a message list item to the item's audio-play listener, passing the message
 * id, audio path and audio URL read from the item; without a listener the click does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.MsgListItemView;

public class AudioPlayClickListener3
    implements android.view.View.OnClickListener
{

    final MsgListItemView view;

    public AudioPlayClickListener3(MsgListItemView msglistitemview)
    {
        super();
        view = msglistitemview;
    }

    @Override
    public void onClick(View view1)
    {
        if (MsgListItemView.getAudioPlayListener(view) != null)
            MsgListItemView.getAudioPlayListener(view).onAudioPlay(MsgListItemView.getMsgId(view), MsgListItemView.getAudioPath(view), MsgListItemView.getAudioUrl(view));
    }
}
