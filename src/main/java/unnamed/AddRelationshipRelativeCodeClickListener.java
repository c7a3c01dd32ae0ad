/*
 * Opens RelativeCodeList from AddRelationship for a result under request code 47.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.AddRelationship;
import com.dw.btime.shopping.RelativeCodeList;

public class AddRelationshipRelativeCodeClickListener implements View.OnClickListener{
	
	final AddRelationship relationship;
	
	public AddRelationshipRelativeCodeClickListener(AddRelationship relationship){
		this.relationship = relationship;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(relationship, RelativeCodeList.class);
    	// The current relative's rsName is sent as relative_code_rsname only when a relative
    	// exists and its name is not empty; otherwise the intent carries no extra.
    	if (AddRelationship.getRelative2(relationship) != null && !TextUtils.isEmpty(AddRelationship.getRelative2(relationship).getRsName())) 
    		intent.putExtra("relative_code_rsname", AddRelationship.getRelative2(relationship).getRsName());
    	relationship.startActivityForResult(intent, 47);
	}

}
