/*
 * Fetch hook that never supplies a result of its own: onRunGet ignores the parameter map and
 * always returns null.
 */
package unnamed;

import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnRunGetListener;

import java.util.HashMap;

public class NullActivityGetListener implements CloudCommand.OnRunGetListener {
    final ActivityMgr owner;

    public NullActivityGetListener(ActivityMgr activitymgr) {
        owner = activitymgr;
    }

    public Object onRunGet(HashMap hashmap) {
        return null;
    }
}
