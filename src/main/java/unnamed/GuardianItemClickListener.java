/*
 * Sends the tapped guardian title back to the calling screen as a result, then closes the guardian
 * list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.GuardianList;

public class GuardianItemClickListener implements AdapterView.OnItemClickListener {
    final GuardianList list;

    public GuardianItemClickListener(final GuardianList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (GuardianList.getAdapter(list) == null) {
            return;
        }
        // Header rows shift positions, so their count is subtracted. A tap on a header gives a
        // negative position, which the adapter turns into null.
        position -= GuardianList.getListView(list).getHeaderViewsCount();
        String item = (String)GuardianList.getAdapter(list).getItem(position);
        // A null or empty title leaves the screen open. A chosen title is returned under
        // select_guardian_item with RESULT_OK.
        if (!TextUtils.isEmpty(item)) {
            Intent intent = new Intent();
            intent.putExtra("select_guardian_item", item);
            list.setResult(Activity.RESULT_OK, intent);
            list.finish();
        }
    }
}
