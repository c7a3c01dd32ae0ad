/*
 * Adapter that reads the completed-task screen's item list on every call instead of keeping a
 * copy, so changing that list and notifying the adapter updates the rows. Each item's type field
 * picks between the footer layout and a task view, and the detail listener given at construction
 * is handed to every task view it binds.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.parentassist.ParentAstCompleteListActivity;
import com.dw.btime.shopping.parentassist.view.ParentAstCompleteListItemView;
import com.dw.btime.shopping.parentassist.view.ParentAstTaskItem;
import com.dw.btime.shopping.view.Common;

import java.util.List;

/**
 * Rows of the completed-task list: type 0 is a task (ParentAstCompleteListItemView), type 1 the
 * "loading more" footer, whose spinner follows the screen's footer flag.
 */
public class ParentAstCompleteAdapter extends BaseAdapter {
    final ParentAstCompleteListActivity activity;
    /**
     * Set on every task view at bind time, so recycled views always carry this listener.
     */
    private final ParentAstCompleteListItemView.OnDetailClickListener listener;

    public ParentAstCompleteAdapter(ParentAstCompleteListActivity activity,
                                    ParentAstCompleteListItemView.OnDetailClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        List items = ParentAstCompleteListActivity.getItemList(activity);
        // A null list counts as empty, so no rows show before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        List items = ParentAstCompleteListActivity.getItemList(activity);
        // Positions out of range give null, which getItemViewType and getView treat as a task row.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when items are added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list view recycle footers and task views apart from each other.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Common.Item item = (Common.Item) getItem(position);
        // Must agree with the branch in getView, so a recycled footer is never handed to a task
        // row.
        return item != null && item.type == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Common.Item item = (Common.Item) getItem(position);
        Context context = activity;
        if (item != null && item.type == 1) {
            View view = convertView;
            if (view == null) {
                // Inflated with attachToRoot false; the list view attaches it itself.
                view = LayoutInflater.from(context).inflate(R.layout.list_more, parent, false);
            }
            View loading = view.findViewById(R.id.loading);
            if (loading != null) {
                // Set on every bind, so after a notify the spinner follows the screen's current
                // footer flag.
                loading.setVisibility(ParentAstCompleteListActivity.isFooterVisible(activity) ? View.VISIBLE : View.GONE);
            }
            return view;
        }
        ParentAstCompleteListItemView view;
        // A convertView of another class is not reused; a fresh item view is built instead.
        if (convertView instanceof ParentAstCompleteListItemView) {
            view = (ParentAstCompleteListItemView) convertView;
        } else {
            view = new ParentAstCompleteListItemView(context);
        }
        // A type-0 item that is not a ParentAstTaskItem gets the view back without any binding.
        if (item instanceof ParentAstTaskItem) {
            ParentAstTaskItem taskItem = (ParentAstTaskItem) item;
            view.setPosition(position);
            view.setListener(listener);
            // The right flag marks the first task of a week, like the week label.
            view.setInfo(taskItem, taskItem.week != -1000);
        }
        return view;
    }
}
