/*
 * Backs the relationship list with the items held by RelationshipList, reading them fresh on every
 * call so it follows the activity's current list. Each item is a Common.Item whose type field
 * picks one of two row views. Type 0 is a relative row that shows info and an avatar. Any other
 * type is a placeholder row, and tapping it starts an invite through
 * RelationshipListNullItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;
import com.dw.btime.shopping.view.RelaListItem;
import com.dw.btime.shopping.view.RelaListItem.RelaListNullItem;
import com.dw.btime.shopping.view.RelaListItem.RelaListRelItem;
import com.dw.btime.shopping.view.RelaListItemNullView;
import com.dw.btime.shopping.view.RelaListItemView;

public class RelationshipListAdapter extends BaseAdapter {
    private Context context;
    final RelationshipList relationshipList;

    public RelationshipListAdapter(RelationshipList list, Context context1) {
        relationshipList = list;
        context = context1;
    }

    @Override
    public int getCount() {
        // A null item list is treated as empty.
        if (RelationshipList.getItems(relationshipList) == null) {
            return 0;
        } else {
            return RelationshipList.getItems(relationshipList).size();
        }
    }

    @Override
    public Object getItem(int index) {
        // Negative or out-of-range positions return null instead of throwing; getView checks for
        // that null.
        if (RelationshipList.getItems(relationshipList) != null && index >= 0 && index < RelationshipList.getItems(relationshipList).size()) {
            return RelationshipList.getItems(relationshipList).get(index);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int index) {
        return (long) index;
    }

    @Override
    public int getItemViewType(int index) {
        return ((Common.Item) getItem(index)).type;
    }

    @Override
    public int getViewTypeCount() {
        // There are two row kinds, so the ListView keeps a separate recycle pool for each and a
        // recycled view normally matches the item's type.
        return 2;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewgroup) {
        View view1 = null;
        Common.Item obj = (Common.Item) getItem(index);
        if (obj != null) {
            // A new view is created only when nothing is recycled; a recycled view is reused as is
            // and rebound below.
            if (view == null) {
                if (obj.type == 0) {
                    view1 = new RelaListItemView(context);
                } else {
                    view1 = new RelaListItemNullView(context);
                }
            } else {
                view1 = view;
            }
            if (obj.type == 0) {
                RelaListItem.RelaListRelItem relItem = (RelaListItem.RelaListRelItem) obj;
                // If a recycled view is of the other class, the cast fails and the row is left
                // unbound instead of crashing.
                try {
                    ((RelaListItemView) view1).setInfo(relItem);
                    // The avatar is requested with both flags false and applied together with a
                    // gender flag taken from the relative.
                    Bitmap bitmap = RelationshipList.loadAvatarFor(relationshipList, relItem, false, false);
                    ((RelaListItemView) view1).setHeadIcon(bitmap, Utils.isMan(relItem.relative));
                } catch (ClassCastException classcastexception) {
                }
            } else {
                try {
                    ((RelaListItemNullView) view1).setPosition(index);
                    ((RelaListItemNullView) view1).setInfo((RelaListItem.RelaListNullItem) obj);
                    ((RelaListItemNullView) view1).setOnItemClickListener(new RelationshipListNullItemClickListener(this));
                } catch (ClassCastException classcastexception1) {
                }
            }
        }
        // Null when the position has no item.
        return view1;
    }
}
