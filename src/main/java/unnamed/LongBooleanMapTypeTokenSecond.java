/*
 * As a TypeToken subclass, this keeps HashMap<Long, Boolean> available at runtime, so Gson can
 * read or write that map.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class LongBooleanMapTypeTokenSecond extends TypeToken<HashMap<Long, Boolean>> {
    final Config config;

    public LongBooleanMapTypeTokenSecond(Config config) {
        this.config = config;
    }
}
