/*
 * Gson type token capturing List<MallItemProp> for JSON parsing.
 */
package unnamed;

import com.bravero.webser.mall.api.MallItemProp;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MallItemPropListTypeToken extends TypeToken<List<MallItemProp>> {
}
