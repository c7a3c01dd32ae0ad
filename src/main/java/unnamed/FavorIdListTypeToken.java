/*
 * Subclasses Gson's TypeToken so the generic type List<Long> is kept at runtime and can be handed
 * to Gson.
 */
package unnamed;

import com.dw.btime.shopping.engine.ActivityMgr;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FavorIdListTypeToken extends TypeToken<List<Long>>
{
    final ActivityMgr owner;

    public FavorIdListTypeToken(ActivityMgr activitymgr)
    {
        owner = activitymgr;
    }
}
