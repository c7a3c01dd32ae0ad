/*
 * Subclassing Gson's TypeToken captures ArrayList<String> as a runtime Type, so getType can drive
 * Gson deserialization of string lists.
 */
package unnamed;

import com.dw.btime.shopping.BTUrlBaseActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BTUrlStringListToken extends TypeToken<ArrayList<String>>{

    final BTUrlBaseActivity activity;

    public BTUrlStringListToken(BTUrlBaseActivity activity){
        this.activity = activity;
    }
}
