package unnamed;

import com.bravero.webser.mall.api.MallFullRebateItem;
import com.dw.btime.shopping.mall.MallFullRebateActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for a List of MallFullRebateItem, which lets Gson keep the generic element type
 * when parsing a JSON array.
 */
public class MallFullRebateItemListType extends TypeToken<List<MallFullRebateItem>> {
    final MallFullRebateActivity activity;

    public MallFullRebateItemListType(MallFullRebateActivity activity) {
        this.activity = activity;
    }
}
