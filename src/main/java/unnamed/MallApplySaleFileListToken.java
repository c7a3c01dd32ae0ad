/*
 * Gson TypeToken subclass that keeps the type List<FileData> available at runtime, so Gson can
 * parse a JSON array into a list of FileData.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.mall.MallApplySaleActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MallApplySaleFileListToken extends TypeToken<List<FileData>> {
    final MallApplySaleActivity activity;

    public MallApplySaleFileListToken(MallApplySaleActivity mallApplySaleActivity) {
        this.activity = mallApplySaleActivity;
    }
}
