/*
 * Caps the AddRecoder content input at 1000 characters after each edit. Only afterTextChanged does
 * any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;

public class AddRecoderTextWatcher implements TextWatcher{
	
	final AddRecoder recoder;
	
	public AddRecoderTextWatcher(AddRecoder recoder){
		this.recoder = recoder;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable text) {
		// Text over the limit is cut back to its first 1000 characters, the cursor moves to the
		// end, and a too-long tip is shown. For example, pasting 1200 characters leaves 1000.
		if(text.length() > 1000){
			String txt = text.subSequence(0, 1000).toString();
			AddRecoder.getContentInput(recoder).setText(txt);
			AddRecoder.getContentInput(recoder).setSelection(txt.length());
			CommonUI.showTipInfo(recoder, R.string.str_add_recoder_text_too_long);
		}
	}

}
