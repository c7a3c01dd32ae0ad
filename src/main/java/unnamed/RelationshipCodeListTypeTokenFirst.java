/*
 * Subclassing TypeToken keeps the generic type ArrayList<RelationshipCode> at runtime, so Gson can
 * convert a JSON list of relationship codes.
 */
package unnamed;

import com.bravero.webser.baby.api.RelationshipCode;
import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class RelationshipCodeListTypeTokenFirst extends TypeToken<ArrayList<RelationshipCode>> {
    final Config config;

    public RelationshipCodeListTypeTokenFirst(Config config) {
        this.config = config;
    }
}
