package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.UserMgr;

/**
 * After every cloud response, whatever its code, puts the type given at construction into the
 * result bundle under "type", without looking at the response data.
 */
public class TypeExtraListener implements CloudCommand.OnResponseListener {
    private final int type;
    final UserMgr userMgr;

    public TypeExtraListener(UserMgr userMgr, int type) {
        this.userMgr = userMgr;
        this.type = type;
    }

    @Override
    public void onResponse(int cmd, int rc, Object data) {
    }

    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {
        args.putInt("type", this.type);
    }
}
