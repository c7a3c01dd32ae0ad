/*
 * Recomputes AddRelationship's need-confirm flag after every edit. It passes the trimmed text to
 * isRelationChanged together with the screen's current relative, relationship and guardian right,
 * with null as the last argument. The other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.AddRelationship;

public class AddRelationshipTextWatcher implements TextWatcher{
	
	final AddRelationship relationship;
	
	public AddRelationshipTextWatcher(AddRelationship relationship){
		this.relationship = relationship;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		AddRelationship.setNeedConfirm(relationship, AddRelationship.isRelationChanged(relationship, AddRelationship.getRelative2(relationship), AddRelationship.getRelationship(relationship) , 
				s.toString().trim(), AddRelationship.getGuardianRight(relationship), null));
		
	}

}
