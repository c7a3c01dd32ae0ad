/*
 * Gson type token for ArrayList<AreaItem>, keeping the element type available at runtime despite
 * erasure.
 */
package unnamed;

import com.bravero.webser.mall.api.AreaItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AreaItemListTypeToken extends TypeToken<ArrayList<AreaItem>> {
}
