/*
 * Confirm handler for choosing a relative. It requires a relationship id of 0 or more, takes the
 * typed title and returns the id and title to the caller as RESULT_OK. An empty title is replaced
 * by the relationship's default title when Utils.isOlder accepts the id; otherwise a tip asks for
 * one and nothing is returned.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.OtherRelative;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.util.Utils;

public class OtherRelativeConfirmListener implements TitleBar.OnConfirmListener {
    final OtherRelative relative;

    public OtherRelativeConfirmListener(OtherRelative relative) {
        this.relative = relative;
    }

    @Override
    public void onConfirm(View v) {
        if (OtherRelative.getRelativeId(relative) < 0) {
            CommonUI.showTipInfo(relative, R.string.str_add_relationship);
        } else {
            String title = OtherRelative.getRelativeEditText(relative).getText().toString().trim();
            // Whitespace-only input such as "  " trims to empty and takes this branch.
            if (title == null || title.equals("")) {
                if (Utils.isOlder(OtherRelative.getRelativeId(relative))) {
                    title = Utils.getTitleByRelationship(OtherRelative.getRelativeId(relative));
                } else {
                    CommonUI.showTipInfo(relative, R.string.str_present_relation);
                    return;
                }
            }
            OtherRelative.dismissKeyboard(relative, OtherRelative.getRelativeEditText(relative));
            Intent intent = new Intent();
            intent.putExtra("relativeId", OtherRelative.getRelativeId(relative));
            intent.putExtra("reltitle", title);
            relative.setResult(Activity.RESULT_OK, intent);
            relative.finish();
        }
    }
}
