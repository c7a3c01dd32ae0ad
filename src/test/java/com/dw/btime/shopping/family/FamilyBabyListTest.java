/*
 * Tests the home tab's baby list: what it shows, leaving a baby by long press, and joining a baby
 * from an invite link. The list loads asynchronously, so every check on its rows polls through
 * FamilyFixture.waitFor, and names() reads the activity's mBabyList. Removal is checked both on
 * screen and in the server account's babyIds, found by the session token. The invite test reuses
 * one ActivityController, so each stored invite is handled by the same list when it gets a new
 * intent.
 */
package com.dw.btime.shopping.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
        // names() returns an empty list until mBabyList is set, so this wait can safely poll
        // before the first load.
        FamilyFixture.waitFor(() -> names(list).size() == 2);
        assertTrue(names(list).contains("Leo"));
        assertTrue(names(list).contains("Mia"));
        // each row's age line reads clearly against what is behind it
        FamilyFixture.waitFor(() -> list.mListView.getChildCount() >= list.mHeadViewCount + 2);
        for (int i = 0; i < list.mListView.getChildCount(); i++) {
            TextView age = list.mListView.getChildAt(i).findViewById(R.id.tv_item_agelabel);
            if (age != null) {
                // 4.5:1 is the lowest contrast accepted for the age text against its background.
                assertTrue(age.getText() + " is hard to read", contrast(age) >= 4.5);
            }
        }

        // Listener positions count the header rows, so the baby's index in mBabyList is shifted by
        // mHeadViewCount.
        int leoAt = names(list).indexOf("Leo");
        list.mListView.getOnItemLongClickListener().onItemLongClick(list.mListView, null,
                leoAt + list.mHeadViewCount, 0);
        assertTrue(FamilyFixture.alertText().contains("Leo"));
        // Item 0 of the long-press menu leads to a confirmation that again names the baby; the
        // positive button carries out the removal.
        FamilyFixture.tapItem(0);
        assertTrue(FamilyFixture.alertText().contains("Leo"));
        FamilyFixture.tapButton(AlertDialog.BUTTON_POSITIVE);

        FamilyFixture.waitFor(() -> names(list).size() == 1);
        assertEquals("Mia", names(list).get(0));
        assertFalse(session.server.getState().findSession(session.config.getToken()).account.babyIds.contains(leo));
        assertTrue(session.server.getState().findSession(session.config.getToken()).account.babyIds.contains(mia));
    }

    @Test
    public void aLinksInvite_joinsOnce_andAWrongOneIsReported() {
        long leo = FamilyFixture.baby(session, "Leo");
        BabyData baby = session.server.getState().babies.get(leo);
        // A second account signs in, so the list belongs to a user who is not yet related to the
        // baby.
        session.signIn("granny@example.com", "secret-2");
        ActivityController<BabyListActivity> controller = Robolectric.buildActivity(BabyListActivity.class).setup();
        BabyListActivity list = controller.get();

        // The first invite with the right code joins, and the success alert names the baby.
        invite(controller, baby.getBID() + baby.getSecret());
        FamilyFixture.waitFor(() -> FamilyFixture.alertText().contains(list.getString(R.string.str_success_add_baby, "Leo")));
        FamilyFixture.waitFor(() -> names(list).contains("Leo"));
        FamilyFixture.tapButton(AlertDialog.BUTTON_POSITIVE);

        // The same code again is reported as already related instead of joining twice.
        invite(controller, baby.getBID() + baby.getSecret());
        FamilyFixture.waitFor(() -> FamilyFixture.alertText().contains(list.getString(R.string.str_already_relative_title)));
        FamilyFixture.tapButton(AlertDialog.BUTTON_POSITIVE);

        // The right bid with a wrong secret gives the error alert, and the stored invite ids are
        // cleared after it.
        invite(controller, leo + "nope");
        FamilyFixture.waitFor(() -> FamilyFixture.alertText().contains(list.getString(R.string.str_add_baby_error)));
        assertEquals("", session.config.getInvisIds());
    }

    /** The app opened from an invite link: the ids are stored, then the list gets the link's intent. */
    private void invite(ActivityController<BabyListActivity> list, String ids) {
        // The ids must be stored before newIntent, since the list reads them while it handles the
        // "from_url" intent.
        session.config.setInvisIds(ids);
        list.newIntent(new Intent().putExtra("from_url", true));
    }

    /** The contrast ratio of a text's colour to the colour behind it (the nearest background colour, else white). */
    private static double contrast(TextView text) {
        // The view tree is walked upward to the first ColorDrawable background; with none, white
        // is assumed.
        int behind = Color.WHITE;
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() instanceof ColorDrawable) {
                behind = ((ColorDrawable) v.getBackground()).getColor();
                break;
            }
        }
        // Each luminance gets 0.05 added, and max over min keeps the ratio at 1 or more whatever
        // the order: black on white gives 1.05 / 0.05 = 21.
        double a = Color.luminance(text.getCurrentTextColor()) + 0.05;
        double b = Color.luminance(behind) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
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
