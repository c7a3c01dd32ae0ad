package unnamed;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.ActiListActivity;
import com.google.gson.reflect.TypeToken;

/**
 * Specific TypeToken implementation for extracting the JSON content for the
 * activity object
 *
 */
public class ActivityTypeToken2 extends TypeToken<Activity> {

    final ActiListActivity activity;

    /**
     * Initializes the outer reference
     *
     * @param ala the reference to the outer object
     */
    public ActivityTypeToken2 (ActiListActivity ala) {
        activity = ala;
    }
}
