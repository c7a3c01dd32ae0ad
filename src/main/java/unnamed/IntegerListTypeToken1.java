/*
 * Gson super type token that keeps List<Integer> past erasure for typed Gson deserialization.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class IntegerListTypeToken1 extends TypeToken<List<Integer>> {
	final Config config;
	public IntegerListTypeToken1(Config config){
		super();
		this.config=config;
	}
}
