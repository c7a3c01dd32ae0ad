/*
 * Gson super type token for ArrayList<FirstTimeItem>; it keeps the element type past erasure so
 * Gson can deserialize typed lists.
 */
package unnamed;

import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.FirstTimeItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FirstTimeItemListTypeToken1 extends TypeToken<ArrayList<FirstTimeItem>> {
	final Config config;
	public FirstTimeItemListTypeToken1(Config config){
		super();
		this.config=config;
	}
}
