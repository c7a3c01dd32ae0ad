/*
 * Drives the loading animation with message 100. Each message sets the icon drawable's level,
 * advances the activity's mode counter and posts itself again after 150 ms.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.treasury.TreasuryMainActivity;

/**
 * 加载动画：每 150 毫秒切换一次图标的 level（0~7 循环）
 */
public class LoadingAnimHandler2 extends Handler {
    final TreasuryMainActivity activity;

    public LoadingAnimHandler2(TreasuryMainActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		// Only message 100 is handled; any other what is ignored.
		if (msg.what == 100) {
			if (TreasuryMainActivity.getPlayIcon(activity) != null) {
				if (TreasuryMainActivity.getPlayIcon(activity).getDrawable() != null) {
					TreasuryMainActivity.getPlayIcon(activity).getDrawable().setLevel(TreasuryMainActivity.getMode(activity));
					TreasuryMainActivity.setMode(activity, TreasuryMainActivity.getMode(activity) + 1);
					// The level cycles through 0 to 7: after 7 the counter wraps to 0, so the
					// eighth frame is followed by the first.
					if (TreasuryMainActivity.getMode(activity) > 7) {
						TreasuryMainActivity.setMode(activity, 0);
					}
				}
				// The loop keeps posting while the icon exists, even when it has no drawable, so
				// it runs until the icon becomes null.
				TreasuryMainActivity.getHandler(activity).sendEmptyMessageDelayed(100, 150L);
			} else if(TreasuryMainActivity.getHandler(activity) != null) {
				// Once the icon is gone, pending 100 messages are removed, which stops the loop.
				TreasuryMainActivity.getHandler(activity).removeMessages(100);
			}
		}
	}
}
