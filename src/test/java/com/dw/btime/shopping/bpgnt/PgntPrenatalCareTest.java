/*
 * Exercises the prenatal check screens through Robolectric. PgntPrenatalCare starts
 * PgntPrenatalCareAdd, which starts PgntPrenatalCustom to pick items and MediaPicker for photos.
 * Every result is handed back by hand with receiveResult, since no started screen runs on its own.
 * The checks as saved are read from the server with stored(), and the checks as listed are read
 * with rows(). Each test signs in a new session with one pregnant baby, whose id every screen
 * receives as the bid extra.
 */
package com.dw.btime.shopping.bpgnt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Message;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.baby.api.IBaby;
import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.bravero.webser.pregnant.api.PrenatalCareDataListRes;
import com.bravero.webser.pregnant.api.PrenatalCareItem;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.bpgnt.view.PrenatalCareDataItem;
import com.dw.btime.shopping.mediapicker.MediaPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.PrenatalCareEntryItem;

/** Job 9.3: prenatal checks, added with a picked check item, edited and deleted. */
@RunWith(AppTestRunner.class)
public class PgntPrenatalCareTest {
    private AppSession session;
    private long bid;

    @Before
    public void setUp() throws Exception {
        session = PgntFixture.signedIn("pgnt-care@example.com");
        bid = PgntFixture.baby(session, "Bump", 100, IBaby.BABY_TYPE_PREGNANT);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void addingACheckWithAnItemAndAPhoto_uploadsItAndListsIt() {
        PgntPrenatalCare care = Robolectric.buildActivity(PgntPrenatalCare.class,
                new Intent().putExtra("bid", bid)).setup().get();
        // Tapping the title bar tool starts the add screen for a result. Its intent is read from
        // the shadow and used to build that screen.
        PgntFixture.tapTool(care, R.id.title_bar, true);
        ShadowActivity careShadow = shadowOf(care);
        Intent toAdd = careShadow.getNextStartedActivityForResult().intent;
        PgntPrenatalCareAdd add = Robolectric.buildActivity(PgntPrenatalCareAdd.class, toAdd).setup().get();

        // The last child here is the add-item cell that pickItem taps. Each picked item adds a row
        // ahead of it, so one pick gives two children.
        LinearLayout itemRows = add.findViewById(R.id.item_row).findViewById(R.id.list_content);
        pickItem(add, itemRows, "Ultrasound scan");
        assertEquals(2, itemRows.getChildCount());

        // the device has room for pictures
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Storage room must be registered before this tap. Option 1 of the dialog it opens then
        // starts MediaPicker.
        add.findViewById(R.id.photo_view_first_col).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppSession.idle(20);
        Intent toGallery = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaPicker.class.getName(), toGallery.getComponent().getClassName());
        // The extras are parallel arrays with one entry for the single picture: its path, a date,
        // and its 40 by 30 size. That size matches the bitmap written by picture().
        shadowOf(add).receiveResult(toGallery, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("filename", new ArrayList<>(Collections.singletonList(picture(add))))
                .putExtra("filedate", new long[] {System.currentTimeMillis()})
                .putExtra("width", new int[] {40}).putExtra("height", new int[] {30}));

        // The second title bar tap saves. The screen sets RESULT_OK, and its result intent is what
        // the list screen receives next.
        PgntFixture.tapTool(add, R.id.title_bar, true);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        careShadow.receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // Handing the result to the list screen makes it send the check. stored() asks the server
        // again on every poll until the check appears with the picked item and one report whose
        // local value is 0.
        PgntFixture.waitFor(() -> stored().size() == 1);
        PrenatalCareData sent = stored().get(0);
        assertEquals("Ultrasound scan", sent.getItems().get(0).getName());
        assertEquals(1, sent.getReportList().size());
        assertEquals(0, (int) sent.getReportList().get(0).getLocal());
        PgntFixture.waitFor(() -> rows(care).size() == 1);
    }

