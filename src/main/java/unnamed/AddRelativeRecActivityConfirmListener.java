/*
 * Title-bar confirm handler for AddRelativeRecActivity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddRelativeRecActivity;
import com.dw.btime.shopping.TitleBar;

public class AddRelativeRecActivityConfirmListener implements TitleBar.OnConfirmListener{
	
	final AddRelativeRecActivity activity;
	
	public AddRelativeRecActivityConfirmListener(AddRelativeRecActivity activity){
		this.activity = activity;
	}

	@Override
	public void onConfirm(View view) {
		// saveRelative runs only while getAddedRelativeId is 0. The message listener sets the id
		// back to 0 once a matching reply arrives, so a non-zero id blocks further saves.
		if (AddRelativeRecActivity.getAddedRelativeId(activity) == 0){
			AddRelativeRecActivity.saveRelative(activity, AddRelativeRecActivity.getUserId(activity));
		}
	}

}
