/*
 * Holds the AddRelationship screen so that a cancelled dialog can reach it. The DialogInterface
 * passed to onCancel is not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.AddRelationship;

/**
 * Dialog cancel only calls hideProgressDialog.
 */
public class AddRelationshipCancelDialogListener implements DialogInterface.OnCancelListener{

	final AddRelationship relationship; 
	
	public AddRelationshipCancelDialogListener(AddRelationship relationship){
		this.relationship = relationship;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		relationship.hideProgressDialog();
	}
}
