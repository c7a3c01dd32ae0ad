/*
 * List adapter for the full-rebate screen that reads its rows from the activity's item list. It
 * picks a row view by item type: 1 for a model row, 0 for an amount row and 2 for a static header.
 * Recycled views are rebound with the current item's data, and headers have nothing to bind.
 */
package unnamed;

import com.dw.btime.shopping.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.mall.MallFullRebateActivity;
import com.dw.btime.shopping.mall.view.MallFullRebateModelItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class MallFullRebateAdapter extends BaseAdapter {
    final MallFullRebateActivity activity;

    private MallFullRebateAdapter(MallFullRebateActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument is ignored; it only exposes the private constructor.
     */
    public MallFullRebateAdapter(MallFullRebateActivity activity, MallFullRebateAdapter unused) {
        this(activity);
    }

    @Override
    public int getCount() {
        return MallFullRebateActivity.getItems(activity) == null ? 0 : MallFullRebateActivity.getItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a missing list yield null instead of throwing.
        if (MallFullRebateActivity.getItems(activity) != null && position >= 0 && position < MallFullRebateActivity.getItems(activity).size()) {
            return MallFullRebateActivity.getItems(activity).get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getViewTypeCount() {
        // Three view types, matching the type values 0, 1 and 2 handled in getView.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return ((Common.Item) getItem(position)).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Common.Item item = (Common.Item) getItem(position);
        if (item != null) {
            // A new view is built only when there is nothing to recycle. ListView reuses
            // convertView only for rows of the same view type, so the casts below match the
            // recycled view.
            if (convertView == null) {
                if (item.type == 1) {
                    view = new MallFullRebateModelView(activity,activity);
                } else if (item.type == 0) {
                    view = new MallFullRebateAmountView(activity,activity);
                } else if (item.type == 2) {
                    view = LayoutInflater.from(activity).inflate(R.layout.mall_full_rebate_header_item, parent, false);
                }
            } else {
                view = convertView;
            }
            if (item.type == 1) {
                ((MallFullRebateModelView) view).bind((MallFullRebateModelItem) item);
            } else if (item.type == 0) {
                ((MallFullRebateAmountView) view).bind((MallFullRebateAmountItem) item);
            } else if (item.type == 2) {
            }
        }
        return view;
    }
}
