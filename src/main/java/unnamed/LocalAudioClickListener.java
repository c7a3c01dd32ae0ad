/*
 * Click handler on an ActiLocalListItemView that passes its act id, audio path and audio url to
 * onLocalAudioPlay of its audio-play listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiLocalListItemView;

public class LocalAudioClickListener implements View.OnClickListener {
    final ActiLocalListItemView view;

    public LocalAudioClickListener(ActiLocalListItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The listener is read through the accessor on each click. A null listener makes the click
        // do nothing.
        if (ActiLocalListItemView.accessAudioPlayListener(view) != null) {
            ActiLocalListItemView.accessAudioPlayListener(view)
                    .onLocalAudioPlay(ActiLocalListItemView.accessActId(view), ActiLocalListItemView.accessAudioPath(view)
                            , ActiLocalListItemView.accessAudioUrl(view));
        }
    }
}
