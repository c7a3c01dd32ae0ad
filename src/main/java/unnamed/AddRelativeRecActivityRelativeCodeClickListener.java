/*
 * Opens RelativeCodeList from AddRelativeRecActivity for a result under request code 47. Unlike
 * AddRelationship, it passes no current rsName, so the list receives no extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.AddRelativeRecActivity;
import com.dw.btime.shopping.RelativeCodeList;

public class AddRelativeRecActivityRelativeCodeClickListener implements View.OnClickListener{
	
	final AddRelativeRecActivity activity;
	
	public AddRelativeRecActivityRelativeCodeClickListener(AddRelativeRecActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RelativeCodeList.class);
    	activity.startActivityForResult(intent, 47);
	}
}
