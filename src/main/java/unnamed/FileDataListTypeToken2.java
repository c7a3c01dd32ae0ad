/*
 * Captures the generic type List<FileData> as a Gson TypeToken subclass, so Gson can read JSON
 * into a list of FileData. The view reference is only stored.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.mall.view.MallApplySalePhotoItemView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FileDataListTypeToken2 extends TypeToken<List<FileData>>{
    final MallApplySalePhotoItemView view;
    public FileDataListTypeToken2(final MallApplySalePhotoItemView view) {
        this.view = view;
    }
}
