/*
 * Forwards a grid item click to the add-post activity along with whichever text field has focus
 * and that field's length limit: MAX_CONTENT_COUNT for the content field and MAX_TITLE_COUNT for
 * the title field. If neither field has focus, the click does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dw.btime.shopping.forum.ForumAddPostBaseActivity;

public class AddPostGridItemClickListener implements OnItemClickListener {
    final ForumAddPostBaseActivity activity;

    public AddPostGridItemClickListener(ForumAddPostBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each field is checked on its own, so a null field is skipped without affecting the other
        // check.
        if(activity.mContentEt != null && activity.mContentEt.isFocused()) {
            this.activity.onGridItemClick(activity.mContentEt, parent, view, position, id, activity.MAX_CONTENT_COUNT);
        }

        if(activity.mTitleEt != null && activity.mTitleEt.isFocused()) {
            this.activity.onGridItemClick(activity.mTitleEt, parent, view, position, id, activity.MAX_TITLE_COUNT);
        }

    }
}
