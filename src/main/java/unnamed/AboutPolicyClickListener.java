/*
 * Opens the Policy activity when the About screen's policy control is clicked, passing no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.About;
import com.dw.btime.shopping.Policy;

public class AboutPolicyClickListener implements View.OnClickListener {
    final About about;

    public AboutPolicyClickListener(About about) {
        this.about = about;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(about, Policy.class);
        about.startActivity(intent);
    }
}
