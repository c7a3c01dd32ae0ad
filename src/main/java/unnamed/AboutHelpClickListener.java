/*
 * Opens the in-app help page from the About screen by starting the Help activity, after recording
 * a "Help Center" event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.About;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.Help;

public class AboutHelpClickListener implements View.OnClickListener {
    final About about;

    public AboutHelpClickListener(About about) {
        this.about = about;
    }

    @Override
    public void onClick(View v) {
        Flurry.logEvent("Help Center");
        Intent intent = new Intent(about, Help.class);
        // The page address and the action code 1000 are passed as intent extras for the Help
        // activity to read.
        intent.putExtra("webview_url", "http://www.helpcenter.example/app/help.html");
        intent.putExtra("webview_action", 1000);
        about.startActivity(intent);
    }
}
