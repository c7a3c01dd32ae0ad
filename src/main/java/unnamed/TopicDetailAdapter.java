/*
 * Feeds the topic detail list from the activity's item list, which it fetches on every call and
 * never copies. Items of type 0 become ForumTopicDetailView rows with an avatar. Any other type
 * becomes a "more" row whose spinner follows the activity's loading flag. Avatar loading depends
 * on scroll state: while the list scrolls only the image cache is asked, and otherwise the
 * activity's avatar loader is called.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.forum.view.ForumTopicDetailView;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.Common.MoreItemHolder;

public class TopicDetailAdapter extends BaseAdapter {
    private Context context;
    final ForumTopicDetailActivity activity;
    private LayoutInflater inflater;

    public TopicDetailAdapter(ForumTopicDetailActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return ForumTopicDetailActivity.getItems(activity) == null ? 0
                : ForumTopicDetailActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        // A missing list or an out-of-range position, negative ones included, gives null, and
        // getView then returns a null view.
        if (ForumTopicDetailActivity.getItems(activity) == null
                || position < 0 || position >= ForumTopicDetailActivity.getItems(activity).size())
            return null;
        return ForumTopicDetailActivity.getItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Common.Item item = (Common.Item) getItem(position);
        // The item's type field is the view type, so the list hands a recycled view only to a row
        // of the same type.
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        // Three types are declared. Android requires every type returned by getItemViewType to lie
        // in 0..2.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Bitmap bmp = null;
        Common.Item item = (Common.Item) getItem(position);
        if (item == null) {
            view = null;
        } else {
            // A view is built only when nothing was recycled. Because getItemViewType matched
            // types, a recycled convertView already has the class this row needs.
            if (convertView == null) {
                if (item.type == 0) {
                    view = new ForumTopicDetailView(context, ForumTopicDetailActivity.getHandler(activity), true);
                } else {
                    view = inflater.inflate(R.layout.list_more, parent, false);
                    view.setBackgroundColor(activity.getResources().getColor(R.color.textColor_forum_topic_detail_later));
                    // The holder keeps pb_loading so that rebinding does not have to search for
                    // it.
                    Common.MoreItemHolder holder = new Common.MoreItemHolder();
                    holder.progressBar = view.findViewById(R.id.pb_loading);
                    view.setTag(holder);
                }
            } else {
                view = convertView;
            }
            if (item.type == 0) {
                ForumTopicDetailItem topicInfo = (ForumTopicDetailItem) item;
                // A ClassCastException from the casts below is caught and ignored, which leaves
                // the row bound only as far as it got.
                try {
                    ((ForumTopicDetailView) view).setListener(activity);
                    ((ForumTopicDetailView) view).setPosition(position);
                    ((ForumTopicDetailView) view).setInfo(topicInfo, ForumTopicDetailActivity.getScreenWidth(activity),
                            ForumTopicDetailActivity.getScreenHeight(activity),
                            ForumTopicDetailActivity.getDensity(activity));
                    // isMan comes from the author's gender when user info is present; otherwise it
                    // stays false.
                    boolean isMan = false;
                    if (topicInfo != null) {
                        if (topicInfo.userInfo != null) {
                            isMan = Utils.isMan(topicInfo.userInfo.getGender());
                        }
                    }
                    // While scrolling, only getCacheBitmap is called, with the avatar width and
                    // height, and only when avatarCacheFile is non-empty. When idle,
                    // callLoadAvatar is used.
                    if (ForumTopicDetailActivity.isScrolling(activity)) {
                        if (!TextUtils.isEmpty(topicInfo.avatarCacheFile)) {
                            bmp = BTEngine.singleton().getImageLoader().getCacheBitmap(topicInfo.avatarCacheFile,
                                    ForumTopicDetailActivity.getAvatarWidth(activity),
                                    ForumTopicDetailActivity.getAvatarHeight(activity),
                                    0.0F, 2);
                        }
                    } else {
                        bmp = ForumTopicDetailActivity.callLoadAvatar(activity, topicInfo);
                    }
                    // Having a bitmap sets the item's state to 2 and clears avatarLoaderTag. With
                    // no bitmap both stay unchanged and setHeadIcon receives null.
                    if (bmp != null) {
                        topicInfo.state = 2;
                        topicInfo.avatarLoaderTag = null;
                    }
                    ((ForumTopicDetailView) view).setHeadIcon(bmp, isMan);
                } catch (ClassCastException e) {
                }
            } else {
                // Each bind resets the "more" row's background and shows the spinner only while
                // isLoadingFlag is true, so a recycled row shows the current loading state.
                view.setBackgroundColor(context.getResources().getColor(R.color.forum_main_bg));
                Common.MoreItemHolder holder = (Common.MoreItemHolder) view.getTag();
                if (ForumTopicDetailActivity.isLoadingFlag(activity)) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }
}