    @Test
    public void editingACheckAddsAnItem_deletingItRemovesIt() {
        // The check is built here and sent through the pregnant manager directly, so the edit
        // screen opens on known data. It has one item and empty index and report lists.
        PrenatalCareItem blood = new PrenatalCareItem();
        blood.setId(3);
        blood.setName("Blood test");
        blood.setStatus(1);
        PrenatalCareData check = new PrenatalCareData();
        check.setBid(bid);
        check.setName("My check");
        check.setExamDate(new Date());
        check.setItems(new ArrayList<>(Collections.singletonList(blood)));
        check.setIndexs(new ArrayList<>());
        check.setReportList(new ArrayList<>());
        check.setLid(0L);
        check.setLocal(1);
        check.setStatus(1);
        session.engine.getPregnantMgr().addCareData(check);
        PgntFixture.waitFor(() -> stored().size() == 1);

        PgntPrenatalCare care = Robolectric.buildActivity(PgntPrenatalCare.class,
                new Intent().putExtra("bid", bid)).setup().get();
        PgntPrenatalCareAdd edit = openEdit(care);
        LinearLayout itemRows = edit.findViewById(R.id.item_row).findViewById(R.id.list_content);
        // The two children are the Blood test row and the add-item cell.
        assertEquals(2, itemRows.getChildCount());
        pickItem(edit, itemRows, "Urine test");
        PgntFixture.tapTool(edit, R.id.title_bar, true);
        shadowOf(care).receiveResult(shadowOf(care).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The picked item is appended after the one already stored, so Urine test is item 1.
        PgntFixture.waitFor(() -> stored().get(0).getItems().size() == 2);
        assertEquals("Urine test", stored().get(0).getItems().get(1).getName());

        PgntPrenatalCareAdd again = openEdit(care);
        // The index_edit button of the header row asks for confirmation. After its positive
        // button, the screen finishes and its result goes back to the list screen, after which the
        // server holds no check.
        again.findViewById(R.id.header_row).findViewById(R.id.index_edit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PgntFixture.waitFor(again::isFinishing);
        shadowOf(care).receiveResult(shadowOf(care).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(again).getResultIntent());
        PgntFixture.waitFor(() -> stored().isEmpty());
        assertEquals(0, rows(care).size());
    }

    @Test
    public void anItemPickedTwiceIsMarkedNotAddedAgain_aTypedNameBecomesANewItem() {
        // This screen is built straight from an intent instead of through the list screen, with
        // from_edit false.
        PgntPrenatalCareAdd add = Robolectric.buildActivity(PgntPrenatalCareAdd.class,
                new Intent().putExtra("bid", bid).putExtra("from_edit", false)).setup().get();
        LinearLayout itemRows = add.findViewById(R.id.item_row).findViewById(R.id.list_content);
        pickItem(add, itemRows, "Blood test");
        assertEquals(2, itemRows.getChildCount());
        // Picking the same item a second time shows the str_care_item_exist toast and adds no row,
        // so the count stays 2.
        pickItem(add, itemRows, "Blood test");
        assertEquals(add.getString(R.string.str_care_item_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(2, itemRows.getChildCount());

        itemRows.getChildAt(itemRows.getChildCount() - 1).performClick();
        Intent toCustom = shadowOf(add).getNextStartedActivityForResult().intent;
        PgntPrenatalCustom custom = Robolectric.buildActivity(PgntPrenatalCustom.class, toCustom).setup().get();
        ListView choices = custom.findViewById(R.id.lv_item_list);
        // Waiting for Urine test makes sure the picker's list has loaded before the filter text is
        // typed.
        PgntFixture.waitFor(() -> position(choices, "Urine test") >= 0);
        ((EditText) custom.findViewById(R.id.et_key)).setText("Iron level");
        PgntFixture.waitFor(() -> choices.getAdapter().getCount() == 1);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        shadowOf(add).receiveResult(toCustom, Activity.RESULT_OK, shadowOf(custom).getResultIntent());
        assertEquals(3, itemRows.getChildCount());
        assertEquals("Iron level", ((TextView) itemRows.getChildAt(1).findViewById(R.id.sub_title)).getText().toString());
    }

    /** Taps the add-item cell, picks the named item in the picker and hands it back. */
    private static void pickItem(PgntPrenatalCareAdd add, LinearLayout itemRows, String name) {
        itemRows.getChildAt(itemRows.getChildCount() - 1).performClick();
        Intent toCustom = shadowOf(add).getNextStartedActivityForResult().intent;
        PgntPrenatalCustom custom = Robolectric.buildActivity(PgntPrenatalCustom.class, toCustom).setup().get();
        ListView choices = custom.findViewById(R.id.lv_item_list);
        // The picker fills its list after it starts, so the position is looked up only once the
        // name appears.
        PgntFixture.waitFor(() -> position(choices, name) >= 0);
        int at = position(choices, name);
        // The position also serves as the item id.
        choices.performItemClick(choices.getAdapter().getView(at, null, choices), at, at);
        shadowOf(add).receiveResult(toCustom, Activity.RESULT_OK, shadowOf(custom).getResultIntent());
        AppSession.idle(20);
    }

    /** Taps the edit button of the first check listed and builds the edit screen it opens. */
    private PgntPrenatalCareAdd openEdit(PgntPrenatalCare care) {
        ListView list = care.findViewById(R.id.prenatal_care_listview);
        // Exactly one check row is expected, and that row is the one opened.
        PgntFixture.waitFor(() -> rows(care).size() == 1);
        int at = rows(care).get(0);
        list.getAdapter().getView(at, null, list).findViewById(R.id.edit_text).performClick();
        // peek leaves the intent in the shadow's queue. The test can therefore take it later with
        // getNextStartedActivityForResult when it hands the edit screen's result back.
        Intent toEdit = shadowOf(care).peekNextStartedActivityForResult().intent;
        assertEquals(true, toEdit.getBooleanExtra("from_edit", false));
        return Robolectric.buildActivity(PgntPrenatalCareAdd.class, toEdit).setup().get();
    }

    /** The list positions of the checks shown. */
    private static List<Integer> rows(PgntPrenatalCare care) {
        ListView list = care.findViewById(R.id.prenatal_care_listview);
        List<Integer> rows = new ArrayList<>();
        // A null adapter gives an empty list. Only PrenatalCareDataItem entries count, so rows of
        // other kinds are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof PrenatalCareDataItem) {
                rows.add(i);
            }
        }
        return rows;
    }

    /** The baby's checks as the server lists them. */
    private List<PrenatalCareData> stored() {
        // Each call sends a new refresh for the baby and waits for its answer, so polling through
        // waitFor reads the server afresh every time. A nonzero arg1 fails the test.
        Message msg = session.await("/pregnant/baby/data/list/get",
                session.engine.getPregnantMgr().refreshCareData(bid));
        assertEquals(0, msg.arg1);
        return ((PrenatalCareDataListRes) msg.obj).getList();
    }

    /** A small picture in the screen's cache folder, as the gallery hands it over; its path. */
    private static String picture(Activity screen) {
        File file = new File(screen.getCacheDir(), "scan.png");
        // The bitmap is 40 by 30, the size the gallery result reports for it.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure fails the test rather than handing a missing file to the screen.
            throw new AssertionError(e);
        }
        return file.getPath();
    }

    /** The position of the check item or index named name in the picker's list, or -1. */
    private static int position(ListView list, String name) {
        // The first match is returned. A null adapter, or no PrenatalCareEntryItem with that name,
        // gives -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PrenatalCareEntryItem && name.equals(((PrenatalCareEntryItem) item).name)) {
                return i;
            }
        }
        return -1;
    }
}
