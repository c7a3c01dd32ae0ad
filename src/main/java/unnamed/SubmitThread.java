/*
 * Background thread that copies a care record's report files, sends a save message with code 1,
 * then clears the activity's save-thread reference.
 */
package unnamed;

import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class SubmitThread extends Thread {
    final PgntPrenatalCareAdd activity;

    private final PrenatalCareData data;

    public SubmitThread(PgntPrenatalCareAdd activity, PrenatalCareData careData) {
        this.activity = activity;
        this.data = careData;
    }

    public void run() {
        // Files are copied before the message is sent, so the message follows the end of copying.
        PgntPrenatalCareAdd.callCopyReportFiles(this.activity, this.data);
        // When code 1 arrives as arg1, PrenatalCareAddHandler routes it to callSaveEditCareData.
        PgntPrenatalCareAdd.callSendSaveMessage(this.activity, this.data, 1);
        PgntPrenatalCareAdd.setSaveThread(this.activity, null);
    }
}
