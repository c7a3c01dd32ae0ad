/*
 * Subclassing TypeToken keeps HashMap<Long, Boolean> at runtime, so Gson can convert a JSON object
 * into that map.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class LongBooleanMapTypeToken extends TypeToken<HashMap<Long, Boolean>> {
    final Config config;

    public LongBooleanMapTypeToken(Config config) {
        this.config = config;
    }
}
