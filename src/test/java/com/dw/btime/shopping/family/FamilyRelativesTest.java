/*
 * Tests the relatives screens of one baby that has a second account, granny, joined through
 * FamilyFixture. The first test opens granny's row from RelationshipList, then RelativeInfo, then
 * the AddRelationship form, and uses its two pickers, RelativeCodeList and GuardianList. Each
 * picker's result intent is handed back with receiveResult, the form is saved, and granny is then
 * removed. Assertions read the server's list through kept(), which refreshes before every lookup,
 * rather than the screens. Other tests check that refreshing one baby's relatives leaves another
 * baby's stored list intact, and that a relative given right 1 is not removed.
 */
package com.dw.btime.shopping.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.baby.api.Relative;
import com.dw.btime.shopping.AddRelationship;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.GuardianList;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.RelativeCodeList;
import com.dw.btime.shopping.RelativeInfo;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.view.RelaListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job 3.5: the guardian sees the family, changes a relative's relationship and rights and removes
 * them; a guardian cannot be removed.
 */
@RunWith(AppTestRunner.class)
public class FamilyRelativesTest {
    private AppSession session;
    private long bid;
    private long granny;

    @Before
    public void setUp() throws Exception {
        session = FamilyFixture.signedIn("mum@example.com");
        bid = FamilyFixture.baby(session, "Leo");
        // granny is the joined account's uid and is the key that both rowOf and kept look up.
        granny = FamilyFixture.joins(session, bid, "granny@example.com", "mum@example.com");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void theGuardianRelabelsAndRemovesARelative() {
        RelationshipList family = Robolectric.buildActivity(RelationshipList.class,
                new Intent().putExtra("bid", bid)).setup().get();
        // The list loads after setup, so the test waits for granny's row before reading its index.
        FamilyFixture.waitFor(() -> rowOf(family, granny) >= 0);
        ListView list = family.findViewById(R.id.list_view);
        int row = rowOf(family, granny);
        // The data index is shifted by the header count to get the ListView position.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(family).getNextStartedActivityForResult().intent;
        // The info screen is opened with the relative's uid under the "uid" extra.
        assertEquals(granny, open.getLongExtra("uid", 0));
        RelativeInfo info = Robolectric.buildActivity(RelativeInfo.class, open).setup().get();

        // The title-bar tool on the info screen starts the edit form for result.
        FamilyFixture.tapTool(info, R.id.titlebar);
        ShadowActivity infoShadow = shadowOf(info);
        Intent modify = infoShadow.getNextStartedActivityForResult().intent;
        AddRelationship edit = Robolectric.buildActivity(AddRelationship.class, modify).setup().get();
        edit.findViewById(R.id.txv_relationship).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        RelativeCodeList codes = Robolectric.buildActivity(RelativeCodeList.class, pick).setup().get();
        String grandma = info.getString(R.string.str_relationship_3);
        ListView codeList = codes.findViewById(R.id.rl_relative_list);
        // Finds the picker position whose adapter item equals the localized label. The loop has no
        // break, so the last match wins, and if none matches, at stays -1.
        int at = -1;
        for (int i = 0; i < codeList.getAdapter().getCount(); i++) {
            if (grandma.equals(codeList.getAdapter().getItem(i))) {
                at = i;
            }
        }
        codeList.performItemClick(null, at + codeList.getHeaderViewsCount(), 0);
        // Choosing a code finishes the picker at once, so its result intent is ready to hand back.
        assertTrue(codes.isFinishing());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(codes).getResultIntent());
        // The form shows the chosen label before anything is saved.
        assertEquals(grandma, ((TextView) edit.findViewById(R.id.txv_relationship)).getText().toString());
        edit.findViewById(R.id.ll_guardian).performClick();
        Intent rights = shadowOf(edit).getNextStartedActivityForResult().intent;
        GuardianList guardian = Robolectric.buildActivity(GuardianList.class, rights).setup().get();
        ListView rightList = guardian.findViewById(R.id.guardian_list);
        // Picks data row 2; the later check expects right 2 on the server after this choice.
        rightList.performItemClick(null, 2 + rightList.getHeaderViewsCount(), 0);
        shadowOf(edit).receiveResult(rights, Activity.RESULT_OK, shadowOf(guardian).getResultIntent());
        // Saving sends the update, and the form finishes when it is done.
        FamilyFixture.tapTool(edit, R.id.rl_relative_title_bar);
        FamilyFixture.waitFor(() -> edit.isFinishing());
        Relative kept = kept(granny);
        // Relationship 3 is the code the server keeps after the str_relationship_3 label was
        // picked.
        assertEquals(3, (int) kept.getRelationship());
        assertEquals(2, (int) kept.getRight());

        // action_layout starts the removal, which waits for the confirm dialog's positive button.
        info.findViewById(R.id.action_layout).performClick();
        FamilyFixture.tapButton(AlertDialog.BUTTON_POSITIVE);
        FamilyFixture.waitFor(info::isFinishing);
        // Once the info screen finishes, granny is gone from the refreshed server list.
        assertNull(kept(granny));
    }

