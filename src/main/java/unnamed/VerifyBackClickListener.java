/*
 * Handles the title bar's back action on AlreadyVertify by finishing it with RESULT_OK and a
 * "back" extra set to true. That extra sets this exit apart from the plain RESULT_OK the message
 * listeners set without data.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.AlreadyVertify;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class VerifyBackClickListener implements TitleBar.OnBackListener{

    final AlreadyVertify activity;
    public VerifyBackClickListener(AlreadyVertify activity){
        this.activity = activity;
    }
    @Override
    public void onBack(View v) {
        Intent data = new Intent();
        data.putExtra("back", true);
        activity.setResult(AlreadyVertify.RESULT_OK, data);
        activity.finish();
    }
}
