/*
 * Holds the RegisterMult it was built with and hands every title-bar back tap to that activity's
 * static finishWithBack.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RegisterMult;
import com.dw.btime.shopping.TitleBar;

/**
 * Title-bar back of RegisterMult: the same path as the hardware back key.
 */
public class RegisterMultBackListener implements TitleBar.OnBackListener {
    final RegisterMult registerMult;

    public RegisterMultBackListener(RegisterMult registerMult) {
        this.registerMult = registerMult;
    }

    public void onBack(View v) {
        RegisterMult.finishWithBack(registerMult);
    }
}
