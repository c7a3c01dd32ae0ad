/*
 * Tests the baby pickers, using two accounts. In setUp the first account creates one baby; the
 * second creates another and joins the first account's baby by its code, and stays signed in. The
 * album picker (no extras) lists only the baby the current account created, while the mall picker
 * ("is_from_mall") and the share dialog also list the joined one. Picking in the share dialog
 * starts AddRecoder for the chosen bid, and the recorder's result is passed back out by the
 * dialog.
 */
package com.dw.btime.shopping.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.BabyListBaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SelectBabyActivity;
import com.dw.btime.shopping.SelectBabyDialog;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 3.8: the baby pickers. The album's picker offers only the babies the user looks after;
 * the mall's and the share target's also offer those the user may add records to.
 */
@RunWith(AppTestRunner.class)
public class FamilySelectBabyTest {
    private AppSession session;
    private long leo;
    private long mia;

    @Before
    public void setUp() throws Exception {
        session = FamilyFixture.signedIn("dad@example.com");
        mia = FamilyFixture.baby(session, "Mia");
        BabyData baby = session.server.getState().babies.get(mia);
        session.signIn("mum@example.com", "secret-1");
        leo = FamilyFixture.baby(session, "Leo");
        // The join uses the bid-plus-secret code, leaving the signed-in account as a plain
        // relative of Mia.
        assertEquals(0, session.await("/baby/relative/add/current_user",
                session.engine.getBabyMgr().addCurUser(baby.getBID() + baby.getSecret())).arg1);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void pickingABaby_returnsIt_andTheShareTargetRecordsForIt() {
        SelectBabyActivity album = Robolectric.buildActivity(SelectBabyActivity.class, new Intent()).setup().get();
        // The album list has only Leo, so position 0, with no header offset, picks Leo and returns
        // its bid with RESULT_OK.
        assertEquals("[Leo]", names(album).toString());
        ListView list = album.findViewById(R.id.lv_baby);
        list.performItemClick(null, 0, 0);
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(leo, shadowOf(album).getResultIntent().getLongExtra("bid", 0));

        SelectBabyActivity mall = Robolectric.buildActivity(SelectBabyActivity.class,
                new Intent().putExtra("is_from_mall", true)).setup().get();
        assertTrue(names(mall).contains("Leo") && names(mall).contains("Mia"));

        SelectBabyDialog share = Robolectric.buildActivity(SelectBabyDialog.class,
                new Intent().putExtra("type", "image/*")).setup().get();
        assertTrue(names(share).contains("Mia"));
        int at = names(share).indexOf("Mia");
        ((ListView) share.findViewById(R.id.lv_baby)).performItemClick(null, at, 0);
        Intent record = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(AddRecoder.class.getName(), record.getComponent().getClassName());
        assertEquals(mia, record.getLongExtra("bid", 0));
        assertTrue(record.getBooleanExtra("is_intent_share", false));
        // The recorder's share_result is copied into the dialog's own result; the default of 1
        // below shows the 0 really arrived.
        shadowOf(share).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("share_result", 0));
        assertTrue(share.isFinishing());
        assertEquals(0, shadowOf(share).getResultIntent().getIntExtra("share_result", 1));
    }

    private static List<String> names(BabyListBaseActivity screen) {
        // names() reads mBabyList without waiting, so it relies on the pickers having their lists
        // by the end of setup().
        List<String> names = new ArrayList<String>();
        for (Common.BabyItem item : screen.mBabyList) {
            names.add(item.nickName);
        }
        return names;
    }
}
