/*
 * Mutable record for one cloud request, holding its identity, parameters, listeners and state
 * flags. The constructor leaves name and responseType null.
 */
package unnamed;

import com.dw.btime.shopping.engine.CloudCommand;

import java.lang.reflect.Type;
import java.util.HashMap;

public class CloudRequest {
    public String name;
    public Type responseType;
    public boolean cacheEnabled;
    /**
     * Each non-null value is later copied into the response Bundle as a string by
     * ResponseDispatcher.
     */
    public HashMap<String, Object> params;
    public Object extraData;
    public CloudCommand.OnResponseListener responseListener;
    public CloudCommand.OnRunGetListener runGetListener;
    public int requestId;
    public boolean finished;
    public boolean cancelled;

    public CloudRequest(int cloudRequestID) {
        cacheEnabled = false;
        params = null;
        extraData = null;
        responseListener = null;
        runGetListener = null;
        finished = false;
        cancelled = false;

        requestId = cloudRequestID;
        cancelled = false;
    }
}
