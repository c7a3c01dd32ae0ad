/*
 * Gson TypeToken subclass that captures the generic type List<PrenatalCareIndex>. Despite type
 * erasure, getType() still reports the element type, so Gson can build that list from a JSON
 * array.
 */
package unnamed;

import com.bravero.webser.pregnant.api.PrenatalCareIndex;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CustomTypeToken extends TypeToken<List<PrenatalCareIndex>> {
    final PgntPrenatalCustom custom;

    public CustomTypeToken(PgntPrenatalCustom pgntPrenatalCustom) {
        this.custom = pgntPrenatalCustom;
    }

}
