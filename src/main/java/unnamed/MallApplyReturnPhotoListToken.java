/*
 * Gson TypeToken subclass that keeps the generic type List<ItemPhoto> available at runtime, so
 * Gson can read a JSON array back into a list of ItemPhoto.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallApplyReturnActivity;
import com.dw.btime.shopping.view.ActiListItem.ItemPhoto;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MallApplyReturnPhotoListToken extends TypeToken<List<ItemPhoto>> {
    final MallApplyReturnActivity activity;

    public MallApplyReturnPhotoListToken(MallApplyReturnActivity mallApplyReturnActivity) {
        this.activity = mallApplyReturnActivity;
    }
}
