/*
 * Gson type token that captures the generic type List<FileData>, so that Gson can deserialize a
 * JSON array into FileData objects.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FileDataListTypeToken extends TypeToken<List<FileData>> {
    final PhotoGalleryViewActivity activity;

    public FileDataListTypeToken(PhotoGalleryViewActivity owner) {
        this.activity = owner;
    }
}
