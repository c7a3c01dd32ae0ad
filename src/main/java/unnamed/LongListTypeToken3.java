/*
 * Gson TypeToken that captures ArrayList<Long>, keeping the element type for deserialization; the
 * activity is only stored.
 */
package unnamed;

import com.dw.btime.shopping.ActiListActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LongListTypeToken3 extends TypeToken<ArrayList<Long>> {

    final ActiListActivity activity;

    public LongListTypeToken3 (ActiListActivity ala) {
        activity = ala;
    }
}
