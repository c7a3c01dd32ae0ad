/*
 * As a TypeToken subclass, this keeps ArrayList<FarmData> available at runtime, so Gson can read
 * or write that list.
 */
package unnamed;

import com.bravero.webser.file.api.FarmData;
import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FarmDataListTypeTokenSecond extends TypeToken<ArrayList<FarmData>> {
    final Config config;

    public FarmDataListTypeTokenSecond(Config config) {
        this.config = config;
    }
}
