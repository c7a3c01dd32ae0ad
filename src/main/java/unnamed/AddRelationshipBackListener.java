/*
 * Title-bar back handler for AddRelationship that passes the screen to AddRelationship.tryExit and
 * leaves any exit handling to that method.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddRelationship;
import com.dw.btime.shopping.TitleBar;

public class AddRelationshipBackListener implements TitleBar.OnBackListener{
	
	final AddRelationship relationship;
	
	public AddRelationshipBackListener(AddRelationship relationship){
		this.relationship = relationship;
	}

	@Override
	public void onBack(View view) {
		AddRelationship.tryExit(relationship);
	}

}
