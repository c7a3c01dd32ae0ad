/*
 * Handles a click on a tag footer row. It opens the tag list activity for the captured tag, then
 * reports the tag id to the list view's sub-category listener, if one is set.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryTagListActivity;
import com.dw.btime.shopping.treasury.view.TreasuryContentListView;

class TagClickListener implements View.OnClickListener {
    final ContentListAdapter adapter;
    private final TagItem tag;

    TagClickListener(ContentListAdapter adapter, TagItem tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TreasuryTagListActivity.class);
        intent.putExtra("treasury_tag_id", tag.tagId);
        intent.putExtra("treasury_tag_name", tag.tagName);
        // The list's current content type is sent as an extra along with the tag id and name.
        intent.putExtra("treasury_content_type", TreasuryContentListView.getContentType(adapter.listView));
        adapter.context.startActivity(intent);
        // The listener is told only after the activity has been started.
        if (TreasuryContentListView.getSubCategoryClickListener(adapter.listView) != null) {
            TreasuryContentListView.getSubCategoryClickListener(adapter.listView).onSubCategoryClick(tag.tagId);
        }
    }
}
