/*
 * Subclassing TypeToken keeps the generic type ArrayList<FarmData> at runtime, so Gson can convert
 * a JSON list of farm data.
 */
package unnamed;

import com.bravero.webser.file.api.FarmData;
import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FarmDataListTypeTokenFirst extends TypeToken<ArrayList<FarmData>> {
    final Config config;

    public FarmDataListTypeTokenFirst(Config config) {
        this.config = config;
    }
}
