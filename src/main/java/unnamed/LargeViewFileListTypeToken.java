/*
 * Gson type token whose generic superclass captures List<FileData>, so getType() yields that full
 * parameterized type for deserialization.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.LargeViewActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LargeViewFileListTypeToken extends TypeToken<List<FileData>> {
    final LargeViewActivity activity;

    public LargeViewFileListTypeToken(LargeViewActivity activity) {
        this.activity = activity;
    }
}
