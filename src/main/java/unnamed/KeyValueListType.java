/*
 * Gson type-token subclass that captures the generic type List<MKeyValue>, so a JSON array can be
 * parsed into that list type.
 */
package unnamed;

import com.bravero.webser.commons.api.MKeyValue;
import com.dw.btime.shopping.mall.MallMommyBuyCommentListActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class KeyValueListType extends TypeToken<List<MKeyValue>> {
    final MallMommyBuyCommentListActivity activity;

    public KeyValueListType(MallMommyBuyCommentListActivity activity) {
        this.activity = activity;
    }
}
