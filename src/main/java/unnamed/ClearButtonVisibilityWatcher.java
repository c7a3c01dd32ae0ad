/*
 * Text watcher that shows the screen's clear button when the edited text is non-empty and hides it
 * otherwise, acting only after each change is applied.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;

public class ClearButtonVisibilityWatcher implements TextWatcher {
    final PgntPrenatalCustom custom;

    public ClearButtonVisibilityWatcher(PgntPrenatalCustom custom) {
        this.custom = custom;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable and an empty string both hide the button with GONE, so the button then
        // takes up no layout space either.
        if (s != null) {
            if (!TextUtils.isEmpty(s.toString())) {
                PgntPrenatalCustom.getClearButton(custom).setVisibility(View.VISIBLE);
            } else {
                PgntPrenatalCustom.getClearButton(custom).setVisibility(View.GONE);
            }
        } else {
            PgntPrenatalCustom.getClearButton(custom).setVisibility(View.GONE);
        }
    }
}
