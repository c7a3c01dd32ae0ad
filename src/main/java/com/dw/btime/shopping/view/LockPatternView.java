/*
 * Turns touches on a 3x3 dot grid into an ordered list of cells and draws them. Touch events flow
 * from onTouchEvent into handleDown, handleMove and handleUp. These call detectAndAddHit, which
 * maps a point to a cell through the hit bands and appends it to the pattern list and the
 * patternDrawn matrix. Those two must always agree, because the matrix blocks repeats and picks
 * the dot colours. The listener gets a copy of the list at each step. onDraw renders the pattern
 * from that state, and the saved state rebuilds it as a digit string.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SavedStateCreator;

/**
 * The 3x3 gesture-password grid. The user touches a dot and drags through others; each dot
 * passed is added once, in order, and a dot lying exactly between the last one and the next is
 * taken on the way. Lifting the finger reports the drawn cells through OnPatternListener.
 * The "aspect" attribute sizes the view: "square" (default), "lock_width" or "lock_height".
 */
public class LockPatternView extends View {

    /**
     * Values of the aspect field. onMeasure reads them to decide which side may shrink to make the
     * view square.
     */
    private static final int ASPECT_SQUARE = 0;
    private static final int ASPECT_LOCK_WIDTH = 1;
    private static final int ASPECT_LOCK_HEIGHT = 2;

    // part of a cell's width around its centre that catches a touch
    private static final float HIT_FACTOR = 0.6f;

    private static final int COLOR_DOT = Color.rgb(0xb4, 0xb4, 0xb4);
    private static final int COLOR_SELECTED = Color.rgb(0x3a, 0x9b, 0xe8);

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * Cells in the order they were drawn. Each cell appears at most once, so there are never more
     * than nine.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    /**
     * patternDrawn[row][column] is true exactly when that cell is in pattern. It serves as a
     * constant-time repeat check.
     */
    private boolean[][] patternDrawn = new boolean[3][3];

    private OnPatternListener onPatternListener;
    /**
     * True from the first hit until the finger lifts. While it is set, onDraw extends the path to
     * inProgressX/Y, the last touch point.
     */
    private boolean patternInProgress = false;
    private float inProgressX = -1;
    private float inProgressY = -1;

