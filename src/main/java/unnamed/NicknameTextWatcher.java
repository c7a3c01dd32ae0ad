/*
 * TextWatcher whose only work is in afterTextChanged: it trims the typed text and asks the
 * activity whether the baby now differs, storing that answer as the changed flag.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.BabyInfoEditActivity;

/**
 * Watches the nickname field of BabyInfoEditActivity: after each edit the changed flag is worked
 * out again from the baby's data and the typed text, so that saving sends only a real change.
 */
public class NicknameTextWatcher implements TextWatcher {

    final BabyInfoEditActivity activity;

    /**
     * The second argument is not used; the caller passes null.
     */
    public NicknameTextWatcher(BabyInfoEditActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means "Tom " is checked as "Tom"; a null Editable is passed on as null.
        String nick = s == null ? null : s.toString().trim();
        // The flag is recomputed on every edit rather than only set, so it can also go back to
        // false.
        BabyInfoEditActivity.setChanged(activity,
                BabyInfoEditActivity.isBabyChanged(activity, BabyInfoEditActivity.getBaby(activity), nick));
    }
}
