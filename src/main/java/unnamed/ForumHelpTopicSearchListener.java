package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.ForumSearchItemListRes;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumHelpTopicListActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the search response for the help topic list.
 */
public class ForumHelpTopicSearchListener implements OnMessageListener {
    final ForumHelpTopicListActivity activity;

    public ForumHelpTopicSearchListener(ForumHelpTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        int seq = bundle.getInt("requestId", 0);
        // The state is reset before the result is checked, so a failed reply also ends the pending
        // state.
        ForumHelpTopicListActivity.setStateOf(activity, 0);

        boolean suc = false;
        List<SearchItem> items = null;
        if(ForumHelpTopicListActivity.isMessageOK(msg)){
            suc = true;
            ForumSearchItemListRes res = (ForumSearchItemListRes)msg.obj;
            if(res != null)
                items = res.getList();
        }else{
            // Errors are shown only while the screen is in the foreground.
            if(!ForumHelpTopicListActivity.isPaused(activity))
                CommonUI.showError(activity, msg.arg1);
        }

        // only the response to the latest search request fills the list
        if(ForumHelpTopicListActivity.getSearchSeq(activity) != 0 && ForumHelpTopicListActivity.getSearchSeq(activity) == seq){
            // More pages are assumed when a page is at least the requested count; for example a
            // count of 20 and 20 items means more.
            int count = bundle.getInt("count", 0);
            boolean more = false;
            if(items != null)
                more = items.size() >= count;
            List<Topic> allTopics = null;
            if(items != null){
                Gson gson = GsonUtil.createGson();
                for(int i = 0; i < items.size(); i++){
                    SearchItem item = items.get(i);
                    // Each item's data is JSON for a Topic; empty or unparsable entries are
                    // skipped.
                    if(item != null && !TextUtils.isEmpty(item.getData())){
                        Topic topic = null;
                        try {
                            topic = gson.fromJson(item.getData(), Topic.class);
                        } catch (Exception e) {  
                        } 
                        if(topic != null){
                            if(allTopics == null){
                                allTopics = new ArrayList<Topic>();
                            }
                            allTopics.add(topic);
                        }
                    }
                }
            }
            // The topic list stays null when no topic was parsed.
            ForumHelpTopicListActivity.setTopicsOf(activity, allTopics, more);         
        }else{
            
            // Replies that do not match the current search reload the list instead, with a flag
            // set when the request failed.
            ForumHelpTopicListActivity.reloadTopicsOf(activity, !suc);
        }  
    }
}
