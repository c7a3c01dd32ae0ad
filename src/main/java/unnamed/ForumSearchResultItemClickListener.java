/*
 * Item click handler for the search result list. The tapped position is shifted by the list's
 * header count to index the result adapter, and the item's type then picks the action. Type 0
 * opens the group's topic list, type 2 opens the topic detail screen for a result, and any other
 * type asks the activity for the next batch of results for the stored keyword.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;
import com.dw.btime.shopping.forum.ForumSearchListActivity;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.view.ForumGroupItem;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.view.Common;

public class ForumSearchResultItemClickListener implements AdapterView.OnItemClickListener {

    final ForumSearchListActivity searchActivity;

    public ForumSearchResultItemClickListener(ForumSearchListActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // ListView positions include header rows; for example, with one header a tap at position 3
        // is adapter index 2.
        int headerCnt = ForumSearchListActivity.getResultList(searchActivity).getHeaderViewsCount();
        int pos = position - headerCnt;
        // Stops when there is no adapter or no item at the shifted index.
        if (ForumSearchListActivity.getResultAdapter(searchActivity) == null
                || ForumSearchListActivity.getResultAdapter(searchActivity).getItem(pos) == null) {
            return;
        }

        //adapter中的位置
        Common.Item item = (Common.Item) ForumSearchListActivity.getResultAdapter(searchActivity).getItem(pos);
        if (item.type == 0) {
            //search result group
            ForumGroupItem groupItem = (ForumGroupItem) item;
            Intent iGroup = new Intent(searchActivity, ForumGroupTopicListActivity.class);
            iGroup.putExtra("forum_topic_group_id", groupItem.gid);
            // Both the group and the topic branches pass tag -4 along with the group id.
            iGroup.putExtra("forum_topic_group_tag_id", -4);
            iGroup.putExtra("title", groupItem.name);
            searchActivity.startActivity(iGroup);
        } else if (item.type == 2) {
            //search result topic
            Intent iTopic = new Intent(searchActivity, ForumTopicDetailActivity.class);
            // Every topic field the detail screen reads is copied from the ForumTopicItem, plus
            // the search scope, the activity's group id and a from-search flag.
            iTopic.putExtra("forum_topic_id", ((ForumTopicItem) item).tid);
            iTopic.putExtra("forum_topic_title", ((ForumTopicItem) item).title);
            iTopic.putExtra("forum_topic_post_num", ((ForumTopicItem) item).postNum);
            iTopic.putExtra("forum_topic_own_post_num", ((ForumTopicItem) item).ownerPost);
            iTopic.putExtra("forum_topic_photo_post_num", ((ForumTopicItem) item).photoPost);
            iTopic.putExtra("owner_id", ((ForumTopicItem) item).uid);
            iTopic.putExtra("forum_topic_receiver_msg", ((ForumTopicItem) item).receiveMsg);
            iTopic.putExtra("forum_topic_group_id", ((ForumTopicItem) item).groupid);
            iTopic.putExtra("forum_topic_group_tag_id", -4);
            iTopic.putExtra("scope", "scope_search");
            iTopic.putExtra("forum_search_all_group_id", ForumSearchListActivity.getGroupId(searchActivity));
            iTopic.putExtra("from_search", true);
            // Started for a result with request code 66, so the activity's onActivityResult
            // receives that code when the detail screen returns.
            searchActivity.startActivityForResult(iTopic, 66);
        } else {
            //more
            int resultCnt = 0;
            // The count sent for paging is the number of loaded items, minus one if any item has
            // type 1; for example, 11 items including one type-1 row give 10.
            if(ForumSearchListActivity.getItems(searchActivity) != null){
                boolean more = false;
                // Scans from the end and stops at the first type-1 item; only its presence
                // matters, not its index.
                for (int j = ForumSearchListActivity.getItems(searchActivity).size() - 1; j >= 0; j--) {
                    Common.Item i = (Common.Item) ForumSearchListActivity.getItems(searchActivity).get(j);
                    if (i != null
                            && i.type == 1) {
                        more = true;
                        break;
                    }
                }
                if (more) {
                    resultCnt = ForumSearchListActivity.getItems(searchActivity).size() - 1;
                } else {
                    resultCnt = ForumSearchListActivity.getItems(searchActivity).size();
                }
            }
            // A null item list sends a count of 0; the stored keyword is reused so paging
            // continues the same search.
            ForumSearchListActivity.searchKeywordFor(searchActivity, ForumSearchListActivity.getKeyword(searchActivity), resultCnt);
        }
    }

}
