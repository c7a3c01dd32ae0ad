/*
 * Gson type token that captures the generic type List of MKeyValue, which a plain class literal
 * cannot express, and keeps a reference to its detail list.
 */
package unnamed;

import com.bravero.webser.commons.api.MKeyValue;
import com.dw.btime.shopping.mall.view.MallDetailListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class KeyValueListType2 extends TypeToken<List<MKeyValue>> {
    final MallDetailListView list;

    public KeyValueListType2(MallDetailListView mallDetailListView) {
        this.list = mallDetailListView;
    }
}
