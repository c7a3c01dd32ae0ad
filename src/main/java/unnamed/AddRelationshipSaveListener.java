/*
 * Title-bar save handler for AddRelationship. It keeps the relation id and the new-or-existing
 * flag fixed at construction, calls saveRelation with them, and then hides the keyboard from the
 * title edit field.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddRelationship;
import com.dw.btime.shopping.TitleBar;

public class AddRelationshipSaveListener implements TitleBar.OnSaveListener{
	
	private final boolean isNew;
	private final long rsId;
	final AddRelationship relationship;
	
	public AddRelationshipSaveListener(AddRelationship relationship, long rsId, boolean isNew){
		this.relationship = relationship;
		this.rsId = rsId;
		this.isNew = isNew;
	}

	@Override
	public void onSave(View view) {
		AddRelationship.saveRelation(relationship, rsId, isNew);
		AddRelationship.hideKeyboard(relationship, AddRelationship.getTitleEdit(relationship));
	}

}
