/*
 * As a TypeToken subclass, this keeps ArrayList<FileType> available at runtime, so Gson can read
 * or write that list.
 */
package unnamed;

import com.bravero.webser.file.api.FileType;
import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FileTypeListTypeTokenSecond extends TypeToken<ArrayList<FileType>> {
    final Config config;

    public FileTypeListTypeTokenSecond(Config config) {
        this.config = config;
    }
}
