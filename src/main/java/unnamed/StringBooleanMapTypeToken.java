/*
 * Subclassing TypeToken keeps HashMap<String, Boolean> at runtime, so Gson can convert a JSON
 * object into that map.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class StringBooleanMapTypeToken extends TypeToken<HashMap<String, Boolean>> {
    final Config config;

    public StringBooleanMapTypeToken(Config config) {
        this.config = config;
    }
}
