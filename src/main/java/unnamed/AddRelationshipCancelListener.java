/*
 * Title-bar cancel handler for AddRelationship. Like the back handler, it passes the screen to
 * AddRelationship.tryExit, so cancel and back act the same way.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddRelationship;
import com.dw.btime.shopping.TitleBar;

public class AddRelationshipCancelListener implements TitleBar.OnCancelListener{
	
	final AddRelationship relationship;
	
	public AddRelationshipCancelListener(AddRelationship relationship){
		this.relationship = relationship;
	}

	@Override
	public void onCancel(View view) {
		AddRelationship.tryExit(relationship);
	}

}
