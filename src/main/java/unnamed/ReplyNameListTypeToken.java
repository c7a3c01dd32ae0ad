/*
 * Gson TypeToken subclass whose superclass keeps the List<String> type argument at runtime, so
 * Gson can build the right list.
 */
package unnamed;

import com.dw.btime.shopping.CommentActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<String> for the JSON of a comment's reply-to names.
 */
public class ReplyNameListTypeToken extends TypeToken<List<String>> {

    final CommentActivity activity;

    public ReplyNameListTypeToken(CommentActivity activity) {
        this.activity = activity;
    }
}
