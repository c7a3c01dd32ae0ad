/*
 * A Gson TypeToken subclass: Gson reads the Activity type argument from its generic superclass,
 * and the stored CommentActivity plays no part in that type.
 */
package unnamed;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.CommentActivity;
import com.google.gson.reflect.TypeToken;

/**
 * Captures Activity for the JSON round trip that copies an activity before it is edited.
 */
public class ActivityTypeToken extends TypeToken<Activity> {

    final CommentActivity activity;

    public ActivityTypeToken(CommentActivity activity) {
        this.activity = activity;
    }
}
