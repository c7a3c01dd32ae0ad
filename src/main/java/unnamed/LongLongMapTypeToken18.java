/*
 * Gson super type token that keeps HashMap<Long, Long> past erasure for typed Gson
 * deserialization.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class LongLongMapTypeToken18 extends TypeToken<HashMap<Long, Long>> {
	final Config config;
	public LongLongMapTypeToken18(Config config){
		super();
		this.config=config;
	}
}
