/*
 * Opens GuardianList from AddRelativeRecActivity for a result. It uses request code 50, as
 * AddRelationship does, so the reply reaches the screen's onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.AddRelativeRecActivity;
import com.dw.btime.shopping.GuardianList;

public class AddRelativeRecActivityGuardianClickListener implements View.OnClickListener{
	
	final AddRelativeRecActivity activity;
	
	public AddRelativeRecActivityGuardianClickListener(AddRelativeRecActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GuardianList.class);
    	activity.startActivityForResult(intent, 50);
	}

}
