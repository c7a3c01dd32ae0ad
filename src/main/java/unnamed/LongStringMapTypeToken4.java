/*
 * Gson super type token that keeps HashMap<Long, String> past erasure for typed Gson
 * deserialization.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class LongStringMapTypeToken4 extends TypeToken<HashMap<Long, String>> {
	final Config config;
	public LongStringMapTypeToken4(Config config){
		super();
		this.config=config;
	}
}
