/*
 * Gson type token capturing HashMap<String, String>, so JSON can be parsed into that generic map
 * type.
 */
package unnamed;

import com.dw.btime.shopping.forum.view.ForumGroupListView;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class ForumGroupMapTypeToken extends TypeToken<HashMap<String, String>> {
    final ForumGroupListView view;

    public ForumGroupMapTypeToken(ForumGroupListView forumgrouplistview) {
        view = forumgrouplistview;
    }
}
