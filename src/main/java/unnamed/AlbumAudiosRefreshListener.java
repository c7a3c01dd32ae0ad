/*
 * Chains one request after another: when the command succeeds, afterResponse asks TreasuryMgr to
 * request the treasury audios again for the stored type, key and value, with the last argument set
 * to true.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;

/**
 * 获取音乐专辑下列表
 */
public class AlbumAudiosRefreshListener implements CloudCommand.OnResponseListener {

    final TreasuryMgr treasuryMgr;

    /**
     * The type, key and value are stored only to be passed back unchanged to
     * requestTreasuryAudios.
     */
    private final int type;
    private final String key;
    private final String value;

    public AlbumAudiosRefreshListener(TreasuryMgr treasuryMgr, int type, String key, String value) {
        this.treasuryMgr = treasuryMgr;
        this.type = type;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onResponse(int id, int errorCode, Object billingResult) {
    }

    @Override
    public void afterResponse(int id, int errorCode, Object billingResult, Bundle bundle) {
        // A failed command triggers no follow-up request.
        if (errorCode == 0) {
            treasuryMgr.requestTreasuryAudios(type, key, value, true);
        }
    }

}
