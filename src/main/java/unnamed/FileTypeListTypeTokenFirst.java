/*
 * Subclassing TypeToken keeps the generic type ArrayList<FileType> at runtime, so Gson can convert
 * a JSON list of file types.
 */
package unnamed;

import com.bravero.webser.file.api.FileType;
import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FileTypeListTypeTokenFirst extends TypeToken<ArrayList<FileType>> {
    final Config config;

    public FileTypeListTypeTokenFirst(Config config) {
        this.config = config;
    }
}
