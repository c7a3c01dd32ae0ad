/*
 * The generic argument is fixed in the superclass declaration, so it survives erasure and
 * getType() yields HashMap<Long, Boolean> for Gson.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Captures HashMap<Long, Boolean> as a runtime generic type for myjson.
 */
public class LongBooleanMapTypeToken8 extends TypeToken<HashMap<Long, Boolean>> {
	final Config config;
	public LongBooleanMapTypeToken8(Config config){
		super();
		this.config=config;
	}
}
