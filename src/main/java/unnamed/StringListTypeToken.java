/*
 * Gson type token whose generic superclass captures ArrayList<String>, so that a JSON array can be
 * parsed into a list of strings.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallOrderDetailListActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class StringListTypeToken  extends TypeToken<ArrayList<String>>{
    final MallOrderDetailListActivity activity;

    public StringListTypeToken(MallOrderDetailListActivity activity) {
        this.activity = activity;
    }
}
