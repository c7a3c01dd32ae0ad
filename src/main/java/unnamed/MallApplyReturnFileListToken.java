/*
 * Gson TypeToken subclass that keeps the generic type List<FileData> available at runtime, so Gson
 * can read a JSON array back into a list of FileData.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.mall.MallApplyReturnActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MallApplyReturnFileListToken extends TypeToken<List<FileData>> {
    final MallApplyReturnActivity activity;

    public MallApplyReturnFileListToken(MallApplyReturnActivity mallApplyReturnActivity) {
        this.activity = mallApplyReturnActivity;
    }
}
