/*
 * Tests the profile screen end to end through Robolectric activities and checks saved values on
 * the fake server. Sub-screens (name input, province list, gallery and crop) are opened by
 * clicking rows, taking the started Intent from the profile's shadow and building the next
 * activity from it. Their results are fed back with receiveResult, as the system would do when the
 * sub-screen returns. Nothing is checked on the server until the left toolbar button is clicked,
 * which is why the saving tests end with that click and then wait on the stored user. pick,
 * openNameInput and confirm are the shared steps for these screens.
 */
package com.dw.btime.shopping.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.ChooseProvince;
import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.PersonInfoInput;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The own profile: the name typed on the input screen, the place picked from the province list
 * and an avatar picked from the gallery (uploaded) are saved to the server when the user leaves
 * the profile.
 */
@RunWith(AppTestRunner.class)
public class PersonInfoTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Finds the adapter row whose item equals text and clicks it with no view, using the index as
     * both position and id. The items must therefore be objects equal to the given String. Throws
     * an AssertionError naming the text when no row matches, e.g. when a city is asked for before
     * its province was picked.
     */
    private static void pick(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(adapter.getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Clicking the name row must start PersonInfoInput, and the started Intent is used unchanged
     * so the input screen sees the same extras.
     */
    private PersonInfoInput openNameInput(PersonInfo screen) {
        screen.findViewById(R.id.rl_name).performClick();
        Intent input = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonInfoInput.class.getName(), input.getComponent().getClassName());
        return Robolectric.buildActivity(PersonInfoInput.class, input).setup().get();
    }

    /**
     * Sets the text and clicks the first child of the right toolbar. The text is not trimmed here,
     * so blank input reaches the screen's own check.
     */
    private static void confirm(PersonInfoInput input, String text) {
        ((EditText) input.findViewById(R.id.create_baby_name_input)).setText(text);
        ((ViewGroup) input.findViewById(R.id.tool_right)).getChildAt(0).performClick();
    }

    @Test
    public void nameAndPlaceAreEdited_andSavedOnLeaving() {
        long uid = session.signIn("mum@example.com", "secret-1");
        PersonInfo screen = Robolectric.buildActivity(PersonInfo.class, new Intent().putExtra("uid", uid)).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        // The name is filled in only after the profile loads, so the test waits on the shown text
        // instead of asserting at once.
        RegisterPhoneTest.waitUntil(() -> "mum".equals(name.getText().toString()));
        // the profile rows show once it is loaded, and the loading header is gone
        assertTrue(name.isShown());
        assertTrue(screen.findViewById(R.id.rl_location).isShown());
        assertFalse(screen.findViewById(R.id.scrollview).isShown());

        PersonInfoInput input = openNameInput(screen);
        assertEquals("mum", ((EditText) input.findViewById(R.id.create_baby_name_input)).getText().toString());
        confirm(input, "Mum Lily");
        // Hands the input screen's result Intent back to the profile as RESULT_OK; the profile
        // then shows the new name without being rebuilt.
        shadowOf(screen).receiveResult(new Intent(screen, PersonInfoInput.class), Activity.RESULT_OK,
                shadowOf(input).getResultIntent());
        assertEquals("Mum Lily", name.getText().toString());

        screen.findViewById(R.id.rl_location).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivity();
        ChooseProvince places = Robolectric.buildActivity(ChooseProvince.class, choose).setup().get();
        ListView list = places.findViewById(R.id.provinces_lv);
        // Both picks search the same ListView, so after the province is chosen the list must hold
        // that province's cities.
        pick(list, "Jiangsu");
        pick(list, "Suzhou");
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        assertEquals("Jiangsu Suzhou", ((TextView) screen.findViewById(R.id.tv_location)).getText().toString());

        ((ViewGroup) screen.findViewById(R.id.tool_left)).getChildAt(0).performClick();
        // The save follows the left toolbar click, so the test waits on the stored screen name
        // before checking the location fields.
        UserData stored = session.server.getState().accounts.get(uid).user;
        RegisterPhoneTest.waitUntil(() -> "Mum Lily".equals(stored.getScreenName()));
        assertEquals("Jiangsu Suzhou", stored.getLocation());
        assertEquals("11", stored.getProvince());
        assertEquals("1102", stored.getCity());
    }

    @Test
    public void emptyName_isRefused_andAnotherUsersProfileIsReadOnly() {
        // Mum signs in last, so dad's profile is the one opened later as another user's.
        long other = session.signIn("dad@example.com", "secret-1");
        long uid = session.signIn("mum@example.com", "secret-1");
        PersonInfo screen = Robolectric.buildActivity(PersonInfo.class, new Intent().putExtra("uid", uid)).setup().get();
        PersonInfoInput input = openNameInput(screen);
        // Two spaces count as empty: a toast shows the empty-name message and the input screen
        // stays open.
        confirm(input, "  ");
        AppSession.idle(100);
        assertEquals(input.getString(R.string.str_person_info_input_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());

        PersonInfo others = Robolectric.buildActivity(PersonInfo.class, new Intent().putExtra("uid", other)).setup().get();
        TextView name = others.findViewById(R.id.tv_name);
        RegisterPhoneTest.waitUntil(() -> "dad".equals(name.getText().toString()));
        others.findViewById(R.id.rl_name).performClick();
        // On another user's profile the name row starts nothing, so no editing screen can open.
        assertEquals(null, shadowOf(others).getNextStartedActivity());
    }

    @Test
    public void avatarPickedFromTheGallery_isUploadedAndSaved() throws Exception {
        long uid = session.signIn("mum@example.com", "secret-1");
        PersonInfo screen = Robolectric.buildActivity(PersonInfo.class, new Intent().putExtra("uid", uid)).setup().get();
        // sIsShowing is static and outlives a single test, so it is reset before the tap that
        // opens the photo dialog.
        BTDialog.sIsShowing = false;
        screen.findViewById(R.id.fl_head_icon).performClick();
        // Item 1, the second entry, leads to the gallery; the next check confirms that the started
        // Intent is a chooser.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppSession.idle(50);
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());

        File picked = new File(screen.getCacheDir(), "picked.png");
        writePng(picked);
        // A PNG written to the cache directory comes back as the gallery's result data, and the
        // profile answers by starting a crop screen.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // the crop screen writes the square picture where it is asked to
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop Intent names its output file in EXTRA_OUTPUT; the test writes the picture
        // there, then reports success with an empty result Intent.
        writePng(new File(out.getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The test waits for getAvatarData to become non-null before it leaves the profile.
        RegisterPhoneTest.waitUntil(() -> PersonInfo.getAvatarData(screen) != null);

        ((ViewGroup) screen.findViewById(R.id.tool_left)).getChildAt(0).performClick();
        UserData stored = session.server.getState().accounts.get(uid).user;
        RegisterPhoneTest.waitUntil(() -> stored.getAvatar() != null);
        // The stored avatar must equal the screen's avatar data, and exactly one file may be on
        // the server, so the picture was uploaded once.
        assertEquals(PersonInfo.getAvatarData(screen), stored.getAvatar());
        assertEquals(1, session.server.getState().files.size());
    }

    /**
     * Writes a 64×64 PNG in one solid colour; PNG is lossless, so the quality of 100 does not
     * change the bytes.
     */
    private static void writePng(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
