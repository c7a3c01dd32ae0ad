package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class PhotoPickClickListener2 implements View.OnClickListener {
    final PgntPrenatalCareAdd activity;


    public PhotoPickClickListener2(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    	// Same action as PhotoCaptureClickListener despite the name.
    	PgntPrenatalCareAdd.callOpenDescUrl(this.activity);
    }
}
