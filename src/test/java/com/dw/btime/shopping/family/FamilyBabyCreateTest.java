/*
 * Tests BabyCreateActivity, the form for adding a baby, as it is opened from the baby list, using
 * FamilyFixture and an AppSession. One test picks an avatar by feeding a real PNG through the
 * chooser and CropImage results, fills the form and checks the baby the server stored. Another
 * checks the form's refusals in order: no name, no birthday, a future birthday and a name already
 * taken. The last two check that a relationship picked under other survives recreation, and that
 * cancelling the skip dialog leaves the avatar choice working. The screen field is shared with
 * pickBirthday, so each test must assign it before picking a date.
 */
package com.dw.btime.shopping.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.IBaby;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.BabyCreateActivity;
import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mediapicker.CropImage;
import com.dw.btime.shopping.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Job 3.2: creating a baby with a cropped avatar from the baby list's create, and the form's
 * refusals, opened from the empty list's entries.
 */
@RunWith(AppTestRunner.class)
public class FamilyBabyCreateTest {
    private AppSession session;
    /**
     * The form under test, read by pickBirthday; it must point at the current instance, including
     * after a recreate.
     */
    private BabyCreateActivity screen;

    @Before
    public void setUp() throws Exception {
        // Each test starts signed in on a new account with no babies.
        session = FamilyFixture.signedIn("create@example.com");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void fillingTheForm_withACroppedAvatar_createsTheBaby() throws Exception {
        // a second baby: the list's create, the form keeping its default gender (girl)
        FamilyFixture.baby(session, "Leo");
        MainTabActivity main = FamilyFixture.mainTabs(session).get();
        BabyListActivity list = (BabyListActivity) FamilyFixture.currentTab(main);
        FamilyFixture.waitFor(() -> list.mBabyList != null && list.mBabyList.size() == 1);
        View create = list.findViewById(R.id.tv_create);
        assertTrue(create.isShown());
        create.performClick();
        // The form is built from the intent the tabs started with request code 25, as Robolectric
        // starts nothing by itself.
        Intent open = FamilyFixture.startedBy(main, 25).intent;
        screen = Robolectric.buildActivity(BabyCreateActivity.class, open).setup().get();
        // The form opens with female already checked, which is why the stored gender below is "f"
        // without any tap.
        assertTrue(((CheckBox) screen.findViewById(R.id.check_female)).isChecked());

        // A real 80×60 PNG is written to the cache dir, so the chooser result points at a file
        // that can be decoded and cropped.
        File picture = new File(screen.getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.baby_info_avatar).performClick();
        // The avatar tap opens a list of choices, and the second one leads to the image chooser
        // taken below.
        FamilyFixture.tapItem(1);
        ShadowActivity shadow = shadowOf(screen);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // The chooser's answer is the file's Uri, and the form reacts by starting CropImage.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // The cropper's buttons are reached by position: the content root's first child, its
        // second child group, and that group's second view, which is clicked to confirm.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) ((ViewGroup) buttons).getChildAt(1)).getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop result is handed back to the form, which then holds the avatar that the server
        // must store.
        shadow.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        ((EditText) screen.findViewById(R.id.baby_info_name_edit)).setText("Ann");
        // Two days before today, a valid past birthday.
        pickBirthday(-2);
        ((CheckBox) screen.findViewById(R.id.check_mom)).setChecked(true);
        FamilyFixture.tapTool(screen, R.id.bb_baby_create_bar);

        FamilyFixture.waitFor(screen::isFinishing);
        // The new baby's id comes from the form's result intent and is looked up in the server's
        // state.
        long bid = shadow.getResultIntent().getLongExtra("bid", 0);
        BabyData kept = session.server.getState().babies.get(bid);
        assertNotNull(kept);
        assertEquals("Ann", kept.getNickName());
        assertEquals("f", kept.getGender());
        assertNotNull(kept.getAvatar());
        // Checking mom must store the relationship code that Utils maps from the mom title.
        assertEquals(Utils.getRelationshipByTitle(screen.getString(R.string.str_relative_title_mom)),
                (int) session.engine.getBabyMgr().getBaby(bid).getRelationship());
    }

    @Test
    public void theFormRefusesMissingFields_aFutureBirthday_andATakenName() {
        // a new user's empty list: its entries open the create screen
        MainTabActivity main = FamilyFixture.mainTabs(session).get();
        BabyListActivity list = (BabyListActivity) FamilyFixture.currentTab(main);
        FamilyFixture.waitFor(() -> list.findViewById(R.id.tv_create_name) != null
                && list.findViewById(R.id.tv_create_name).isShown());
        // Both empty-list entries must open the form; the first started intent is only checked,
        // then the second is used.
        list.findViewById(R.id.tv_create_gender).performClick();
        assertEquals(BabyCreateActivity.class.getName(),
                FamilyFixture.startedBy(main, 25).intent.getComponent().getClassName());
        list.findViewById(R.id.tv_create_name).performClick();
        Intent open = FamilyFixture.startedBy(main, 25).intent;
        assertEquals(BabyCreateActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(BabyCreateActivity.class, open).setup().get();

        // The refusals come in order: with nothing filled, the name is reported first.
        FamilyFixture.tapTool(screen, R.id.bb_baby_create_bar);
        assertEquals(screen.getString(R.string.str_baby_info_err_no_name), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.baby_info_name_edit)).setText("Leo");
        FamilyFixture.tapTool(screen, R.id.bb_baby_create_bar);
        assertEquals(screen.getString(R.string.str_baby_info_err_no_birthday), ShadowToast.getTextOfLatestToast());

        // A date one day ahead is refused at pick time, and the field is left empty.
        pickBirthday(1);
        assertEquals(screen.getString(R.string.str_baby_info_err_birthday), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) screen.findViewById(R.id.baby_info_birthday_edit)).getText().toString());

