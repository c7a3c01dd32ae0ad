/*
 * Gson super type token that keeps the nested HashMap<Long, ArrayList<Long>> type past erasure for
 * Gson deserialization.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class LongLongListMapTypeToken3 extends TypeToken<HashMap<Long, ArrayList<Long>>> {
	final Config config;
	public LongLongListMapTypeToken3(Config config){
		super();
		this.config=config;
	}
}
