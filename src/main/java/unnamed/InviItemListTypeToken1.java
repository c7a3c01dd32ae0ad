/*
 * Gson super type token for ArrayList<InviItem>; it keeps the element type past erasure for Gson
 * deserialization.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.InviItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class InviItemListTypeToken1 extends TypeToken<ArrayList<InviItem>> {
	final Config config;
	public InviItemListTypeToken1(Config config){
		super();
		this.config=config;
	}
}
