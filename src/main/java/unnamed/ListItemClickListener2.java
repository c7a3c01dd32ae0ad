package unnamed;

import android.content.Intent;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.EmailBinding;
import com.dw.btime.shopping.RegisterNew;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Implementation of the listener fired when a context menu item is selected
 *
 */
public class ListItemClickListener2 implements BTDialog.OnDlgListItemClickListener {

    final AccountInfo accountInfo;
    private final String[] items;
    private final String labelOne;
    private final boolean modify;
    private final String labelTwo;

    /**
     * Initializes an instance of the object
     *
     * @param ai referene to the AccountInfo instance
     * @param items items in the list
     * @param labelOne the unbind action
     * @param modify true for the phone binding, false for the email binding
     * @param labelTwo the modify action
     */
    public ListItemClickListener2 (AccountInfo ai, String[] items, String labelOne, boolean modify, String labelTwo) {
        accountInfo = ai;

        this.items = items;
        this.labelOne = labelOne;
        this.modify = modify;
        this.labelTwo = labelTwo;
    }

    /**
     * Clicks are matched by label text, not by position, so the item order does not matter.
     */
    @Override
    public void onListItemClick(int index) {
        // An index out of range is ignored, which also covers negative values.
        if (index >= 0 && index < items.length) {
            String str = items[index];
            // When labelOne is shown, the unbind confirmation opens: the phone one if modify is
            // true, the email one otherwise.
            if (labelOne.equals(str)) {
                if(modify) {
                    AccountInfo.invokeShowUnbindPhoneDialog(accountInfo);
                } else {
                    AccountInfo.invokeShowUnbindEmailDialog(accountInfo);
                }
            } else if (labelTwo.equals(str)) {
                if (modify) {
                    Intent intent = new Intent(accountInfo ,RegisterNew.class);
                    // Request code 112 is for modifying the phone and 116 for the email. The
                    // result callback tells the two apart by these codes.
                    intent.putExtra("ismodify", true);
                    accountInfo.startActivityForResult(intent, 112);
                } else {
                    Intent intent = new Intent(accountInfo ,EmailBinding.class);
                    intent.putExtra("ismodify", true);
                    accountInfo.startActivityForResult(intent, 116);
                }
            }
        }
    }
}
