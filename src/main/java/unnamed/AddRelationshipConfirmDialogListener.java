/*
 * Confirm-dialog listener for AddRelationship. The positive button hides the keyboard from the
 * title edit field and then finishes the screen without setting a result; the negative button does
 * nothing.
 */
package unnamed;

import com.dw.btime.shopping.AddRelationship;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class AddRelationshipConfirmDialogListener implements OnDlgClickListener{

	final AddRelationship relationship;
	
	public AddRelationshipConfirmDialogListener(AddRelationship relationship){
		this.relationship = relationship;
	}
	
	@Override
	public void onPositiveClick() {
		AddRelationship.hideKeyboard(relationship, AddRelationship.getTitleEdit(relationship));
		relationship.finish();
	}

	@Override
	public void onNegativeClick() {
	}

}
