/*
 * Subclassing TypeToken keeps the element type of List<LibSearchKey> at runtime, so Gson can
 * convert a JSON array of library search keys.
 */
package unnamed;

import com.bravero.webser.library.api.LibSearchKey;
import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LibSearchKeyListTypeTokenFirst extends TypeToken<List<LibSearchKey>> {
    final Config config;

    public LibSearchKeyListTypeTokenFirst(Config config) {
        this.config = config;
    }
}
