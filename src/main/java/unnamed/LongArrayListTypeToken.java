/*
 * Gson type token for ArrayList<Long>, so deserialized elements come back as Long values.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LongArrayListTypeToken extends TypeToken<ArrayList<Long>> {
}
