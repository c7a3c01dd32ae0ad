/*
 * Title-bar modify handler that opens AddRelationship in modify mode. The bid and uid extras
 * identify the relative, is_modify_relative switches that screen to editing, and request code 20
 * marks the result when it returns.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.AddRelationship;
import com.dw.btime.shopping.RelativeInfo;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnModifyListener;

public class RelativeInfoModifyListener implements TitleBar.OnModifyListener {
    final RelativeInfo relativeInfo;

    public RelativeInfoModifyListener(RelativeInfo info) {
        relativeInfo = info;
    }

    @Override
    public void onModify(View view) {
        Intent intent = new Intent(relativeInfo, AddRelationship.class);
        intent.putExtra("bid", RelativeInfo.getBabyId(relativeInfo));
        intent.putExtra("uid", RelativeInfo.getUserId(relativeInfo));
        intent.putExtra("is_modify_relative", true);
        relativeInfo.startActivityForResult(intent, 20);
    }
}
