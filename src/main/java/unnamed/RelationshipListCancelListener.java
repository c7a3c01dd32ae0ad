/*
 * Holds the RelationshipList it was built with. When the dialog it is registered on is cancelled,
 * it closes that activity's wait dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.RelationshipList;

/**
 * Forwards a dialog cancel to the activity's hideWaitDialog.
 */
public class RelationshipListCancelListener implements DialogInterface.OnCancelListener {
    final RelationshipList relationshipList;

    public RelationshipListCancelListener(RelationshipList list) {
        relationshipList = list;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        relationshipList.hideWaitDialog();
    }
}
