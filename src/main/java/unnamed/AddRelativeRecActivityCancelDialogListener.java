/*
 * Holds the AddRelativeRecActivity screen so that a cancelled dialog can reach it, in the same way
 * as the AddRelationship dialog listener. The DialogInterface argument is not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.AddRelativeRecActivity;

/**
 * Dialog cancel only calls hideProgressDialog.
 */
public class AddRelativeRecActivityCancelDialogListener implements DialogInterface.OnCancelListener{

	final AddRelativeRecActivity activity; 
	
	public AddRelativeRecActivityCancelDialogListener(AddRelativeRecActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.hideProgressDialog();
	}
}
