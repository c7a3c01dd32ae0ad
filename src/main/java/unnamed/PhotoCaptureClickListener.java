package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class PhotoCaptureClickListener implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;

    public PhotoCaptureClickListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    	// Opens the description URL, not the camera.
    	PgntPrenatalCareAdd.callOpenDescUrl(this.activity);
    }
}
