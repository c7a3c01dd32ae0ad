/*
 * Gson TypeToken that captures ArrayList<String>, keeping the element type for deserialization;
 * the activity is only stored.
 */
package unnamed;

import com.dw.btime.shopping.ActiListActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LabelListTypeToken extends TypeToken<ArrayList<String>> {

    final ActiListActivity activity;

    public LabelListTypeToken (ActiListActivity ala) {
        activity = ala;
    }
}
