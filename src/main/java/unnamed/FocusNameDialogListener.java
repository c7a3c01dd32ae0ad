/*
 * Moves input focus to the nickname field when the dialog's positive button is pressed, if that
 * field exists; the negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class FocusNameDialogListener implements OnDlgClickListener {

	final BabyCreateActivity activity;

	public FocusNameDialogListener(BabyCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositiveClick() {
		if (BabyCreateActivity.getNickNameEdit(activity) != null)
			BabyCreateActivity.getNickNameEdit(activity).requestFocus();
	}

	@Override
	public void onNegativeClick() {}

}