    /**
     * Size of one of the nine cells, set in onSizeChanged. Until the first layout both are 0, so
     * no touch can hit a cell.
     */
    private float squareWidth;
    private float squareHeight;
    private int aspect = ASPECT_SQUARE;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Any value other than the two names below, or a missing attribute, keeps the square
            // default.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
            String value = a.getString(R.styleable.LockPatternView_aspect);
            a.recycle();
            if ("lock_width".equals(value)) {
                aspect = ASPECT_LOCK_WIDTH;
            } else if ("lock_height".equals(value)) {
                aspect = ASPECT_LOCK_HEIGHT;
            }
        }
        // Clickable makes the view take the whole gesture, so onTouchEvent also receives the moves
        // and the lift after ACTION_DOWN.
        setClickable(true);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setColor(COLOR_SELECTED);
        // A partly transparent line (alpha 160 of 255) lets the dots stay visible under the path.
        pathPaint.setAlpha(160);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    /**
     * Removes the drawn pattern, so the grid is empty and ready for a new drawing.
     */
    public void clearPattern() {
        pattern.clear();
        clearPatternDrawn();
        // Clearing this also stops the line that follows the finger. The listener is not called
        // here; the callers decide that.
        patternInProgress = false;
        invalidate();
    }

    private void clearPatternDrawn() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                patternDrawn[i][j] = false;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The padded area is split into thirds. For example, a 300 px wide view with 15 px padding
        // on each side gives cells 90 px wide.
        squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
        squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides start from the size the parent allows. Then one side is cut to the smaller
        // one: square cuts both, lock_width keeps the width and cuts only the height, and
        // lock_height does the reverse.
        int minimum = getSuggestedMinimumWidth();
        int width = resolveSize(minimum, widthMeasureSpec);
        int height = resolveSize(minimum, heightMeasureSpec);
        if (aspect == ASPECT_SQUARE) {
            width = height = Math.min(width, height);
        } else if (aspect == ASPECT_LOCK_WIDTH) {
            height = Math.min(width, height);
        } else if (aspect == ASPECT_LOCK_HEIGHT) {
            width = Math.min(width, height);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false, so the gesture goes to other views and the pattern is
        // left as it is.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                handleUp();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, for example one taken over by a parent, discards the
                // partial pattern and reports it as cleared.
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    private void handleDown(MotionEvent event) {
        // onPatternCleared fires only if something was actually drawn before, so starting on an
        // empty grid does not report a clear.
        boolean hadPattern = !pattern.isEmpty();
        clearPattern();
        if (hadPattern && onPatternListener != null) {
            onPatternListener.onPatternCleared();
        }
        float x = event.getX();
        float y = event.getY();
        Cell hit = detectAndAddHit(x, y);
        if (hit != null) {
            // onPatternStart fires here only when the finger lands on a dot. A touch between dots
            // defers the start to the first dot reached in handleMove.
            patternInProgress = true;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
                onPatternListener.onPatternCellAdded(new ArrayList<Cell>(pattern));
            }
        }
        inProgressX = x;
        inProgressY = y;
        invalidate();
    }

    private void handleMove(MotionEvent event) {
        // The points batched in the event's history are walked first and the current point last. A
        // fast swipe therefore still passes through every dot it crossed, in order.
        final int historySize = event.getHistorySize();
        for (int i = 0; i <= historySize; i++) {
            float x = i < historySize ? event.getHistoricalX(i) : event.getX();
            float y = i < historySize ? event.getHistoricalY(i) : event.getY();
            Cell hit = detectAndAddHit(x, y);
            if (hit != null) {
                // Covers a gesture that began off the dots, so onPatternStart still comes before
                // the first onPatternCellAdded.
                if (!patternInProgress) {
                    patternInProgress = true;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternStart();
                    }
                }
                if (onPatternListener != null) {
                    onPatternListener.onPatternCellAdded(new ArrayList<Cell>(pattern));
                }
            }
            inProgressX = x;
            inProgressY = y;
        }
        invalidate();
    }

    private void handleUp() {
        // A lift with no cells reports nothing. After a lift the drawn pattern stays on screen
        // until the next touch-down or clearPattern.
        if (!pattern.isEmpty()) {
            patternInProgress = false;
            if (onPatternListener != null) {
                onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
            }
        }
        invalidate();
    }

    /**
     * Adds the cell under (x, y) if it is not in the pattern yet, first adding the unused cell
     * halfway between it and the last cell (e.g. 0,0 then 0,2 takes 0,1 on the way).
     */
    private Cell detectAndAddHit(float x, float y) {
        // checkForNewHit already returns null for points outside the hit bands and for cells that
        // are already used, so a repeat adds nothing.
        Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // The midpoint is a whole cell only when both steps are even. For example, (2,0) to
            // (0,2) gives dRow -2 and dColumn 2, so the midpoint is (1,1). A knight-like step such
            // as (0,0) to (1,2) has an odd dRow and adds nothing extra.
            if (dRow % 2 == 0 && dColumn % 2 == 0) {
                int midRow = last.row + dRow / 2;
                int midColumn = last.column + dColumn / 2;
                // A midpoint that is already used is not added again. The line then simply crosses
                // it.
                if (!patternDrawn[midRow][midColumn]) {
                    addCell(Cell.of(midRow, midColumn));
                }
            }
        }
        // The midpoint, when added, comes before the target cell, so the list keeps the order in
        // which the finger passed.
        addCell(cell);
        return cell;
    }

    private void addCell(Cell cell) {
        patternDrawn[cell.row][cell.column] = true;
        pattern.add(cell);
    }

    private Cell checkForNewHit(float x, float y) {
        int row = getRowHit(y);
        if (row < 0) {
            return null;
        }
        int column = getColumnHit(x);
        if (column < 0) {
            return null;
        }
        // Cells already in the pattern never register a second time.
        if (patternDrawn[row][column]) {
            return null;
        }
        return Cell.of(row, column);
    }

    private int getRowHit(float y) {
        // Only the middle 60% of each cell counts. With 100 px cells, row i is hit for y from 20 +
        // 100i to 80 + 100i, after padding. Touches in the 40 px gap between two bands return -1.
        float hitSize = squareHeight * HIT_FACTOR;
        float offset = getPaddingTop() + (squareHeight - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitTop = offset + squareHeight * i;
            if (y >= hitTop && y <= hitTop + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private int getColumnHit(float x) {
        float hitSize = squareWidth * HIT_FACTOR;
        float offset = getPaddingLeft() + (squareWidth - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitLeft = offset + squareWidth * i;
            if (x >= hitLeft && x <= hitLeft + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private float getCenterXForColumn(int column) {
        // These are the same centres the hit bands are built around, so a drawn dot sits in the
        // middle of its touch area.
        return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller cell side sizes the dots and the line, so they stay round and fit on a
        // non-square view.
        float size = Math.min(squareWidth, squareHeight);
        float radius = size * 0.3f;

        // the path through the chosen dots, and on to the finger while drawing
        if (!pattern.isEmpty()) {
            pathPaint.setStrokeWidth(size * 0.08f);
            // rewind empties the reused Path before the pattern is traced again from its first
            // cell.
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                float cx = getCenterXForColumn(cell.column);
                float cy = getCenterYForRow(cell.row);
                if (i == 0) {
                    path.moveTo(cx, cy);
                } else {
                    path.lineTo(cx, cy);
                }
            }
            if (patternInProgress) {
                path.lineTo(inProgressX, inProgressY);
            }
            canvas.drawPath(path, pathPaint);
        }

        // The dots are painted after the path, so they cover its joints.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float cx = getCenterXForColumn(j);
                float cy = getCenterYForRow(i);
                // A used dot gets a faint halo at the full radius (alpha 70) and a solid core at
                // 40% of the radius. An unused dot shows only a grey core.
                if (patternDrawn[i][j]) {
                    dotPaint.setColor(COLOR_SELECTED);
                    dotPaint.setAlpha(70);
                    canvas.drawCircle(cx, cy, radius, dotPaint);
                    // Alpha is restored before the core is drawn, because dotPaint is shared by
                    // every dot.
                    dotPaint.setAlpha(255);
                    canvas.drawCircle(cx, cy, radius * 0.4f, dotPaint);
                } else {
                    dotPaint.setColor(COLOR_DOT);
                    canvas.drawCircle(cx, cy, radius * 0.4f, dotPaint);
                }
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        StringBuilder serialized = new StringBuilder();
        for (Cell cell : pattern) {
            // Each cell becomes one digit, row * 3 + column, in the range 0 to 8. For example,
            // (1,2) is stored as 5, and the pattern (0,0), (1,1), (2,2) is stored as "048".
            serialized.append(cell.row * 3 + cell.column);
        }
        return new SavedState(superState, serialized.toString());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any other state, such as one saved by a different view class, is handed to the
        // superclass untouched.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The restored pattern replaces whatever is drawn now. patternInProgress stays false, so
        // the line to the finger is not drawn.
        clearPattern();
        String serialized = ss.serializedPattern;
        if (serialized != null) {
            for (int i = 0; i < serialized.length(); i++) {
                // This reverses the encoding: digit 5 gives row 5 / 3 = 1 and column 5 % 3 = 2.
                // addCell fills pattern and patternDrawn together.
                int value = serialized.charAt(i) - '0';
                addCell(Cell.of(value / 3, value % 3));
            }
        }
        invalidate();
    }

    /**
     * One dot of the grid; row and column run from 0 to 2.
     */
    public static class Cell {
        /**
         * All nine cells are created once. Since the constructor is private and of() returns these
         * shared instances, cells can be compared with ==.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * The cell at row, column; either outside 0..2 throws IllegalArgumentException.
         */
        public static Cell of(int row, int column) {
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("cell out of the grid: row " + row + ", column " + column);
            }
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * Callbacks of a drawing: start at the first dot, each dot added, cleared, and the full
     * pattern when the finger lifts.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        /**
         * The list passed in is a fresh copy made for each call, so a listener may keep it or
         * change it without touching the view's own list.
         */
        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Keeps the drawn pattern, as one digit per cell (row * 3 + column), across recreation.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        final String serializedPattern;

        SavedState(Parcelable superState, String serializedPattern) {
            super(superState);
            this.serializedPattern = serializedPattern;
        }

        /**
         * Rebuilds the state from a parcel; the class loader may be null.
         */
        public SavedState(Parcel in, ClassLoader loader) {
            // The loader is not used. The string is read right after the superclass state, the
            // same order in which writeToParcel writes it.
            super(in);
            this.serializedPattern = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(serializedPattern);
        }
    }
}
