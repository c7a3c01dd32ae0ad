/*
 * Gson type token for HashMap<String, Long>, so map values deserialize as Long.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class StringLongMapTypeToken extends TypeToken<HashMap<String, Long>> {
}
