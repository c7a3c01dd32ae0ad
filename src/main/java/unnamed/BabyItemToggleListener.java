/*
 * Forwards a row's toggle change to SettingBabyNewsActivity.setChecked. It uses the baby id the
 * row view holds at that moment, so a reused row reports the baby it was bound to last.
 */
package unnamed;

import com.dw.btime.shopping.SettingBabyNewsActivity;
import com.dw.btime.shopping.view.ToggleButtonH;

class BabyItemToggleListener implements ToggleButtonH.OnToggleChangeListener {
    final BabyItemView2 itemView;

    BabyItemToggleListener(BabyItemView2 itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onToggle(boolean on) {
        SettingBabyNewsActivity.setChecked(itemView.activity, itemView.babyId, on);
    }
}
