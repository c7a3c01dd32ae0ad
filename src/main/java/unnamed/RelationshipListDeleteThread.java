/*
 * When started, runs the baby manager's deleteAddedRelativeRec on its own thread, outside the
 * caller's thread; the stored RelationshipList is not used by run.
 */
package unnamed;

import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.engine.BTEngine;

public class RelationshipListDeleteThread extends Thread {
    final RelationshipList relationshipList;

    public RelationshipListDeleteThread(RelationshipList list) {
        relationshipList = list;
    }

    @Override
    public void run() {
        BTEngine.singleton().getBabyMgr().deleteAddedRelativeRec();
    }
}
