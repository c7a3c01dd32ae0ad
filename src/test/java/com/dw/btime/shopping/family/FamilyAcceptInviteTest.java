package com.dw.btime.shopping.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.AcceptInvite;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 3.3: a relative joins a baby's family by typing its invitation code. */
@RunWith(AppTestRunner.class)
public class FamilyAcceptInviteTest {
    private AppSession session;
    private long bid;
    private String code;

    @Before
    public void setUp() throws Exception {
        session = FamilyFixture.signedIn("mum@example.com");
        bid = FamilyFixture.baby(session, "Leo");
        BabyData baby = session.server.getState().babies.get(bid);
        code = baby.getBID() + baby.getSecret();
        session.signIn("granny@example.com", "secret-2");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void typingTheCode_joinsTheBabyAndReturnsIt() {
        AcceptInvite screen = Robolectric.buildActivity(AcceptInvite.class, new Intent()).setup().get();
        ((EditText) screen.findViewById(R.id.et_accept_invite_prompt)).setText(code);
        screen.findViewById(R.id.btn_accept_invite).performClick();

        FamilyFixture.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(bid, shadowOf(screen).getResultIntent().getLongExtra("bid", 0));
        AppSession.idle(20);
        assertEquals(screen.getString(R.string.str_accept_invite_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(session.server.getState().findSession(session.config.getToken()).account.babyIds.contains(bid));
    }

    @Test
    public void emptyWrongAndUsedCodes_areRefusedWithTheirMessages() {
        assertEquals(0, session.await("/baby/relative/add/current_user", session.engine.getBabyMgr().addCurUser(code)).arg1);
        AcceptInvite screen = Robolectric.buildActivity(AcceptInvite.class, new Intent()).setup().get();
        EditText input = screen.findViewById(R.id.et_accept_invite_prompt);

        input.setText("   ");
        screen.findViewById(R.id.btn_accept_invite).performClick();
        AppSession.idle(50);
        assertEquals(screen.getString(R.string.str_accept_invite_empty), ShadowToast.getTextOfLatestToast());

        input.setText(bid + "zzzzzz");
        screen.findViewById(R.id.btn_accept_invite).performClick();
        FamilyFixture.waitFor(() -> screen.getString(R.string.err_secret_invalid).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        input.setText(code);
        screen.findViewById(R.id.btn_accept_invite).performClick();
        FamilyFixture.waitFor(() -> FamilyFixture.alertText().contains(screen.getString(R.string.str_accept_invite_fail)));
        assertFalse(screen.isFinishing());
    }
}
