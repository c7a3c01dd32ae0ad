/*
 * Subclassing TypeToken keeps the generic argument at runtime, so getType() yields ArrayList<Long>
 * for Gson.
 */
package unnamed;

import com.dw.btime.shopping.AddRecoder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson反序列化用到的对象
 */
public class LongListTypeToken4 extends TypeToken<ArrayList<Long>> 
{
    final AddRecoder recorder;
    
    public LongListTypeToken4(AddRecoder obj) 
    {
        recorder = obj;
    }
    
}
