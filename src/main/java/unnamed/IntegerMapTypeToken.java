/*
 * Gson type token for HashMap<String, Integer>, preserving both generic parameters for
 * deserialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class IntegerMapTypeToken extends TypeToken<HashMap<String, Integer>> {
}
