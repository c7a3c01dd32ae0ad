/*
 * Runs the accept-invitation flow through the app's screens with Robolectric, using FamilyFixture
 * and an AppSession. setUp signs in one account and creates a baby, builds the invitation code
 * from the baby's id and secret as the server stores them, and then signs in a second account that
 * will use the code. The first test goes from that account's empty baby list through AcceptInvite,
 * back to the tabs, then through AddRelationship and RelativeCodeList, checking server state and
 * the family list along the way. The second test sends blank, wrong and already-used codes to
 * AcceptInvite.
 */
package com.dw.btime.shopping.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.AcceptInvite;
import com.dw.btime.shopping.AddRelationship;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RelationshipList;
import com.dw.btime.shopping.RelativeCodeList;
import com.dw.btime.shopping.view.RelaListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job 3.3: a relative joins a baby's family by typing its invitation code from the baby list, and
 * tells the relationship when the main tabs ask.
 */
@RunWith(AppTestRunner.class)
public class FamilyAcceptInviteTest {
    private AppSession session;
    /**
     * The baby created in setUp by the first account; the test checks that the second account
     * joins it.
     */
    private long bid;
    /**
     * The baby's id followed by its secret, as typed by the joining user.
     */
    private String code;

    @Before
    public void setUp() throws Exception {
        session = FamilyFixture.signedIn("mum@example.com");
        bid = FamilyFixture.baby(session, "Leo");
        BabyData baby = session.server.getState().babies.get(bid);
        // Read straight from the server's state, so the code doesn't depend on any screen that
        // shows or shares it.
        code = baby.getBID() + baby.getSecret();
        // The baby already exists when the account changes, so the new account has no babies and
        // its list shows the invitation-code entry.
        session.signIn("granny@example.com", "secret-2");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void typingTheCode_joinsTheBaby_whichTheListShows_andTheJoinerTellsTheRelationship() {
        // from the new user's empty baby list: "I have an invitation code"
        ActivityController<MainTabActivity> tabs = FamilyFixture.mainTabs(session);
        MainTabActivity main = tabs.get();
        BabyListActivity list = (BabyListActivity) FamilyFixture.currentTab(main);
        // The list loads after setup, so the entry is waited for until it exists and is shown.
        FamilyFixture.waitFor(() -> list.findViewById(R.id.tv_have_inviation_code) != null
                && list.findViewById(R.id.tv_have_inviation_code).isShown());
        list.findViewById(R.id.tv_have_inviation_code).performClick();
        // Robolectric does not launch started activities, so the intent the tabs started with
        // request code 25 is taken and used to build AcceptInvite by hand.
        Intent started = FamilyFixture.startedBy(main, 25).intent;
        AcceptInvite screen = Robolectric.buildActivity(AcceptInvite.class, started).setup().get();
        ((EditText) screen.findViewById(R.id.et_accept_invite_prompt)).setText(code);
        screen.findViewById(R.id.btn_accept_invite).performClick();

        // The screen finishes only after the server accepts the code, so this also waits for the
        // network round trip.
        FamilyFixture.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries the joined baby's id, which the tabs use to open that baby.
        assertEquals(bid, shadowOf(screen).getResultIntent().getLongExtra("bid", 0));
        // The success toast is posted after finish, so the looper is pumped before it is read.
        AppSession.idle(20);
        assertEquals(screen.getString(R.string.str_accept_invite_successful), ShadowToast.getTextOfLatestToast());
        // The server's record of this session's account must now list the baby.
        assertTrue(session.server.getState().findSession(session.config.getToken()).account.babyIds.contains(bid));

        // the joined baby's timeline; back on the list, the baby is there
        FamilyFixture.backTo(tabs, started, screen);
        assertEquals(bid, main.getCurBid());
        // the first-baby guide: importing photos (the gallery is left at once)
        main.findViewById(R.id.guide1_btn).performClick();
        // The gallery started by the guide button is taken and never answered; backToBaby then
        // returns to the list tab.
        FamilyFixture.startedBy(main, 201);
        main.backToBaby();
        AppSession.idle(50);
        assertEquals(list, FamilyFixture.currentTab(main));
        // The list now holds exactly the joined baby, after any header rows.
        assertEquals(1, list.mBabyList.size());
        assertEquals("Leo", list.mBabyList.get(0).nickName);
        // Header views come first in the ListView, so a baby row exists only once the child count
        // passes mHeadViewCount.
        FamilyFixture.waitFor(() -> list.mListView.getChildCount() > list.mHeadViewCount);
        assertTrue(list.mListView.getChildAt(list.mHeadViewCount).isShown());

        // the main tabs ask the joiner for the relationship; then the family lists them
        main.onSelected(bid);
        // The prompt has no id to use here, so it is found by its exact text anywhere in the
        // window.
        View prompt = withText(main.getWindow().getDecorView(), main.getString(R.string.str_maintab_finish_relative));
        assertTrue(prompt.isShown());
        prompt.performClick();
        Intent finish = FamilyFixture.startedBy(main, 117).intent;
        AddRelationship edit = Robolectric.buildActivity(AddRelationship.class, finish).setup().get();
        edit.findViewById(R.id.txv_relationship).performClick();
        // Tapping the relationship field starts RelativeCodeList for a result, and that intent is
        // used to build the picker.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        RelativeCodeList codes = Robolectric.buildActivity(RelativeCodeList.class, pick).setup().get();
        ListView codeList = codes.findViewById(R.id.rl_relative_list);
        String grandma = edit.getString(R.string.str_relationship_3);
        // performItemClick counts header rows, so adapter index i is shifted by
        // getHeaderViewsCount(); the row is matched by its text.
        for (int i = 0; i < codeList.getAdapter().getCount(); i++) {
            if (grandma.equals(codeList.getAdapter().getItem(i))) {
                codeList.performItemClick(null, i + codeList.getHeaderViewsCount(), 0);
            }
        }
        // The picker's result is handed back to AddRelationship as it would come from the real
        // activity.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(codes).getResultIntent());
        ((EditText) edit.findViewById(R.id.edt_relationship_title)).setText("Granny");
        // The save action sits in the title bar, so tapTool presses it there.
        FamilyFixture.tapTool(edit, R.id.rl_relative_title_bar);
        FamilyFixture.waitFor(edit::isFinishing);
        FamilyFixture.backTo(tabs, finish, edit);
        // Once the relationship is saved, the tabs hide the prompt.
        assertFalse(prompt.isShown());

        RelationshipList family = Robolectric.buildActivity(RelationshipList.class,
                new Intent().putExtra("bid", bid)).setup().get();
        long me = session.engine.getUserMgr().getUID();
        // The family list loads asynchronously; titleOf stays null until this account's row
        // appears.
        FamilyFixture.waitFor(() -> titleOf(family, me) != null);
        assertEquals("Granny", titleOf(family, me));
    }

    /** The view showing text under root, or null. */
    private static View withText(View root, String text) {
        // Depth-first search in child order that returns the first view whose whole text equals
        // text exactly.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The title of uid's row in the family list (null when it has none). */
    private static String titleOf(RelationshipList family, long uid) {
        List<?> items = RelationshipList.getItems(family);
        // A null list counts as not loaded yet, so titleOf returns null and waitFor keeps polling.
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof RelaListItem.RelaListRelItem
                    && ((RelaListItem.RelaListRelItem) item).relative.getUID() == uid) {
                return ((RelaListItem.RelaListRelItem) item).relative.getTitle();
            }
        }
        return null;
    }

