/*
 * Gson super type token that keeps HashMap<Integer, Long> past erasure for typed Gson
 * deserialization.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class IntegerLongMapTypeToken extends TypeToken<HashMap<Integer, Long>> {
	final Config config;
	public IntegerLongMapTypeToken(Config config){
		super();
		this.config=config;
	}
}
