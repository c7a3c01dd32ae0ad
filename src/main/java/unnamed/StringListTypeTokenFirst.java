/*
 * Subclassing TypeToken keeps List<String> at runtime, so Gson can convert a JSON array of
 * strings.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StringListTypeTokenFirst extends TypeToken<List<String>> {
    final Config config;

    public StringListTypeTokenFirst(Config config) {
        this.config = config;
    }
}
