/*
 * Handles a tag-list reply for one content type. On success it replaces the stored tags and
 * records the fetch time for that type in the engine config. Every reply reports the type and the
 * needGetContent flag in the result bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.TagInfoListRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryTagDao;

public class TreasuryTagListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    private final int type;
    private final boolean needGetContent;
    public TreasuryTagListener(TreasuryMgr treasuryMgr, int type, boolean needGetContent) {
        this.treasuryMgr = treasuryMgr;
        this.type = type;
        this.needGetContent = needGetContent;
    }

    @Override
    public void onResponse(int msgId, int code, Object obj) {
        if(code == 0){
            TagInfoListRes res = (TagInfoListRes) obj;
            if(res != null){
                // Deleting by type first means a successful reply replaces this type's tags
                // instead of adding to them.
                TreasuryTagDao.Instance().deleteByType(type);
                TreasuryTagDao.Instance().insertList(res.getList());
            }
        }
    }

    @Override
    public void afterResponse(int msgId, int code, Object obj, Bundle data) {
        if(code == 0){
            BTEngine.singleton().getConfig().updateTreasuryTagTimeByType(type, System.currentTimeMillis());
        }
        // Both values are set even after a failed request, so the receiver always gets the type
        // and the flag.
        data.putInt("treasury_content_type", type);
        data.putBoolean("treasury_need_get_content", needGetContent);
    }
}
