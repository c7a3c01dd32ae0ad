/*
 * Drives the picture picker activity end to end against a content provider registered under the
 * media authority, whose rows point at real files written to the app cache. setUp fills the shared
 * static row list and registers the provider before each test, so every test starts from the same
 * five pictures in two buckets. The tests then wait for the folder list's background load, open a
 * bucket through the list's click listener and act on the gallery, the large view or the grid's
 * touch handling. Results are read back from the activity's result intent and its picked-data map.
 */
package com.dw.btime.shopping.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking pictures from the device's media store: the folders found, a bucket's pictures newest
 * first, the pick limit, a too-small file refused and the paths handed back in pick order.
 */
@RunWith(AppTestRunner.class)
public class MediaPickerTest {

    /** The media store as the picker queries it: rows of pictures, filtered by bucket. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Rows in the column order that column() maps by name: id, path, date taken, MIME type,
         * width, height, bucket id, bucket name, orientation. The list is static, so setUp clears
         * it before each test.
         */
        static final List<Object[]> IMAGES = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            // Nothing to set up; returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only image queries get rows; any other path under the authority gets null rather
            // than an empty cursor.
            if (!uri.getPath().contains("/images/")) {
                return null;
            }
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : IMAGES) {
                // Any non-null selection is taken as a bucket filter: the row's bucket id (index
                // 6) is matched against the first argument, whatever the selection text says. The
                // sort argument is ignored, so rows come back in insertion order (dates 1000,
                // 3000, 2000, 2500 for the camera bucket), and the newest-first order the tests
                // assert comes from the picker side.
                if (selection != null && !row[6].equals(args[0])) {
                    continue;
                }
                // Each row is rebuilt in the caller's projection order, so the values line up with
                // the cursor's column names.
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    out[i] = column(row, projection[i]);
                }
                c.addRow(out);
            }
            return c;
        }

        /**
         * Linear lookup of the projection name; a name outside these nine gives null, so such a
         * column reads as null instead of failing the query.
         */
        private static Object column(Object[] row, String name) {
            String[] names = {"_id", "_data", "datetaken", "mime_type", "width", "height",
                    "bucket_id", "bucket_display_name", "orientation"};
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name)) {
                    return row[i];
                }
            }
            return null;
        }

        /**
         * The write operations do nothing and report no rows changed; the tests only query.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private File dir;

    @Before
    public void setUp() throws IOException {
        // Files go under the app's cache directory so the picker's size check reads real lengths;
        // mkdirs leaves a directory from an earlier test as it is.
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics");
        dir.mkdirs();
        // IMAGES survives between tests, so it is emptied before the five rows are added again.
        FakeMediaStore.IMAGES.clear();
        // The four camera pictures share ImageManager's camera bucket id so they form one folder;
        // by date they sort new, tiny, mid, old, which is gallery index 0 to 3 in the tests.
        String camera = ImageManager.CAMERA_IMAGE_BUCKET_ID;
        addImage(1, "old.jpg", 1000L, camera, "Camera", 2048);
        addImage(2, "new.jpg", 3000L, camera, "Camera", 2048);
        addImage(3, "mid.jpg", 2000L, camera, "Camera", 2048);
        // tiny.jpg is 10 bytes, under the 1 KB floor the first test checks; the others are 2048
        // bytes.
        addImage(4, "tiny.jpg", 2500L, camera, "Camera", 10);
        // A second bucket with one picture, so two folders are listed.
        addImage(5, "saved.jpg", 1500L, "777", "Downloads", 2048);
        // Registered under the media authority, so the picker's media store queries reach this
        // provider.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    private void addImage(long id, String name, long taken, String bucket, String bucketName, int size)
            throws IOException {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        // The content is zeros; its length is what the too-small check depends on.
        out.write(new byte[size]);
        out.close();
        // Every row is a 400 by 300 JPEG with orientation 0; only path, date, bucket and file size
        // differ.
        FakeMediaStore.IMAGES.add(new Object[]{id, f.getPath(), taken, "image/jpeg", 400, 300, bucket,
                bucketName, 0});
    }

    private static String name(IImage image) {
        return new File(image.getDataPath()).getName();
    }

    /** Runs the main looper until the folder list's worker has listed count folders. */
    private static ListView waitForFolders(Activity activity, int count) throws InterruptedException {
        ListView folders = (ListView) activity.findViewById(R.id.folder_list);
        // At most 200 rounds of idling plus a 10 ms sleep, about two seconds; on timeout it
        // returns anyway and the caller's count asserts fail instead.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (folders.getAdapter() != null && folders.getAdapter().getCount() >= count) {
                break;
            }
            Thread.sleep(10);
        }
        // One more idle runs anything the adapter update posted after the count was reached.
        shadowOf(Looper.getMainLooper()).idle();
        return folders;
    }

    private static void openFolder(ListView folders, String title) {
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (title.equals(((unnamed.FolderItem) folders.getAdapter().getItem(i)).name)) {
                // Calls the click listener directly with a null view and the position as id, so no
                // layout is needed.
                folders.getOnItemClickListener().onItemClick(folders, null, i, i);
                return;
            }
        }
        // A missing folder fails the test here rather than leaving the picker on the folder list.
        throw new AssertionError("no folder " + title);
    }

    @Test
    public void picksFromABucketUpToTheLimitAndReturnsThePaths() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPicker.class);
        // A limit of 2, so the third pick below goes over it.
        intent.putExtra("max_photos", 2);
        ActivityController<MediaPicker> controller = Robolectric.buildActivity(MediaPicker.class, intent).setup();
        MediaPicker picker = controller.get();

        ListView folders = waitForFolders(picker, 2);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            titles.add(((unnamed.FolderItem) folders.getAdapter().getItem(i)).name);
        }
        assertEquals(2, titles.size());
        // The camera bucket is expected under the app's str_picker_camera title; the other bucket
        // keeps its display name.
        assertTrue(titles.contains(picker.getString(R.string.str_picker_camera)));
        assertTrue(titles.contains("Downloads"));

        openFolder(folders, picker.getString(R.string.str_picker_camera));
        assertEquals(MediaPicker.STATE_IN_GALLERY, picker.getState());
        ImageGallery gallery = (ImageGallery) picker.findViewById(R.id.image_gallery);
        IImageList list = gallery.getImageList();
        assertNotNull(list);
        // only the camera bucket, newest first
        assertEquals(4, list.getCount());
        assertEquals("new.jpg", name(list.getImageAt(0)));
        assertEquals("tiny.jpg", name(list.getImageAt(1)));
        assertEquals("mid.jpg", name(list.getImageAt(2)));
        assertEquals("old.jpg", name(list.getImageAt(3)));

        // a file under 1 KB is refused
        gallery.onImageClicked(1);
        // Idles so the toast the click raised is recorded before ShadowToast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picker.getString(R.string.file_too_small), ShadowToast.getTextOfLatestToast());
        assertEquals(0, picker.getPickerData().size());

        // Picks mid (index 2) then new (index 0), filling the limit of 2.
        gallery.onImageClicked(2);
        gallery.onImageClicked(0);
        // a third pick is over the limit of 2
        gallery.onImageClicked(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The limit toast formats the limit into its text, and the counter shows picked over
        // limit.
        assertEquals(picker.getString(R.string.picker_limit_tips, 2), ShadowToast.getTextOfLatestToast());
        assertEquals(2, picker.getPickerData().size());
        assertEquals("2/2", ((TextView) picker.findViewById(R.id.count_text)).getText().toString());

        // a second tap on a picked picture drops it, and it can be picked again
        gallery.onImageClicked(0);
        assertEquals(1, picker.getPickerData().size());
        // Re-picking new.jpg puts it after mid.jpg, which is why the result lists mid first.
        gallery.onImageClicked(0);

        picker.findViewById(R.id.done_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // Multi-select answers with a path list under filename and the matching dates under
        // filedate, both in pick order: mid.jpg, dated 2000, comes first.
        ArrayList<String> files = result.getStringArrayListExtra("filename");
        assertEquals(2, files.size());
        assertEquals("mid.jpg", new File(files.get(0)).getName());
        assertEquals("new.jpg", new File(files.get(1)).getName());
        assertEquals(2000L, result.getLongArrayExtra("filedate")[0]);
        assertTrue(picker.isFinishing());
        // Runs the rest of the lifecycle so the activity is torn down before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void singleSelectReturnsTheFirstPickAndBackLeavesWithNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPicker.class);
        // Single-select mode: the first tap ends the picker instead of adding to a selection.
        intent.putExtra("multi_sel", false);
        ActivityController<MediaPicker> controller = Robolectric.buildActivity(MediaPicker.class, intent).setup();
        MediaPicker picker = controller.get();
        ListView folders = waitForFolders(picker, 2);

        openFolder(folders, "Downloads");
        ImageGallery gallery = (ImageGallery) picker.findViewById(R.id.image_gallery);
        assertEquals(1, gallery.getImageList().getCount());
        gallery.onImageClicked(0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Single-select answers with one path string under filename, not a list.
        assertEquals("saved.jpg", new File(shadowOf(picker).getResultIntent().getStringExtra("filename")).getName());
        controller.pause().stop().destroy();

        // back from the gallery goes to the folder list, and back again cancels
        controller = Robolectric.buildActivity(MediaPicker.class, intent).setup();
        picker = controller.get();
        folders = waitForFolders(picker, 2);
        openFolder(folders, "Downloads");
        // Only the key code is given; the event argument is null.
        picker.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals(MediaPicker.STATE_IN_FOLDER, picker.getState());
        // Going back shows the folder list again, so the test waits for both folders before the
        // second back.
        folders = waitForFolders(picker, 2);
        picker.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void largeViewShowsThePositionAndPicksTheShownPicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPicker.class);
        // A limit of 9, so picks in this test never reach it.
        intent.putExtra("max_photos", 9);
        ActivityController<MediaPicker> controller = Robolectric.buildActivity(MediaPicker.class, intent).setup();
        MediaPicker picker = controller.get();
        openFolder(waitForFolders(picker, 2), picker.getString(R.string.str_picker_camera));
        ImageGallery gallery = (ImageGallery) picker.findViewById(R.id.image_gallery);

        // Index 2 is mid.jpg in the newest-first list; the position text counts from 1, giving 3
        // of 4.
        gallery.onLargeView(2);
        assertEquals(MediaPicker.STATE_IN_LARGE_VIEW, picker.getState());
        assertEquals("3/4", ((TextView) picker.findViewById(R.id.position_text)).getText().toString());
        ImageLargeView large = (ImageLargeView) picker.findViewById(R.id.large_view);
        assertEquals("mid.jpg", name(large.getCurrentImage()));

        TextView toggle = (TextView) picker.findViewById(R.id.select_toggle);
        // The toggle picks and unpicks the shown picture, seen in its selected state and in the
        // picked-data size.
        toggle.performClick();
        assertTrue(toggle.isSelected());
        assertEquals(1, picker.getPickerData().size());
        toggle.performClick();
        assertTrue(!toggle.isSelected());
        assertEquals(0, picker.getPickerData().size());

        // Done with nothing picked takes the picture shown
        picker.findViewById(R.id.large_count_text).performClick();
        ArrayList<String> files = shadowOf(picker).getResultIntent().getStringArrayListExtra("filename");
        assertEquals(1, files.size());
        assertEquals("mid.jpg", new File(files.get(0)).getName());
        controller.pause().stop().destroy();
    }

    private static void tap(android.view.View v, float x, float y) {
        // Down and up at the same point 50 ms apart, so the view gets a tap at one spot.
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        // Idles so what the tap posted to the main thread has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingTheGridPicksOnTheCheckCornerAndOpensLargeElsewhere() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPicker.class);
        intent.putExtra("max_photos", 9);
        ActivityController<MediaPicker> controller = Robolectric.buildActivity(MediaPicker.class, intent).setup();
        MediaPicker picker = controller.get();
        openFolder(waitForFolders(picker, 2), picker.getString(R.string.str_picker_camera));
        GridViewSpecial grid = (GridViewSpecial) picker.findViewById(R.id.grid);
        // Measured and laid out by hand at 400 by 800 px, because the tap coordinates below depend
        // on the cell layout at this size.
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 800);
        // four cells to a row: the first cell spans about 4..97 px, its check corner is top right
        tap(grid, 90, 12);
        // A tap on the check corner picks the first cell's picture, new.jpg, and stays in the
        // gallery.
        assertEquals(1, picker.getPickerData().size());
        assertEquals("new.jpg", new File(picker.getPickerData().values().iterator().next().dataPath).getName());
        assertEquals(MediaPicker.STATE_IN_GALLERY, picker.getState());
        // the middle of the second cell opens it in the large view
        tap(grid, 150, 60);
        assertEquals(MediaPicker.STATE_IN_LARGE_VIEW, picker.getState());
        // The second cell holds tiny.jpg at index 1, shown as 2 of 4.
        assertEquals("2/4", ((TextView) picker.findViewById(R.id.position_text)).getText().toString());
        controller.pause().stop().destroy();
    }
}
