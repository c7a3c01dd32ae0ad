/*
 * Subclassing TypeToken keeps the element type of List<VaccineInfo> at runtime, so Gson can
 * convert a JSON array of vaccine info.
 */
package unnamed;

import com.bravero.webser.vaccine.api.VaccineInfo;
import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class VaccineInfoListTypeTokenFirst extends TypeToken<List<VaccineInfo>> {
    final Config config;

    public VaccineInfoListTypeTokenFirst(Config config) {
        this.config = config;
    }
}
