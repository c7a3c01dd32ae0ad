/*
 * Drives the baby profile screen through Robolectric against the session's server state. Each test
 * signs a fresh account in and creates one baby in setUp, then opens BabyInfoActivity for that
 * baby's bid; tearDown stops the session so the next test starts clean. The first test follows the
 * nickname tap into the edit screen, checks that the saved name reaches both the server state and
 * the profile, then resets the invitation code. The second checks that a blank name is refused,
 * and that an account which joined by code sees a menu that offers leaving but no code reset.
 */
package com.dw.btime.shopping.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.BabyInfoEditActivity;
import com.dw.btime.shopping.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 3.4: the baby's profile, editing its name and resetting its invitation code. */
@RunWith(AppTestRunner.class)
public class FamilyBabyInfoTest {
    private AppSession session;
    private long bid;

    @Before
    public void setUp() throws Exception {
        session = FamilyFixture.signedIn("profile@example.com");
        bid = FamilyFixture.baby(session, "Leo");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * The profile reads the baby from the "bid" extra; setup() runs create, start and resume, so
     * its views are filled before the tests read them.
     */
    private BabyInfoActivity open() {
        Intent intent = new Intent().putExtra("bid", bid);
        return Robolectric.buildActivity(BabyInfoActivity.class, intent).setup().get();
    }

    @Test
    public void renamingTheBaby_andResettingItsCode() {
        BabyInfoActivity profile = open();
        EditText nickname = profile.findViewById(R.id.nickname);
        assertEquals("Leo", nickname.getText().toString());

        nickname.performClick();
        ShadowActivity shadow = shadowOf(profile);
        // The nickname tap only records a start-for-result, so its intent is built into a real
        // BabyInfoEditActivity here to drive the editor.
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        BabyInfoEditActivity editor = Robolectric.buildActivity(BabyInfoEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_baby_info_nick)).setText("Leon");
        FamilyFixture.tapTool(editor, R.id.tb_edit_baby_info);
        // Saving goes over the network, so the test idles until the editor finishes instead of
        // asserting right after the tap.
        FamilyFixture.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Leon", session.server.getState().babies.get(bid).getNickName());
        // The profile only shows the new name once it gets the editor's result; without this call
        // the field would still read the old name.
        shadow.receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("Leon", nickname.getText().toString());

        // The secret is taken before the reset so the wait below can see it change; the reset is
        // item 0 of the title bar's menu.
        String secret = session.server.getState().babies.get(bid).getSecret();
        FamilyFixture.tapTool(profile, R.id.title_bar);
        assertTrue(FamilyFixture.alertText().contains(profile.getString(R.string.str_reset_invite_code)));
        FamilyFixture.tapItem(0);
        FamilyFixture.tapButton(AlertDialog.BUTTON_POSITIVE);
        FamilyFixture.waitFor(() -> !secret.equals(session.server.getState().babies.get(bid).getSecret()));
    }

    @Test
    public void aBlankNameIsRefused_andARelativeWithoutRightsOnlyMayLeave() {
        BabyInfoActivity profile = open();
        profile.findViewById(R.id.nickname).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        BabyInfoEditActivity editor = Robolectric.buildActivity(BabyInfoEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_baby_info_nick)).setText("  ");
        FamilyFixture.tapTool(editor, R.id.tb_edit_baby_info);
        assertEquals(editor.getString(R.string.str_baby_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals("Leo", session.server.getState().babies.get(bid).getNickName());

        BabyData baby = session.server.getState().babies.get(bid);
        session.signIn("aunt@example.com", "secret-2");
        // The invite code is the bid with the secret appended, and arg1 0 means the join
        // succeeded. From here the joined account is the signed-in user, so the profile opened
        // next is seen with its rights.
        assertEquals(0, session.await("/baby/relative/add/current_user",
                session.engine.getBabyMgr().addCurUser(baby.getBID() + baby.getSecret())).arg1);
        BabyInfoActivity seen = open();
        // That account cannot edit the name, and its menu lists leaving the baby but not resetting
        // the code.
        assertFalse(seen.findViewById(R.id.nickname).isEnabled());
        FamilyFixture.tapTool(seen, R.id.title_bar);
        String menu = FamilyFixture.alertText();
        assertTrue(menu.contains(seen.getString(R.string.str_remove_baby)));
        assertFalse(menu.contains(seen.getString(R.string.str_reset_invite_code)));
        assertNotEquals(0, menu.length());
    }
}
