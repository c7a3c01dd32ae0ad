/*
 * Row-click handler for the relative-code list. If the chosen string equals one particular string
 * resource, it opens RelativeInfoInput. Any other string is returned to the caller as
 * select_relative_code with an OK result, and the list closes.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.RelativeCodeList;
import com.dw.btime.shopping.RelativeInfoInput;

public class RelativeCodeListItemClickListener implements AdapterView.OnItemClickListener {
    private final String relativeName;
    final RelativeCodeList relativeCodeList;

    public RelativeCodeListItemClickListener(RelativeCodeList list, String s) {
        relativeCodeList = list;
        relativeName = s;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (RelativeCodeList.getAdapter(relativeCodeList) != null) {
            // Header views are subtracted to get the adapter index; a header tap gives a negative
            // index and therefore a null item.
            String item = (String) RelativeCodeList.getAdapter(relativeCodeList).getItem(i - RelativeCodeList.getListView(relativeCodeList).getHeaderViewsCount());
            // Null or empty items are ignored.
            if (!TextUtils.isEmpty(item)) {
                if (relativeCodeList.getResources().getString(0x7f090223).equals(item)) {
                    Intent intent = new Intent(relativeCodeList, RelativeInfoInput.class);
                    // Passes on the name given at construction; the answer returns under request
                    // code 48.
                    intent.putExtra("relative_code_rsname", relativeName);
                    relativeCodeList.startActivityForResult(intent, 48);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("select_relative_code", item);
                    relativeCodeList.setResult(-1, intent);
                    relativeCodeList.finish();
                }
            }
        }
    }
}
