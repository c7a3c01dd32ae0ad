/*
 * Captures the same type as StringBooleanMapTypeToken4, as a separate class with its own Config
 * reference.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Captures HashMap<String, Boolean> as a runtime generic type for myjson parsing.
 */
public class StringBooleanMapTypeToken5 extends TypeToken<HashMap<String, Boolean>> {
	final Config config;
	public StringBooleanMapTypeToken5(Config config){
		super();
		this.config=config;
	}
}
