/*
 * Checks the result LocationTabActivity returns for a record's place; no session is started here.
 * fromRecorder builds the launch intent with a title, an address and the photo's coordinates. In
 * one test a row of the photo list is picked, and the tab finishes with those values and manual
 * set to false. In the other, the title bar opens LocationManualActivity, whose trimmed text goes
 * back to the tab through receiveResult and returns with manual set to true. photoList and find
 * dig the ListView out of the pager's view tree.
 */
package com.dw.btime.shopping.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.LocationManualActivity;
import com.dw.btime.shopping.LocationTabActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.LocationPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Picking a record's place: the photo's own place from the list, or a place typed by hand. */
@RunWith(AppTestRunner.class)
public class LocationJobTest {

    @Test
    public void photoPlacePickedFromTheList() {
        // The photo list sits inside a LocationPhotoView somewhere under the pager, found by
        // walking the view tree.
        LocationTabActivity tab = Robolectric.buildActivity(LocationTabActivity.class, fromRecorder()).setup().get();
        ListView list = photoList(tab.findViewById(R.id.pager));
        // At least two items are needed, since the pick below is the second one.
        GrowthFixture.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

        // Position 1 after the headers is the second item, and its title and latitude must match
        // what fromRecorder passed in.
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        assertTrue(tab.isFinishing());
        Intent result = shadowOf(tab).getResultIntent();
        assertEquals("Central Park", result.getStringExtra("title"));
        // Doubles are compared with a 1e-9 tolerance.
        assertEquals(40.78, result.getDoubleExtra("latitude", 0), 1e-9);
        // The default for manual is true, so a missing extra fails this check.
        assertFalse(result.getBooleanExtra("manual", true));
    }

    @Test
    public void placeTypedByHand() {
        LocationTabActivity tab = Robolectric.buildActivity(LocationTabActivity.class, fromRecorder()).setup().get();
        // The right tool starts the hand-input screen, whose intent is taken from the tab's queue
        // of started activities.
        GrowthFixture.tapRightTool(tab.findViewById(R.id.title_bar));
        Intent manual = shadowOf(tab).getNextStartedActivity();
        LocationManualActivity input = Robolectric.buildActivity(LocationManualActivity.class, manual).setup().get();
        EditText address = input.findViewById(R.id.address);
        // The input starts filled with the title the tab was given.
        assertEquals("Central Park", address.getText().toString());
        // The typed text has leading and trailing spaces, which the returned title is expected to
        // lack.
        address.setText("  Grandma's garden ");
        GrowthFixture.tapRightTool(input.findViewById(R.id.title_bar));
        assertTrue(input.isFinishing());

        // receiveResult delivers the manual screen's result intent to the tab as if that screen
        // had returned, and the tab then finishes itself.
        shadowOf(tab).receiveResult(manual, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertTrue(tab.isFinishing());
        Intent result = shadowOf(tab).getResultIntent();
        assertEquals("Grandma's garden", result.getStringExtra("title"));
        // The default here is false, so only a manual flag set by the tab passes.
        assertTrue(result.getBooleanExtra("manual", false));
    }

    /** The intent the recorder gives for a photo taken at a known place. */
    private static Intent fromRecorder() {
        // LatLong goes in as an Intent extra, so it must be a type putExtra accepts, such as
        // Parcelable or Serializable.
        Utils.LatLong photo = new Utils.LatLong();
        photo.latitude = 40.78;
        photo.longitude = -73.96;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationTabActivity.class);
        intent.putExtra("title", "Central Park");
        intent.putExtra("address", "5th Ave");
        intent.putExtra("photo_loc", photo);
        return intent;
    }

    private static ListView photoList(View v) {
        // Once a LocationPhotoView is reached, the search looks only inside it and stops
        // descending the rest of the tree.
        if (v instanceof LocationPhotoView) {
            return find((ViewGroup) v);
        }
        if (v instanceof ViewGroup) {
            // The search is depth first in child order and the first match wins; it returns null
            // when no LocationPhotoView holds a ListView.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = photoList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListView find(ViewGroup g) {
        // Returns the first ListView in depth-first order.
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof ListView) {
                return (ListView) c;
            }
            // A nested group is searched, and its result is returned only when it contains a
            // ListView.
            if (c instanceof ViewGroup && find((ViewGroup) c) != null) {
                return find((ViewGroup) c);
            }
        }
        return null;
    }
}