    @Test
    public void emptyWrongAndUsedCodes_areRefusedWithTheirMessages() {
        // The account uses the code directly through BabyMgr first, so when the screen sends the
        // same code at the end it is already used.
        assertEquals(0, session.await("/baby/relative/add/current_user", session.engine.getBabyMgr().addCurUser(code)).arg1);
        AcceptInvite screen = Robolectric.buildActivity(AcceptInvite.class, new Intent()).setup().get();
        EditText input = screen.findViewById(R.id.et_accept_invite_prompt);

        // Whitespace-only input counts as empty, and the check is made before any request, so a
        // short idle is enough to see the toast.
        input.setText("   ");
        screen.findViewById(R.id.btn_accept_invite).performClick();
        AppSession.idle(50);
        assertEquals(screen.getString(R.string.str_accept_invite_empty), ShadowToast.getTextOfLatestToast());

        // Right baby id but wrong secret: the refusal comes back from the server, so the toast is
        // waited for.
        input.setText(bid + "zzzzzz");
        screen.findViewById(R.id.btn_accept_invite).performClick();
        FamilyFixture.waitFor(() -> screen.getString(R.string.err_secret_invalid).equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the screen stays open so the user can correct the code.
        assertFalse(screen.isFinishing());

        input.setText(code);
        screen.findViewById(R.id.btn_accept_invite).performClick();
        // An already-used code is reported in an alert dialog, not a toast, and the screen stays
        // open.
        FamilyFixture.waitFor(() -> FamilyFixture.alertText().contains(screen.getString(R.string.str_accept_invite_fail)));
        assertFalse(screen.isFinishing());
    }
}
