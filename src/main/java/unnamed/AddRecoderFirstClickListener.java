/*
 * Click listener that holds the AddRecoder screen and passes every click to its static
 * callPlayVideo helper. The clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddRecoder;

/**
 * Plays the video of the record.
 */
public class AddRecoderFirstClickListener implements View.OnClickListener{

	final AddRecoder recoder;
	
	public AddRecoderFirstClickListener(AddRecoder recoder){
		this.recoder = recoder;
	}
	
	@Override
	public void onClick(View v) {
		AddRecoder.callPlayVideo(recoder);
	}

}
