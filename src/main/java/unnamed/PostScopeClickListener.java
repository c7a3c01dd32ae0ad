/*
 * Click handler for a scope item view that only notifies the item's scope-change listener through
 * onChange, passing no data. When no listener is set, the click has no effect.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.event.view.EventPostScopeItemView;

public class PostScopeClickListener implements OnClickListener {
    final EventPostScopeItemView itemView;

    public PostScopeClickListener(EventPostScopeItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        if(EventPostScopeItemView.getScopeChangeListener(this.itemView) != null) {
            EventPostScopeItemView.getScopeChangeListener(this.itemView).onChange();
        }

    }
}
