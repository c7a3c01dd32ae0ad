/*
 * Background thread that copies a care record's report files, sends a save message with code 2,
 * then clears the activity's save-thread reference.
 */
package unnamed;

import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class SaveThread extends Thread {
    final PgntPrenatalCareAdd activity;

    private final PrenatalCareData data;

    public SaveThread(PgntPrenatalCareAdd activity, PrenatalCareData careData) {
        this.activity = activity;
        this.data = careData;
    }

    public void run() {
        PgntPrenatalCareAdd.callCopyReportFiles(this.activity, this.data);
        // When code 2 arrives as arg1, PrenatalCareAddHandler routes it to callSaveNewCareData.
        PgntPrenatalCareAdd.callSendSaveMessage(this.activity, this.data, 2);
        // The reference is cleared only after the copy and the message, so it stays set for the
        // whole run.
        PgntPrenatalCareAdd.setSaveThread(this.activity, null);
    }
}