        // Another baby named Leo is made through the fixture, so submitting the form's Leo hits
        // the taken-name check.
        FamilyFixture.baby(session, "Leo");
        pickBirthday(-3);
        FamilyFixture.tapTool(screen, R.id.bb_baby_create_bar);
        assertTrue(FamilyFixture.alertText().contains(screen.getString(R.string.str_baby_exist, "Leo")));
        // Only the fixture's baby exists, so the refused form created nothing on the server.
        assertEquals(1, session.server.getState().babies.size());
    }

    @Test
    public void aRelationshipPickedUnderOther_outlivesTheFormBeingRecreated() {
        // The controller is kept so the same activity can be recreated later.
        ActivityController<BabyCreateActivity> form = Robolectric.buildActivity(BabyCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BabyCreateActivity.class)).setup();
        screen = form.get();
        // Checking other starts a relationship picker for a result, and that result is given back
        // below.
        screen.findViewById(R.id.check_other).performClick();
        String grandma = Utils.getTitleByRelationship(IBaby.RELATIONSHIP_CODE_NAINAI);
        // The picker answers with the title string under select_relative_code, not the code; the
        // form turns it into a relationship code.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("select_relative_code", grandma));
        // recreated as on rotation, then saved
        screen = form.recreate().get();
        ((EditText) screen.findViewById(R.id.baby_info_name_edit)).setText("Ann");
        // screen now holds the recreated instance, so pickBirthday works on the new form's
        // birthday field.
        pickBirthday(-2);
        FamilyFixture.tapTool(screen, R.id.bb_baby_create_bar);
        FamilyFixture.waitFor(screen::isFinishing);
        long bid = shadowOf(screen).getResultIntent().getLongExtra("bid", 0);
        // The stored relationship must still be the code picked before the recreate.
        assertEquals(IBaby.RELATIONSHIP_CODE_NAINAI, (int) session.engine.getBabyMgr().getBaby(bid).getRelationship());
    }

    @Test
    public void theBirthsSkipOffer_closedByATapOutside_leavesTheAvatarChoiceWorking() {
        // from a pregnancy's change to born: skip asks first, and a tap outside closes the ask
        screen = Robolectric.buildActivity(BabyCreateActivity.class, new Intent()
                .putExtra("is_from_pgnt_main", true).putExtra("pgnt_need_dialog", true)).setup().get();
        // These extras make skip ask first, and cancel() acts like a tap outside the dialog.
        screen.findViewById(R.id.skip_text).performClick();
        ShadowDialog.getLatestDialog().cancel();
        AppSession.idle(20);
        screen.findViewById(R.id.baby_info_avatar).performClick();
        // After the cancelled ask, tapping the avatar must still open the choice dialog.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Opens the birthday picker by touching the field and sets today plus days. */
    private void pickBirthday(int days) {
        View field = screen.findViewById(R.id.baby_info_birthday_edit);
        // The field opens its picker on touch, so a down and an up are dispatched in place of
        // performClick.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The newest dialog is taken to be the date picker opened by that touch.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // DatePicker clamps updateDate to its max date, so it is raised to let a future day be set
        // and reach the form's own check.
        picker.getDatePicker().setMaxDate(Long.MAX_VALUE / 2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button commits the date, and the form validates it then.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Any toast or field update from that check is posted to the looper, so it is pumped
        // before the caller asserts.
        AppSession.idle(20);
    }
}
