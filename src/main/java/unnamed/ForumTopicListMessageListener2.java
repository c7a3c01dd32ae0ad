/*
 * Handles replies to topic list requests, telling a refresh reply from a load-more reply by the
 * requestId in the message bundle. The loading state is reset before either case. A successful
 * refresh rebuilds the list; a failed one shows an error if items exist, otherwise the empty view.
 * A load-more reply passes its hot topics and a has-more flag to onTopicListLoaded, with null
 * topics when it failed.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.forum.api.NewTopicData;
import com.bravero.webser.forum.api.TopicRecommendListRes;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.forum.view.ForumTopicListView;

import java.util.List;

public class ForumTopicListMessageListener2 implements OnMessageListener{

	final ForumTopicListView listView;
	private final BaseActivity activity;

	public ForumTopicListMessageListener2(ForumTopicListView listView, BaseActivity activity){

		this.listView = listView;
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		Bundle bundle = msg.getData();
		int requestId = bundle.getInt("requestId", 0);
		ForumTopicListView.setState(listView, 0, false, false);
		// A stored id of 0 means no such request is pending. A reply whose requestId is missing
		// (read as 0) therefore matches neither branch.
		if (ForumTopicListView.getRefreshRequestId(listView) != 0
				&& ForumTopicListView.getRefreshRequestId(listView) == requestId) {
			if (ErrorCode.isOK(msg.arg1)) {
				ForumTopicListView.rebuildList(listView);
			}else{
				if (ForumTopicListView.getItems(listView) != null && !ForumTopicListView.getItems(listView).isEmpty()) {
					CommonUI.showError(activity, msg.arg1);
				} else {
					ForumTopicListView.showEmptyView(listView, true, true);
				}
			}
		}else if (ForumTopicListView.getLoadMoreRequestId(listView) != 0
				&& ForumTopicListView.getLoadMoreRequestId(listView) == requestId) {
			List<NewTopicData> topics = null;
			boolean more = false;
			if (ErrorCode.isOK(msg.arg1)) {
				TopicRecommendListRes res = (TopicRecommendListRes) msg.obj;
				if (res != null) {
					topics = res.getHotList();
				}
				int pageSize = bundle.getInt("count", 0);
				if (topics != null) {
					// A full page means there may be more. With count 20, 20 topics give true and
					// 15 give false; a missing count (0) makes any non-null list true.
					more = topics.size() >= pageSize;
				}
			}else {
				CommonUI.showError(activity, msg.arg1);
			}
			ForumTopicListView.onTopicListLoaded(listView, topics, more);
		}
	}

}
