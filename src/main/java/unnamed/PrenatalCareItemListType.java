/*
 * Gson TypeToken subclass that captures List<PrenatalCareItem>, so the element type survives
 * erasure when deserializing; the screen reference is only stored.
 */
package unnamed;

import com.bravero.webser.pregnant.api.PrenatalCareItem;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;
import com.google.gson.reflect.TypeToken;

import java.util.List;

    public class PrenatalCareItemListType extends TypeToken<List<PrenatalCareItem>>{
        final PgntPrenatalCustom custom;
        public PrenatalCareItemListType(PgntPrenatalCustom custom) {
            this.custom = custom;
        }
    }
