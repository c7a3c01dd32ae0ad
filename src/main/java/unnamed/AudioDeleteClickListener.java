/*
 * Handles a click on the delete control of a TreasuryAudioItemView row. At click time it looks up
 * the row's delete listener and, if one is set, passes it the row's position.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;

public class AudioDeleteClickListener implements View.OnClickListener {
    final TreasuryAudioItemView view;

    public AudioDeleteClickListener(TreasuryAudioItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (TreasuryAudioItemView.getDeleteListener(view) != null) {
            TreasuryAudioItemView.getDeleteListener(view).onAudioDelete(
                    TreasuryAudioItemView.getPosition(view));
        }
    }
}
