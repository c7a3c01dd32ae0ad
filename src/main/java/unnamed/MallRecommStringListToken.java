/*
 * Gson TypeToken subclass that captures List<String>, so the generic type survives erasure when
 * Gson parses a JSON array of strings.
 */
package unnamed;

import com.dw.btime.shopping.mall.view.MallRecommItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MallRecommStringListToken extends TypeToken<List<String>> {
    final MallRecommItem item;

    public MallRecommStringListToken(MallRecommItem item) {
        super();
        this.item = item;
    }
}
