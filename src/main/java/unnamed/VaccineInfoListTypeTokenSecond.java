/*
 * As a TypeToken subclass, this keeps List<VaccineInfo> available at runtime, so Gson can read or
 * write vaccine info lists.
 */
package unnamed;

import com.bravero.webser.vaccine.api.VaccineInfo;
import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class VaccineInfoListTypeTokenSecond extends TypeToken<List<VaccineInfo>> {
    final Config config;

    public VaccineInfoListTypeTokenSecond(Config config) {
        this.config = config;
    }
}
