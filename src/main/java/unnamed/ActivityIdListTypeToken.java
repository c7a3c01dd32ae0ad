/*
 * Subclasses Gson's TypeToken so the generic type List<Long> is kept at runtime and can be handed
 * to Gson.
 */
package unnamed;

import com.dw.btime.shopping.engine.ActivityMgr;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ActivityIdListTypeToken extends TypeToken<List<Long>>
{
    final ActivityMgr owner;

    public ActivityIdListTypeToken(ActivityMgr activitymgr)
    {
        owner = activitymgr;
    }
}
