/*
 * Receives avatar upload results for a PersonInfo screen and posts them to the UI thread as an
 * UploadResultTask. Only the result code and the file data are forwarded; the separate errorCode
 * argument is not passed on.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.engine.UserMgr;

// ============================================
// Upload Listener
// ============================================

public class PersonInfoUploadListener implements UserMgr.FileUploadListener {
    final PersonInfo personInfoActivity;

    public PersonInfoUploadListener(PersonInfo parent) {
        this.personInfoActivity = parent;
    }

    @Override
    public void onFileUpload(int result, int errorCode, FileData fileData) {
        this.personInfoActivity.runOnUiThread(
                new UploadResultTask(this, result, fileData)
        );
    }
}
