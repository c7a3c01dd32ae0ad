/*
 * Click handler that reports a tap on the item's secret tip, passing the act id and the item's
 * privacy type.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiListItemView;

public class SecretTipClickListener implements View.OnClickListener {
    final ActiListItemView view;

    public SecretTipClickListener(ActiListItemView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        // The privacy type is read from the item at click time rather than captured at
        // construction.
        if (ActiListItemView.getSecretTipClickListener(view) != null) {
            ActiListItemView.getSecretTipClickListener(view).onSecretTipClick(
                    ActiListItemView.getActIdOf(view), ActiListItemView.getPrivacyType(view));
        }
    }
}
