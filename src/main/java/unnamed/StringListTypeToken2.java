/*
 * Gson type token for ArrayList<String>, keeping the element type for deserialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class StringListTypeToken2 extends TypeToken<ArrayList<String>> {
}
