/*
 * Opens RelativeCodeList for a result with request code 47, marking the intent with
 * from_other_relative set to true; the reply comes back to this screen's result handling under
 * code 47.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.OtherRelative;
import com.dw.btime.shopping.RelativeCodeList;

public class OtherRelativeCodeClickListener implements View.OnClickListener {
    final OtherRelative relative;

    public OtherRelativeCodeClickListener(OtherRelative relative) {
        this.relative = relative;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(relative, RelativeCodeList.class);
        intent.putExtra("from_other_relative", true);
        relative.startActivityForResult(intent, 47);
    }
}
