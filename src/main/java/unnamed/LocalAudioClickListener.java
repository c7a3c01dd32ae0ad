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
        // The click is ignored when no local audio listener is set; otherwise passes the id, path
        // and url.
        if (ActiLocalListItemView.audioListenerOf(view) != null) {
            ActiLocalListItemView.audioListenerOf(view)
                    .onLocalAudioPlay(ActiLocalListItemView.actIdOf(view), ActiLocalListItemView.audioPathOf(view)
                            , ActiLocalListItemView.audioUrlOf(view));
        }
    }
}
