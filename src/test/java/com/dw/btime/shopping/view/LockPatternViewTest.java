/*
 * Drives LockPatternView with synthetic touch events and checks which cells it reports and in what
 * order, and which callbacks its listener receives. It also checks that an unfinished pattern
 * survives being written to a Parcel and restored into a new view. setUp gives the view fixed
 * 300-pixel bounds before any touch, since hit-testing uses them. It also installs a listener that
 * logs into events and detected, both of which grow across all the drawings of one test.
 */
package com.dw.btime.shopping.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.dw.btime.shopping.AppTestRunner;

/**
 * The gesture-password screens store and compare what LockPatternView reports: the cells in
 * the order they were drawn, one digit (row * 3 + column) each.
 */
@RunWith(AppTestRunner.class)
public class LockPatternViewTest {

    // a 300x300 grid: the dot of row r, column c is centred at (50 + 100c, 50 + 100r)
    private LockPatternView view;
    private final List<String> events = new ArrayList<String>();
    /**
     * One entry per onPatternDetected call, so its size counts finished drawings and get(n) is the
     * n-th of them.
     */
    private final List<List<LockPatternView.Cell>> detected = new ArrayList<List<LockPatternView.Cell>>();

    @Before
    public void setUp() {
        view = new LockPatternView(RuntimeEnvironment.getApplication());
        // measure then layout fixes the view at 300 by 300, giving the dot centres named above.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() { events.add("start"); }
            public void onPatternCleared() { events.add("cleared"); }
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) { events.add("added " + digits(pattern)); }
            public void onPatternDetected(List<LockPatternView.Cell> pattern) { detected.add(pattern); }
        });
    }

    private static String digits(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            // Row 1, column 2 gives 5; row 2, column 0 gives 6.
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Dispatch finishes before returning, so the event can go back to the pool at once.
        event.recycle();
    }

    private void draw(float[][] points) {
        // Sends DOWN at the first point, a MOVE for each later point, then UP at the last point
        // again, so a one-point drawing is DOWN and UP on the same dot.
        touch(MotionEvent.ACTION_DOWN, points[0][0], points[0][1]);
        for (int i = 1; i < points.length; i++) {
            touch(MotionEvent.ACTION_MOVE, points[i][0], points[i][1]);
        }
        touch(MotionEvent.ACTION_UP, points[points.length - 1][0], points[points.length - 1][1]);
    }

    @Test
    public void drawnPatternIsReportedAsItsCellsInOrder() {
        // top-left, across to top-right (passing over top-middle), to the centre, back over
        // top-left (already used), then down to bottom-left
        draw(new float[][] {{50, 50}, {250, 50}, {150, 150}, {50, 50}, {50, 250}});

        assertEquals(1, detected.size());
        // Expected cells are 0, 1, 2, 4, 6: the move back over 0 adds nothing, and 3, which lies
        // between 0 and 6, is not added.
        assertEquals("01246", digits(detected.get(0)));
        assertEquals(0, detected.get(0).get(0).getRow());
        assertEquals(2, detected.get(0).get(2).getColumn());
        // the middle dot is taken on the way, before the one that was reached
        assertEquals("start", events.get(0));
        assertEquals("added 0", events.get(1));
        assertTrue(events.contains("added 012"));
        assertTrue(!events.contains("added 02"));
        // a diagonal jump from 0 to 8 passes over the centre, which is already used, so only 8
        // is added
        draw(new float[][] {{50, 250}, {150, 150}, {50, 50}, {250, 250}});
        assertEquals("6408", digits(detected.get(1)));
    }

    @Test
    public void eachDrawingStartsFromAnEmptyGrid() {
        // (250, 250) is cell 8 and (150, 250) is cell 7.
        draw(new float[][] {{250, 250}, {150, 250}});
        assertEquals("87", digits(detected.get(0)));

        // a new touch replaces the pattern still shown, telling the listener it was cleared
        events.clear();
        draw(new float[][] {{150, 150}});
        assertEquals("4", digits(detected.get(1)));
        // cleared comes first, before the new drawing's start.
        assertEquals("cleared", events.get(0));

        // after clearPattern, the cells of the old drawing can be drawn again
        view.clearPattern();
        draw(new float[][] {{150, 150}, {250, 250}});
        assertEquals("48", digits(detected.get(2)));

        // a touch that meets no dot reports nothing
        draw(new float[][] {{5, 5}, {5, 150}});
        // x = 5 is 45 px from the nearest dot centre at x = 50, so neither point reaches a dot.
        assertEquals(3, detected.size());
    }

    @Test
    public void drawnPatternSurvivesSavedState() {
        // No UP is sent, so cells 0, 4 and 5 are still an unfinished drawing when the state is
        // saved; 0 to 4 is a diagonal with no cell between.
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 150, 150);
        touch(MotionEvent.ACTION_MOVE, 250, 150);

        Parcelable state = view.onSaveInstanceState();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinding to 0 makes the read start at the first byte written, so the round trip checks
        // the SavedState parcel format, not only the in-memory object.
        parcel.setDataPosition(0);
        Parcelable restored = (Parcelable) LockPatternView.SavedState.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        LockPatternView other = new LockPatternView(RuntimeEnvironment.getApplication());
        other.onRestoreInstanceState(restored);
        final List<LockPatternView.Cell> seen = new ArrayList<LockPatternView.Cell>();
        other.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() { }
            public void onPatternCleared() { }
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) { }
            public void onPatternDetected(List<LockPatternView.Cell> pattern) { seen.addAll(pattern); }
        });
        // The moves below need the 300-pixel bounds for hit-testing; this view gets them by layout
        // alone, without measure.
        other.layout(0, 0, 300, 300);
        // the restored cells count as drawn: passing over 0 again adds nothing, and the drawing
        // goes on from 5 to 8
        long now = SystemClock.uptimeMillis();
        float[][] points = {{50, 50}, {250, 250}};
        for (float[] p : points) {
            // No ACTION_DOWN is sent, so these moves continue the restored drawing instead of
            // starting a new one.
            MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, p[0], p[1], 0);
            other.dispatchTouchEvent(move);
            move.recycle();
        }
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 250, 0);
        other.dispatchTouchEvent(up);
        up.recycle();
        // The UP reports the whole pattern: the restored cells 0, 4, 5 and the new 8.
        assertEquals("0458", digits(seen));
    }
}
