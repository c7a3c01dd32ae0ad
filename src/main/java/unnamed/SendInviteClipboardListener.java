/*
 * Handles a list dialog for the invite text. Only the first entry, index 0, copies the stored text
 * to the clipboard through android.text.ClipboardManager and shows a tip. Any other index does
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SendInvite;
import com.dw.btime.shopping.view.BTDialog;

public class SendInviteClipboardListener implements BTDialog.OnDlgListItemClickListener {
    final SendInvite invite;
    private final String current;

    public SendInviteClipboardListener(SendInvite invite, String current) {
        this.invite = invite;
        this.current = current;
    }

    @Override
    public void onListItemClick(int clickedIndex) {
        if (clickedIndex == 0) {
            ClipboardManager cm =
                    (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(current);
            CommonUI.showTipInfo(invite, R.string.tip_info_clipboard);
        }
    }
}
