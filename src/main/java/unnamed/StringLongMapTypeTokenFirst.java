/*
 * Subclassing TypeToken keeps HashMap<String, Long> at runtime, so Gson can convert a JSON object
 * into that map.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class StringLongMapTypeTokenFirst extends TypeToken<HashMap<String, Long>> {
    final Config config;

    public StringLongMapTypeTokenFirst(Config config) {
        this.config = config;
    }
}
