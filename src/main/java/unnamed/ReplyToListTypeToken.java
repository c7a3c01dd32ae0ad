/*
 * Gson TypeToken subclass whose superclass keeps List<Long>, so parsed ids come back as Long
 * elements rather than Double.
 */
package unnamed;

import com.dw.btime.shopping.CommentActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<Long> for the JSON of a comment's reply-to ids.
 */
public class ReplyToListTypeToken extends TypeToken<List<Long>> {

    final CommentActivity activity;

    public ReplyToListTypeToken(CommentActivity activity) {
        this.activity = activity;
    }
}
