/*
 * Gson super type token for ArrayList<AlarmItem>; it keeps the element type past erasure so Gson
 * can deserialize typed lists.
 */
package unnamed;

import com.dw.btime.shopping.engine.AlarmItem;
import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AlarmItemListTypeToken1 extends TypeToken<ArrayList<AlarmItem>> {
	final Config config;
	public AlarmItemListTypeToken1(Config config){
		super();
		this.config=config;
	}
}
