/*
 * List adapter that reads the vaccine items from the VaccineActivity on every call and shows each
 * one in a VaccineListItemView together with the activity's birthday.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.VaccineActivity;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.VaccineListItemView;

public class VaccineListAdapter extends BaseAdapter {
    final VaccineActivity activity;
    private Context context;

    public VaccineListAdapter(VaccineActivity activity, Context context){
        this.activity=activity;
        this.context=context;
    }
    
    @Override
    public int getCount() {
        // A null item list counts as empty, so the list shows no rows instead of failing.
        return VaccineActivity.getItems(activity) == null ? 0 : VaccineActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return VaccineActivity.getItems(activity) == null ? null : (position < 0 || position >= VaccineActivity.getItems(activity).size()) ? null : VaccineActivity.getItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, which assumes every row view is a
        // VaccineListItemView; an out-of-range position yields a null item that is still passed to
        // setInfo.
        if(convertView == null) {
            convertView = new VaccineListItemView(context);
        }
        Common.VaccineItem item = (Common.VaccineItem) getItem(position);
        ((VaccineListItemView) convertView).setInfo(item, VaccineActivity.getBirthday(activity));
        return convertView;
    }
}
