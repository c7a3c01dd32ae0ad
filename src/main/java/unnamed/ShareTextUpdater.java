/*
 * Runnable that resets the Sina share text on the holder's settings to the str_share_message
 * string resource.
 */
package unnamed;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.ShareSettings;

class ShareTextUpdater implements Runnable {
	final AuthClearDialogListener holder;

	ShareTextUpdater(AuthClearDialogListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		ShareSettings.getSinaText(holder.settings).setText(
				R.string.str_share_message);
	}
}
