/*
 * Item-click listener that turns the list position into a baby index and forwards it together with
 * the list view.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.parentassist.ParentAstBabyList;

/**
 * Row taps on the parent-assist baby list. The list's header rows are taken off the position
 * first, so it indexes the baby list; header taps are ignored.
 */
public class ParentAstBabyItemClickListener implements AdapterView.OnItemClickListener {
    final ParentAstBabyList list;

    public ParentAstBabyItemClickListener(ParentAstBabyList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header row, position 0 gives -1 and is skipped, while position 3 gives baby
        // index 2.
        int pos = position - ParentAstBabyList.getHeadViewCount(list);
        if (pos >= 0) {
            // The parent is cast to ListView, so this listener must be set on a ListView.
            ParentAstBabyList.onBabyItemClick(list, (ListView) parent, view, pos, id);
        }
    }
}
