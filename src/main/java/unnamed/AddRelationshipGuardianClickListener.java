/*
 * Opens GuardianList from AddRelationship for a result. The reply arrives in the screen's
 * onActivityResult under request code 50.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.AddRelationship;
import com.dw.btime.shopping.GuardianList;

public class AddRelationshipGuardianClickListener implements View.OnClickListener{

	final AddRelationship relationship;
	
	public AddRelationshipGuardianClickListener(AddRelationship relationship){
		this.relationship = relationship;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(relationship, GuardianList.class);
    	relationship.startActivityForResult(intent, 50);
	}

}
