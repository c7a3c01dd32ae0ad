/*
 * Adapts the activity's baby item list for a list widget, reading the list through
 * SettingBabyNewsActivity.getBabyItems on every call. getView reuses or creates a BabyItemView2
 * and binds the item. Unless the list is scrolling, it also asks the activity to load that item's
 * image.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.SettingBabyNewsActivity;

public class BabyListAdapter extends BaseAdapter {
    final SettingBabyNewsActivity activity;
    private Context context;

    public BabyListAdapter(SettingBabyNewsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (SettingBabyNewsActivity.getBabyItems(activity) != null) ? SettingBabyNewsActivity.getBabyItems(activity).size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null, which bind then ignores.
        return (SettingBabyNewsActivity.getBabyItems(activity) != null && position < SettingBabyNewsActivity.getBabyItems(activity).size()) ?
                SettingBabyNewsActivity.getBabyItems(activity).get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = new BabyItemView2(activity, context);
        }
        BabyItem item = (BabyItem) getItem(position);
        ((BabyItemView2) view).bind(item);
        // While scrolling no load is started, so rows show only the bound bitmap or the default
        // avatar.
        if (!SettingBabyNewsActivity.isScrolling(activity)) {
            SettingBabyNewsActivity.loadImage(activity, item);
        }
        return view;
    }
}
