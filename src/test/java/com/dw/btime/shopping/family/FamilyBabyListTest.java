package com.dw.btime.shopping.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Job 3.1: the home tab's baby list shows the account's babies, and a long press leaves one. */
@RunWith(AppTestRunner.class)
public class FamilyBabyListTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = FamilyFixture.signedIn("list@example.com");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void listShowsTheBabies_andRemovingOneLeavesIt() {
        long leo = FamilyFixture.baby(session, "Leo");
        long mia = FamilyFixture.baby(session, "Mia");
        BabyListActivity list = Robolectric.buildActivity(BabyListActivity.class).setup().get();
        FamilyFixture.waitFor(() -> names(list).size() == 2);
        assertTrue(names(list).contains("Leo"));
        assertTrue(names(list).contains("Mia"));

        int leoAt = names(list).indexOf("Leo");
        list.mListView.getOnItemLongClickListener().onItemLongClick(list.mListView, null,
                leoAt + list.mHeadViewCount, 0);
        assertTrue(FamilyFixture.alertText().contains("Leo"));
        FamilyFixture.tapItem(0);
        assertTrue(FamilyFixture.alertText().contains("Leo"));
        FamilyFixture.tapButton(AlertDialog.BUTTON_POSITIVE);

        FamilyFixture.waitFor(() -> names(list).size() == 1);
        assertEquals("Mia", names(list).get(0));
        assertFalse(session.server.getState().findSession(session.config.getToken()).account.babyIds.contains(leo));
        assertTrue(session.server.getState().findSession(session.config.getToken()).account.babyIds.contains(mia));
    }

    private static List<String> names(BabyListActivity list) {
        List<String> names = new ArrayList<String>();
        if (list.mBabyList != null) {
            for (Common.BabyItem item : list.mBabyList) {
                names.add(item.nickName);
            }
        }
        return names;
    }
}
