/*
 * Gson type token for HashMap<String, String>, preserving both parameters at runtime.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
}
