/*
 * Supplies the cells of one page of the template grid. The constructor wraps each image page set
 * in a GridPageItem. getView creates or reuses a GridPageItemView, binds the item to it and shows
 * the bitmap the activity loads for that item. The item list is also exposed through getItems, so
 * the cell click listener can change selection flags that show up on the next bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravero.img.ImgPageSet;
import com.dw.btime.shopping.mall.MallItemDetailActivity;
import com.dw.btime.shopping.view.Common;

import java.util.ArrayList;
import java.util.List;

public class GridPageAdapter extends BaseAdapter {

    final MallItemDetailActivity activity;
    private ArrayList<Common.Item> items;
    private Context context;
    private int page;

    public GridPageAdapter(MallItemDetailActivity activity, Context context, List<ImgPageSet> items, int page) {
        super();
        this.activity = activity;
        this.context = context;
        this.page = page;
        this.items = new ArrayList<Common.Item>();
        for (int i = 0; i < items.size(); i++) {
            final GridPageItem item = new GridPageItem(activity, items.get(i));
            // Only the first item of the first page (page 0 or below) starts selected, so at most
            // one template is highlighted when the grids are first built.
            if (page <= 0 && i <= 0) {
                item.selected = true;
            } else {
                item.selected = false;
            }
            this.items.add(item);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return ((Common.Item) getItem(position)).type;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null instead of throwing.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public List<Common.Item> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;

        Common.Item item = (Common.Item) getItem(position);
        if (itemView == null) {
            // A new view records this adapter's page index and the position. The click listener
            // later uses both to find the grid and the item.
            itemView = new GridPageItemView(activity, this.context, page, position);
        }
        // A reused view comes from this page's grid, so only its position changes.
        ((GridPageItemView) itemView).itemIndex = position;
        final GridPageItem pageItem = (GridPageItem) item;
        // An exception from binding or loading is swallowed, so a failing cell still returns its
        // view.
        try {
            ((GridPageItemView) itemView).bind(pageItem);
            // A null bitmap makes the view show a flat light grey fill.
            Bitmap bitmap = MallItemDetailActivity.callLoadGridItemBitmap(activity, pageItem, (GridPageItemView) itemView);
            ((GridPageItemView) itemView).showBitmap(bitmap);
        } catch (Exception e) {
        }
        return itemView;
    }
}
