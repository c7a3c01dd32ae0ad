/*
 * Title-bar cancel handler that passes the AddRelativeRecActivity screen to its static tryExit and
 * leaves any exit handling to that method.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddRelativeRecActivity;
import com.dw.btime.shopping.TitleBar;

public class AddRelativeRecActivityCancelListener implements TitleBar.OnCancelListener{
	
	final AddRelativeRecActivity activity;
	
	public AddRelativeRecActivityCancelListener(AddRelativeRecActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(View view) {
		AddRelativeRecActivity.tryExit(activity);
	}

}
