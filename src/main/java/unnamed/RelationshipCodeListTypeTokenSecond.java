/*
 * As a TypeToken subclass, this keeps ArrayList<RelationshipCode> available at runtime, so Gson
 * can read or write a list of relationship codes.
 */
package unnamed;

import com.bravero.webser.baby.api.RelationshipCode;
import com.dw.btime.shopping.engine.Config;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class RelationshipCodeListTypeTokenSecond extends TypeToken<ArrayList<RelationshipCode>> {
    final Config config;

    public RelationshipCodeListTypeTokenSecond(Config config) {
        this.config = config;
    }
}