    @Test
    public void refreshingOneBabysFamily_keepsTheOtherBabysStored() {
        // A second baby gives a list that refreshing bid must not overwrite.
        long mia = FamilyFixture.baby(session, "Mia");
        assertEquals(0, session.await("/baby/relative/list/get",
                session.engine.getBabyMgr().refreshRelativeList(mia, false)).arg1);
        int family = session.engine.getBabyMgr().getRelativeList(mia).size();
        // A non-zero count is needed, or the equality check at the end would pass with nothing
        // stored.
        assertTrue(family > 0);
        // bid's list is refreshed after mia's, so any overwrite of the stored data would show up.
        assertEquals(0, session.await("/baby/relative/list/get",
                session.engine.getBabyMgr().refreshRelativeList(bid, false)).arg1);
        // the app started again: nothing cached, the stored relatives are read
        BabyMgr.getRelativeCache(session.engine.getBabyMgr()).clear();
        // After the cache is cleared, mia's list can only come from what was stored, and it must
        // keep the same size.
        assertEquals(family, session.engine.getBabyMgr().getRelativeList(mia).size());
    }

    /** The relative as the server lists it now (null when gone). */
    @Test
    public void aGuardianCannotBeRemoved() {
        // The relative is read from BabyMgr, given right 1, and sent to the server before the
        // screen opens.
        Relative made = session.engine.getBabyMgr().getRelative(bid, granny);
        made.setRight(1);
        assertEquals(0, session.await("/baby/relative/info/update",
                session.engine.getBabyMgr().updateRelativeInfo(made, false, false)).arg1);
        // The info screen is opened directly with both bid and uid extras, with no list in
        // between.
        RelativeInfo info = Robolectric.buildActivity(RelativeInfo.class,
                new Intent().putExtra("bid", bid).putExtra("uid", granny)).setup().get();
        info.findViewById(R.id.action_layout).performClick();
        // A short idle lets the toast be posted before it is read.
        AppSession.idle(20);
        assertEquals(info.getString(R.string.str_relative_right_error), ShadowToast.getTextOfLatestToast());
        // An empty alert text means the refusal stopped at the toast and no confirm dialog was
        // asked for.
        assertEquals("", FamilyFixture.alertText());
        // The server still lists granny with right 1.
        assertEquals(1, (int) kept(granny).getRight());
    }

    /**
     * Makes a server round trip on every call, then scans the refreshed list of bid for a non-null
     * uid equal to the argument.
     */
    private Relative kept(long uid) {
        assertEquals(0, session.await("/baby/relative/list/get",
                session.engine.getBabyMgr().refreshRelativeList(bid, false)).arg1);
        for (Relative r : session.engine.getBabyMgr().getRelativeList(bid)) {
            if (r.getUID() != null && r.getUID() == uid) {
                return r;
            }
        }
        return null;
    }

    /**
     * Works like the suggestion test's rowOf, but counts only RelaListRelItem entries and compares
     * the uid of their relative.
     */
    private static int rowOf(RelationshipList family, long uid) {
        List<?> items = RelationshipList.getItems(family);
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof RelaListItem.RelaListRelItem
                    && ((RelaListItem.RelaListRelItem) item).relative.getUID() == uid) {
                return i;
            }
        }
        return -1;
    }
}
