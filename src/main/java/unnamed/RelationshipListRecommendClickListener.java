/*
 * Click handler that logs a Flurry event and opens RelativeRecListActivity for the current baby
 * id, passed as bid. Request code 83 lets the result be matched when it comes back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.RelativeRecListActivity;

public class RelationshipListRecommendClickListener implements View.OnClickListener {
    final RelationshipList relationshipList;

    public RelationshipListRecommendClickListener(RelationshipList list) {
        relationshipList = list;
    }

    @Override
    public void onClick(View view) {
        Flurry.logEvent("Open Relative Recommend list");
        Intent intent = new Intent(relationshipList, RelativeRecListActivity.class);
        intent.putExtra("bid", RelationshipList.getBabyId(relationshipList));
        relationshipList.startActivityForResult(intent, 83);
    }
}
