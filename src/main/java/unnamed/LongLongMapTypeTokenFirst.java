/*
 * Subclassing TypeToken keeps HashMap<Long, Long> at runtime, so Gson can convert a JSON object
 * into that map.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class LongLongMapTypeTokenFirst extends TypeToken<HashMap<Long, Long>> {
    final Config config;

    public LongLongMapTypeTokenFirst(Config config) {
        this.config = config;
    }
}
