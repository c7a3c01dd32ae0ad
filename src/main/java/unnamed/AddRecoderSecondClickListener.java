/*
 * Click listener that holds the AddRecoder screen and opens its time picker through
 * callOpenTimePicker on every click, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddRecoder;

public class AddRecoderSecondClickListener implements View.OnClickListener{

	final AddRecoder recoder;
	
	public AddRecoderSecondClickListener(AddRecoder recoder){
		this.recoder = recoder;
	}
	
	@Override
	public void onClick(View v) {
		AddRecoder.callOpenTimePicker(recoder);
	}

}
