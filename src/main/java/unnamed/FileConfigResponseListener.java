/*
 * Response callback that stores the file configuration returned by the server in the engine's
 * shared config.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.file.api.FileConfigRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;

public class FileConfigResponseListener implements OnResponseListener {

    @Override
    public void onResponse(int cmd, int result, Object res) {
    }

    @Override
    public void afterResponse(int cmd, int result, Object res, Bundle param) {
        // A result of 0 counts as success; any other result, or a null response, leaves the config
        // unchanged.
        if (result == 0) {
            BTEngine engine = BTEngine.singleton();
            FileConfigRes fileConfigRes = (FileConfigRes)res;
            if (fileConfigRes != null) {
                engine.getConfig().setFarmDataList(fileConfigRes.getFarmDataList());
                engine.getConfig().setFileTypeList(fileConfigRes.getFileTypeList());
            }
        }
    }

}
