/*
 * Draws a sideways-scrolling growth chart: three reference curves for the chosen height or weight
 * type, the user's measurements, age labels, value ticks and a mark at the current age. init reads
 * sizes and colors from resources and fills fixed tables that hold one value per entry of ages.
 * The first onSizeChanged then runs initialize, which sets the plot geometry, picks the series and
 * computes range and scale. onTouch moves scrollOffset, and onDraw maps an age to a column with
 * timeToIndex and a value to y as baseLine minus value times verticalScale. init must run before
 * the first layout; updateGrowthData and swithGraph change what is shown later.
 */
package com.dw.btime.shopping.view.growth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.growth.GrowthPoint;
import com.dw.btime.shopping.util.growth.GrowthScratch;
import com.dw.btime.shopping.util.growth.GrowthType;

import java.util.ArrayList;

import unnamed.FloatPoint;

/**
 * Acts as its own touch listener once initialize has run, so horizontal drags scroll the chart.
 */
public class GrowthGraphView extends View implements View.OnTouchListener {
	public static final float MONTH_LENGTH = 2.6280288E06F;
	int backgroundColor = Color.WHITE;

	GrowthType growthType;
	GrowthScratch scratch;
	/**
	 * Paints are styled in init. Normal, lower and upper share dashEffect and draw dashed lines,
	 * while userPaint draws solid lines and dots. Several of them are set to null on detach or by
	 * unInit.
	 */
	Paint axisPaint = new Paint();
	Paint normalPaint = new Paint();
	Paint lowerPaint = new Paint();
	Paint upperPaint = new Paint();
	Paint userPaint = new Paint();
	Paint backgroundPaint = new Paint();
	Paint gridPaint = new Paint();
	Paint labelPaint = new Paint();
	Paint titlePaint = new Paint();
	Paint borderPaint = new Paint();
	Paint markPaint = new Paint();
	float lineWidth = 3;
	float textPadding = 10;
	float minScale = 1.0f;

	/**
	 * These defaults are replaced by dimension resources in init. plotHeight, plotWidth and
	 * columnWidth are replaced by computeSize on the first layout.
	 */
	float topMargin = 10;
	float bottomMargin = 30;
	float rightMargin = 10;
	float leftMargin = 30;
	float plotHeight = 550;
	float plotWidth = 300;
	float columnWidth = 10; // width of one age column
	/**
	 * Pixels per unit of value: a value v is drawn at y = baseLine - v * verticalScale.
	 */
	float verticalScale = 1;
	/**
	 * Length of the short ticks left of and below the axes, also used as the gap that places
	 * labels beside them.
	 */
	float tickLength;

	/**
	 * Value range of the selected reference series, rounded outward by computeRange to a multiple
	 * of 10 for height or of 1 for weight. maxValue bounds the value-tick loop in onDraw.
	 */
	float maxValue;
	float minValue;
	/**
	 * Value distance between ticks on the vertical axis: 2 or 4 for height and 1 or 2 for weight,
	 * as chosen by computeRange.
	 */
	float tickStep = 2.0f;
	int visibleSpan = 5;
	float scrollFactor = 0;

	float spacing = 10;
	float labelGapA = 9;
	float labelGapB = 9;

	/**
	 * False until the first initialize. Until then onDraw draws only the default view and
	 * updateScrollOffset does nothing.
	 */
	boolean initialized = false;

	/**
	 * Horizontal drag offset in pixels. onTouch keeps x between minus the scroll limit and 0, so a
	 * negative x shows later ages. The y part is only ever reset.
	 */
	FloatPoint scrollOffset = new FloatPoint(0, 0);
	/**
	 * Pointer position from the previous touch event, so each ACTION_MOVE adds only the distance
	 * moved since then.
	 */
	FloatPoint touchPoint = new FloatPoint(0, 0);

	/**
	 * Plot corners built by computeOrigins. origin is the bottom-left corner where the axes meet,
	 * topLeft lies above it at topMargin, and bottomRight sits at the right margin on the axis
	 * line. They are null until the first layout and again after detach.
	 */
	FloatPoint origin;
	FloatPoint topLeft;
	FloatPoint bottomRight;

	/**
	 * Fractional column indices, recomputed every frame in onDraw, of the middle and the right
	 * edge of the visible area.
	 */
	float startMonth;
	float endMonth;
	float zeroMonth;

	/**
	 * The series now shown. selectSeries points these at the tables below instead of copying them.
	 */
	ArrayList<GrowthPoint> pointList;
	ArrayList<Float> normalValues;
	ArrayList<Float> lowerValues;
	ArrayList<Float> upperValues;

	/**
	 * Age of each column, in the same unit as current time minus birthday, each divided by 1000.
	 * ageLabels holds the matching caption for each column.
	 */
	ArrayList<Long> ages;
	ArrayList<String> ageLabels;

	/**
	 * Reference tables filled by loadData, each with 41 values, one per entry of ages. Low, Normal
	 * and High are drawn and labeled as the 3%, 50% and 97% curves.
	 */
	ArrayList<Float> boyHeightNormal;
	ArrayList<Float> boyHeightLow;
	ArrayList<Float> boyHeightHigh;

	ArrayList<Float> girlHeightNormal;
	ArrayList<Float> girlHeightLow;
	ArrayList<Float> girlHeightHigh;

	ArrayList<Float> boyWeightNormal;
	ArrayList<Float> boyWeightLow;
	ArrayList<Float> boyWeightHigh;

	ArrayList<Float> girlWeightNormal;
	ArrayList<Float> girlWeightLow;
	ArrayList<Float> girlWeightHigh;

	/**
	 * Measurement lists handed over by updateGrowthData. Height charts show boyPoints and weight
	 * charts show girlPoints.
	 */
	ArrayList<GrowthPoint> boyPoints;
	ArrayList<GrowthPoint> girlPoints;
	/**
	 * Birth time in milliseconds, divided by 1000 alongside System.currentTimeMillis() to get the
	 * current age.
	 */
	public long birthday;

	float pointRadius = 2;

	/**
	 * Upper limits for verticalScale, read from dimensions. computeRange may choose a smaller
	 * scale so the curves fit.
	 */
	float heightScale;
	float weightScale;

	float xLabelOffset = 0;
	float titleOffset = 0;
	String title;
	float axisLabelMargin = 0;
	/**
	 * Scratch bounds reused for every text measurement in onDraw, so each getTextBounds call
	 * overwrites the previous result.
	 */
	Rect textBounds = new Rect();
	float spareValue = 0;
	/**
	 * Pixel width from the first column up to one column before the current age, at least one
	 * column. It caps how far onTouch lets the chart scroll.
	 */
	float contentWidth = 0;
	DashPathEffect dashEffect = new DashPathEffect(new float[]{10, 5}, 0);

	/**
	 * Leaves the view unconfigured. init must be called before the first layout, since initialize
	 * reads the tables and the growthType that init sets.
	 */
	public GrowthGraphView(Context context) {
		super(context);
	}

	/**
	 * Starts with the boy height chart.
	 */
	public GrowthGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(GrowthType.GHEIGHT_B, GrowthScratch.GFINE);
	}

	/**
	 * Runs once, from the first onSizeChanged, when the real width and height are known.
	 * computeSize has to come before selectSeries because computeRange uses columnWidth and
	 * plotHeight. initialized is set only afterwards, so onDraw draws no chart until the geometry
	 * exists.
	 */
	private void initialize() {
		// initialize variables
		computeSize();
		computeOrigins();
		selectSeries();

		initialized = true;

		// Touch input is hooked up only now, since onTouch reads ages, columnWidth and plotWidth.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);
	}

	/**
	 * Turns a horizontal drag into scrollOffset.x and redraws. Vertical motion is ignored, and
	 * returning true keeps the rest of the gesture coming to this listener.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// getActionMasked strips the pointer index bits, so actions compare correctly during
		// multi-touch.
		final int action = event.getActionMasked();
		// A press only records where the drag starts.
		if (action == MotionEvent.ACTION_DOWN) {
			touchPoint.x = event.getX();
			touchPoint.y = event.getY();
		} else if (action == MotionEvent.ACTION_MOVE) {
			float x = event.getX();
			// update scrollOffset.
			scrollOffset.x += (x - touchPoint.x);
			// After adding the distance moved, the offset is clamped to at most 0, so the birth
			// column never moves right of the axis.
			scrollOffset.x = Math.min(scrollOffset.x, 0);
			// With 41 ages, the right end of the data lies 40.5 columns from the start.
			// Subtracting plotWidth, which is 6 columns, gives the furthest scroll that still
			// fills the plot: for columnWidth 100 that is 4050 minus 600, or 3450. contentWidth
			// can lower this so the view does not scroll far past the current age.
			float tx = (ages.size() - 1 + 0.5f) * columnWidth;
			tx = Math.max(0, (tx - plotWidth));
			float scrollLimit = Math.min(contentWidth, tx);
			scrollOffset.x = Math.max(0 - scrollLimit, scrollOffset.x);
			// Stores the new position so the next move adds only its own distance.
			touchPoint.x = event.getX();
			touchPoint.y = event.getY();
		}
		// Redraws after every event, including presses that changed nothing.
		invalidate();
		return true;
	}

	/**
	 * Reads every size and color from resources, styles the paints, loads the tables and stores
	 * the chart type. It computes no geometry and does not redraw; initialize and swithGraph do
	 * that. onAttachedToWindow calls it again to restyle recreated paints.
	 */
	public void init(GrowthType gtype, GrowthScratch gscratch) {

		// getDimension returns pixels, so every margin and size below is in pixels.
		backgroundColor = getResources().getColor(R.color.growth_chart_background);
		lineWidth = getResources().getDimension(R.dimen.growth_line_width);
		textPadding = getResources().getDimension(R.dimen.growth_text_padding);
		topMargin = getResources().getDimension(R.dimen.growth_top_margin);
		bottomMargin = getResources().getDimension(R.dimen.growth_bottom_margin);
		rightMargin = getResources().getDimension(R.dimen.growth_right_margin);
		leftMargin = getResources().getDimension(R.dimen.growth_left_margin);
		float linecsize = getResources().getDimension(R.dimen.growth_classic_line);
		float linedsize = getResources().getDimension(R.dimen.growth_dash_line);
		pointRadius = getResources().getDimension(R.dimen.growth_point_radius);
		axisPaint.setColor(0xFFBBBBBB);
		axisPaint.setAntiAlias(true);
		axisPaint.setStrokeWidth(linecsize);
		normalPaint.setColor(getResources().getColor(R.color.growth_line_normal));
		normalPaint.setAntiAlias(true);
		normalPaint.setStrokeWidth(linecsize);
		// The three reference curves are dashed, while userPaint below stays solid so that
		// measurements stand out.
		normalPaint.setPathEffect(dashEffect);
		lowerPaint.setColor(getResources().getColor(R.color.growth_line_low));
		lowerPaint.setAntiAlias(true);
		lowerPaint.setStrokeWidth(linecsize);
		lowerPaint.setPathEffect(dashEffect);
		upperPaint.setColor(getResources().getColor(R.color.growth_line_low));
		upperPaint.setAntiAlias(true);
		upperPaint.setStrokeWidth(linecsize);
		upperPaint.setPathEffect(dashEffect);
		userPaint.setColor(Color.rgb(0, 174, 227));
		userPaint.setAntiAlias(true);
		userPaint.setStrokeWidth(linedsize);
		borderPaint.setColor(0xFFBBBBBB);
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(linecsize);

		// Background fill used by onDraw to paint over curve parts that leave the plot area.
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStyle(Paint.Style.FILL);
		gridPaint.setColor(0xFFBBBBBB);
		gridPaint.setTextSize(getResources().getDimension(R.dimen.growth_text_height));
		gridPaint.setAntiAlias(true);

		titleOffset = getResources().getDimension(R.dimen.growth_title_offset);
		markPaint.setColor(0xFF515151);
		markPaint.setAntiAlias(true);
		markPaint.setTextSize(getResources().getDimension(R.dimen.growth_axis_text_height));

		labelPaint.setTextSize(getResources().getDimension(R.dimen.growth_axis_text_height));
		labelPaint.setColor(0xFFBBBBBB);
		labelPaint.setAntiAlias(true);
		xLabelOffset = getResources().getDimension(R.dimen.growth_axis_label_offset);

		titlePaint.setTextSize(getResources().getDimension(R.dimen.growth_title_text_height));
		titlePaint.setColor(0xFFBBBBBB);
		titlePaint.setAntiAlias(true);
		axisLabelMargin = getResources().getDimension(R.dimen.growth_axis_label_margin);
		heightScale = getResources().getDimension(R.dimen.growth_height_scale);
		weightScale = getResources().getDimension(R.dimen.growth_weight_scale);
		tickLength = getResources().getDimension(R.dimen.text_margin);
		// Called before growthType is stored. loadData fills only tables that are still null, so a
		// repeated init keeps the existing ones.
		loadData();
		this.growthType = gtype;
		this.scratch = gscratch;
		// Initial scale for the chosen type; computeRange replaces it once the plot size is known.
		if (growthType == GrowthType.GHEIGHT_B || growthType == GrowthType.GHEIGHT_G) {
			verticalScale = heightScale;
		} else {
			verticalScale = weightScale;
		}
	}

	/**
	 * Derives the plot area from the view size minus the margins and fixes six columns across it.
	 * For a plot 600 pixels wide a column is 100 pixels, and every x in the chart is a column
	 * index times this width.
	 */
	private void computeSize() {
		plotWidth = getWidth() - rightMargin - leftMargin;
		plotHeight = getHeight() - topMargin - bottomMargin;
		// six columns are visible at once
		columnWidth = plotWidth / 6;
	}

	/**
	 * Builds the three plot corners from the view size and margins as new objects, so it has to
	 * run again after onDetachedFromWindow nulls them.
	 */
	private void computeOrigins() {
		origin = new FloatPoint(leftMargin, getHeight() - bottomMargin);
		topLeft = new FloatPoint(origin.x, topMargin);
		bottomRight = new FloatPoint(getWidth() - rightMargin, origin.y);

	}

	/**
	 * Finds the value range of the selected series, then the tick step and vertical scale. It
	 * needs normalValues, columnWidth, plotHeight and birthday to be set, so it runs from
	 * selectSeries after computeSize.
	 */
	private void computeRange() {

		// Takes the last normal entry as the top of the range and the first as the bottom, then
		// widens the range with the ends of the low and high series where they are present.
		maxValue = normalValues.get(normalValues.size() - 1);
		minValue = normalValues.get(0);
		if (lowerValues != null && lowerValues.size() > 0) {
			maxValue = Math.max(maxValue, lowerValues.get(lowerValues.size() - 1));
		}
		if (lowerValues != null && lowerValues.size() > 0) {
			minValue = Math.min(minValue, lowerValues.get(0));
		}
		if (upperValues != null && upperValues.size() > 0) {
			maxValue = Math.max(maxValue, upperValues.get(upperValues.size() - 1));
		}
		if (upperValues != null && upperValues.size() > 0) {
			minValue = Math.min(minValue, upperValues.get(0));
		}
		// round the maximum value to a multiple of tick
		if (growthType == GrowthType.GHEIGHT_B || growthType == GrowthType.GHEIGHT_G) {
			// Height rounds the maximum up past the next multiple of 10 and the minimum down to a
			// multiple of 10: a maximum of 190.6 becomes 191, then 200, and a minimum of 44.7
			// becomes 40.
			maxValue = (int) (maxValue + 0.5);
			maxValue = ((int) maxValue / 10) * 10 + 10;
			minValue = (int) minValue;
			minValue = ((int) minValue / 10) * 10;
		} else {
			// Weight works in tenths so the same rounding lands on whole units. A maximum of
			// 101.36 becomes 1013.6, rounds to 1014, then 1020, and dividing by 10 gives 102. A
			// minimum of 2.26 becomes 22, then 20, then 2.
			maxValue = maxValue * 10;
			minValue = minValue * 10;
			maxValue = (int) (maxValue + 0.5);
			maxValue = ((int) maxValue / 10) * 10 + 10;
			minValue = (int)minValue;
			minValue = ((int) minValue / 10) * 10;
			maxValue = maxValue / 10;
			minValue = minValue / 10;
		}
		// Column count from birth to the current age, less one and at least one, times the column
		// width: a current index of 3.5 gives 2.5 columns.
		contentWidth = Math.max(timeToIndex(System.currentTimeMillis() / 1000 - birthday / 1000) - 1, 1) * columnWidth;
		// tws is the age six columns past contentWidth. rangeValue is the high-minus-low spread at
		// tws. range is the larger of two spans from a low value to a later high value. Both size
		// the vertical scale below.
		long tws = indexToTime(6 + contentWidth / columnWidth);
		float rangeValue = valueForPSD3(tws, growthType) - valueForNSD3(tws, growthType);
		float pospl = valueForNSD3(0, growthType);
		float poscur = valueForPSD3(ages.get(6), growthType);
		float negcur = valueForNSD3(indexToTime((contentWidth / columnWidth)), growthType);
		float range = Math.max(poscur - pospl, valueForPSD3(tws, growthType) - negcur);
		// Height picks a scale at which the spread fills at most 58% of the plot height and the
		// larger span at most 90%, never above heightScale. If the result is half of heightScale
		// or less, ticks go every 4 units instead of every 2.
		if (growthType == GrowthType.GHEIGHT_B || growthType == GrowthType.GHEIGHT_G) {
			tickStep = 2;
			float cvalue = Math.max(rangeValue, tickStep);
			verticalScale = Math.min(heightScale, plotHeight * 0.58f / cvalue);
			if (range > 0) {
				verticalScale = Math.min(verticalScale, plotHeight * 0.9f / range);
			}
			if (verticalScale <= heightScale / 2) {
				tickStep = 4;
			}
			// For height the final scale is a tenth of a column whatever the checks above found,
			// so those checks only set tickStep. With columnWidth 100, one unit is 10 pixels.
			verticalScale = columnWidth / 10;
		} else {
			// Weight keeps the computed scale. With a plot 600 high, a spread of 20 and a
			// weightScale of 20, 0.58 * 600 / 20 gives 17.4. A span of 25 allows 21.6, so the
			// scale stays 17.4, and since that is above 10, ticks stay at 1.
			tickStep = 1;
			float cvalue = Math.max(rangeValue, tickStep);
			verticalScale = Math.min(weightScale, plotHeight * 0.58f / cvalue);
			if (range > 0) {
				verticalScale = Math.min(verticalScale, plotHeight * 0.9f / range);
			}
			if (verticalScale <= weightScale / 2) {
				tickStep = 2;
			}
		}
	}

	/**
	 * Scrolls so the current age sits at 5.4 of the six visible columns, without moving before
	 * birth or past the last column. Before initialize it does nothing, since columnWidth and
	 * plotWidth are not real yet.
	 */
	private void updateScrollOffset() {
		// update scrollOffset.
		if (initialized) {
			// bring the current age into view near the right edge
			float d = Math.min(0, (5.3999996f - timeToIndex(System.currentTimeMillis() / 1000 - birthday / 1000)) * columnWidth);
			float tx = (ages.size() - 1 + 0.5f) * columnWidth;
			// For a current index of 10 and columnWidth 100, d is (5.4 - 10) * 100, about -460,
			// which puts column 10 at 540 pixels from the axis. Below index 5.4, d is 0. The lower
			// bound is the same furthest scroll that onTouch allows before contentWidth applies.
			scrollOffset.x = Math.max(d, 0 - (Math.max(0, tx - plotWidth)));
		}
	}

	/**
	 * Draws back to front: the today mark, the curves and the measurements, then background strips
	 * over the top and bottom margins that hide lines leaving the plot vertically. Next come the
	 * age labels and grid lines, then a strip left of the axis that hides anything scrolled past
	 * it, and finally the axes, value ticks and title. Reordering these steps would leave curves
	 * over the margins or labels.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (!initialized) {
			super.onDraw(canvas);
			return;
		}
		// Because scrollOffset.x is never above 0, startMonth is the column at the middle of the
		// visible area and endMonth the one at its right edge. Scrolled by -250 with columnWidth
		// 100, they are 5.5 and 8.5.
		startMonth = (float) (3 - (scrollOffset.x) / columnWidth);
		endMonth = (float) (6 - (scrollOffset.x) / columnWidth);
		zeroMonth = (float) (0 - (scrollOffset.x) / columnWidth);

		long startAge = indexToTime(startMonth);
		long endAge = indexToTime(endMonth);

		// The normal value at the middle column sets the baseline, and the three values at the
		// right edge place the percent labels.
		float baseLine = valueForNormal(startAge, growthType);
		float upperValue = valueForPSD3(endAge, growthType);
		float normalValue = valueForNormal(endAge, growthType);
		float lowerValue = valueForNSD3(endAge, growthType);

		// align
		float xCoord = topMargin + plotHeight / 2.0f;
		// Puts the normal curve at the middle column on the vertical center of the plot, since a
		// value v is drawn at baseLine - v * verticalScale.
		baseLine = xCoord + baseLine * verticalScale;
		// If the high curve at the right edge would rise above twice the top margin, the baseline
		// is pushed down until that point sits exactly there.
		if ((baseLine - upperValue * verticalScale) < topMargin * 2) {
			baseLine = topMargin * 2 + upperValue * verticalScale;
		}
		// Applied after the top check, so it wins over it. The horizontal axis never stands for a
		// value below 30 for height, or below 0 for weight.
		if (growthType == GrowthType.GHEIGHT_B || growthType == GrowthType.GHEIGHT_G) {
			float org = 30;
			if ((baseLine - org * verticalScale) < origin.y) {
				baseLine = origin.y + org * verticalScale;
			}
		} else {
			if ((baseLine - 0 * verticalScale) < origin.y) {
				baseLine = origin.y + 0 * verticalScale;
			}
		}
		// Screen x of column 0; every x in the chart is a column index times columnWidth plus this
		// offset.
		float offset = scrollOffset.x + leftMargin;

		int labelCount = ages.size();
		// mark the current age.
		float cindex = timeToIndex(System.currentTimeMillis() / 1000 - birthday / 1000);
		// No mark is drawn before the first column boundary. The line runs from the axis to the
		// top of the view, and the top strip drawn later hides the part above the plot. The
		// caption is centered on the line, two text heights above the axis.
		if (cindex >= 1) {
			float cindexx = (cindex) * columnWidth + offset;
			canvas.drawLine(cindexx, origin.y, cindexx, 0, markPaint);
			String todaystring = getResources().getString(R.string.growth_label_today);
			if (todaystring != null) {
				markPaint.getTextBounds(todaystring, 0, todaystring.length(), textBounds);
				canvas.drawText(todaystring, cindexx - textBounds.width() / 2, origin.y - textBounds.height() * 2, markPaint);
			}
		}
		// Each series is drawn as straight segments between adjacent columns, so n values give n -
		// 1 segments, and a series with one value or none draws no line.
		int cdv = normalValues.size();
		for (int i = 0; i < cdv - 1; i++) {
			float lowerLeft1 = baseLine - normalValues.get(i) * verticalScale;
			float upperRight1 = baseLine - normalValues.get(i + 1) * verticalScale;
			float xplotValue0 = i * columnWidth + offset;
			float xplotValue1 = (i + 1) * columnWidth + offset;

			canvas.drawLine(xplotValue0, lowerLeft1, xplotValue1, upperRight1, normalPaint);
		}
		if (cdv > 0) {
			// Percent labels are right-aligned at the plot edge, at the height of their curve at
			// endMonth, so they follow the curve while scrolling.
			float normalLabelHeight = baseLine - normalValue * verticalScale;
			labelPaint.getTextBounds("50%", 0, "50%".length(), textBounds);
			canvas.drawText("50%", leftMargin + plotWidth - textBounds.width(), normalLabelHeight - labelPaint.descent(), labelPaint);
		}
		// The low and high series may be null. A count of 0 skips both their segments and their
		// label.
		int lnt = lowerValues == null ? 0 : lowerValues.size();
		for (int i = 0; i < lnt - 1; i++) {
			float lowerLeft1 = baseLine - lowerValues.get(i) * verticalScale;
			float upperRight1 = baseLine - lowerValues.get(i + 1) * verticalScale;
			float xplotValue0 = i * columnWidth + offset;
			float xplotValue1 = (i + 1) * columnWidth + offset;
			canvas.drawLine(xplotValue0, lowerLeft1, xplotValue1, upperRight1, lowerPaint);
		}
		if (lnt > 0) {
			float lowerLabelHeight = baseLine - lowerValue * verticalScale;
			labelPaint.getTextBounds("3%", 0, "3%".length(), textBounds);
			canvas.drawText("3%", leftMargin + plotWidth - textBounds.width(), lowerLabelHeight - textBounds.height(), labelPaint);
		}
		int unt = upperValues == null ? 0 : upperValues.size();
		for (int i = 0; i < unt - 1; i++) {
			float lowerLeft1 = baseLine - upperValues.get(i) * verticalScale;
			float upperRight1 = baseLine - upperValues.get(i + 1) * verticalScale;
			float xplotValue0 = i * columnWidth + offset;
			float xplotValue1 = (i + 1) * columnWidth + offset;

			canvas.drawLine(xplotValue0, lowerLeft1, xplotValue1, upperRight1, upperPaint);
		}
		if (unt > 0) {
			float upperLabelHeight = baseLine - upperValue * verticalScale;
			labelPaint.getTextBounds("97%", 0, "97%".length(), textBounds);
			canvas.drawText("97%", leftMargin + plotWidth - textBounds.width(), upperLabelHeight - textBounds.height(), labelPaint);
		}
		// Measurements are placed by their time through timeToIndex, so they can fall between
		// columns. Each segment's end gets a dot and the first point gets one after the loop,
		// which gives every point one dot. A single point draws only its dot.
		int punt = pointList == null ? 0 : pointList.size();
		if (pointList != null && punt > 0) {
			for (int i = 0; i < punt - 1; i++) {
				GrowthPoint point = pointList.get(i);
				GrowthPoint point1 = pointList.get(i + 1);
				float lowerLeft1 = baseLine - point.value * verticalScale;
				float upperRight1 = baseLine - point1.value * verticalScale;
				float xplotValue0 = timeToIndex(point.time) * columnWidth + offset;
				float xplotValue1 = timeToIndex(point1.time) * columnWidth + offset;
				canvas.drawLine(xplotValue0, lowerLeft1, xplotValue1, upperRight1, userPaint);
				canvas.drawCircle(xplotValue1, upperRight1, pointRadius, userPaint);
			}
			GrowthPoint point = pointList.get(0);
			float lowerLeft1 = baseLine - point.value * verticalScale;
			float xplotValue0 = timeToIndex(point.time) * columnWidth + offset;
			canvas.drawCircle(xplotValue0, lowerLeft1, pointRadius, userPaint);
		}

		// Paints over everything above the plot and below the axis, clipping curves that left the
		// plot vertically without using a canvas clip.
		canvas.drawRect(0, 0, getWidth(), topLeft.y, backgroundPaint);
		canvas.drawRect(0, origin.y, getWidth(), getHeight(), backgroundPaint);
		// age labels along the horizontal axis.
		for (int i = 0; i < labelCount; i++) {
			// One label and grid line per entry of ages, shifted by the same offset as the curves
			// so they scroll together.
			float x = i * columnWidth;

			float labelBaseLine = origin.y + tickLength;
			x = x + offset;
			// Rounded to whole pixels so grid lines stay crisp.
			float plotX = (int) (x + 0.5f);
			// Column 0 gets no grid line because the vertical axis is drawn there.
			if (i != 0) {
				canvas.drawLine(plotX, topLeft.y, plotX, labelBaseLine, gridPaint);
			}
			String label = null;
			if (ageLabels != null && i < ageLabels.size()) {
				label = ageLabels.get(i);
			}
			// A missing or short ageLabels list falls back to the column number.
			if (label == null) {
				label = String.valueOf(i);
			}
			if (label != null && label.length() > 0) {
				labelPaint.getTextBounds(label, 0, label.length(), textBounds);
				// Labels are centered on their grid line, except the first, which starts at the
				// axis.
				if (i != 0) {
					plotX -= textBounds.width() / 2;
				}
				canvas.drawText(label, plotX, origin.y + xLabelOffset - labelPaint.ascent(), labelPaint);
			}
		}

		// Covers the left margin after the labels, so anything scrolled left of the axis
		// disappears, then draws both axes on top.
		canvas.drawRect(0, 0, origin.x, getHeight(), backgroundPaint);
		canvas.drawLine((int) topLeft.x, topLeft.y, (int) origin.x, origin.y, axisPaint);
		canvas.drawLine(origin.x, origin.y, bottomRight.x + rightMargin, bottomRight.y, axisPaint);

		// draw vertical axis tick labels.
		for (float i = 0; i <= maxValue * 1.5; i += tickStep) {
			String label = null;

			// Steps from 0 to 1.5 times maxValue and skips values whose y falls outside the plot.
			// Only labeled values get a grid line.
			float x = baseLine - i * verticalScale;
			if (x > origin.y || x < topLeft.y) {
				continue;
			}
			// Height labels multiples of 10 and weight labels multiples of 5, meaning the value
			// times 10 is divisible by 50. With tickStep 4 for height, only every 20 is reached.
			// With tickStep 2 for weight, 10 and 20 are labeled but 2 to 8 are not.
			if (growthType == GrowthType.GHEIGHT_B || growthType == GrowthType.GHEIGHT_G) {
				if ((int) (i) % 10 == 0) {
					label = String.valueOf((int) i);
				}
			} else {
				if ((int) (i * 10) % 50 == 0) {
					label = String.valueOf((int) (i));
				}
			}

			if (label != null) {
				canvas.drawLine(origin.x - tickLength, x, bottomRight.x, x, gridPaint);
				gridPaint.getTextBounds(label, 0, label.length(), textBounds);
				// Shifts by half of ascent plus descent so the middle of the text lines up with
				// the grid line.
				canvas.drawText(label, origin.x - tickLength * 2 - textBounds.width(), x - (gridPaint.ascent() + gridPaint.descent()) / 2, gridPaint);
			}

		}
		// Centered on the vertical axis just above the plot. title is set in selectSeries, which
		// has always run by the time the initialized check lets drawing reach here.
		titlePaint.getTextBounds(title, 0, title.length(), textBounds);
		canvas.drawText(title, topLeft.x - textBounds.width() / 2, topLeft.y - textBounds.height(), titlePaint);
	}

	/**
	 * Converts an age into a fractional column index by interpolating linearly between the two
	 * neighboring entries of ages. Ages of 0 or less give 0, and ages beyond the last entry give
	 * the last index, 40. For example, 7884086 lies between 5256057 and 10512115, giving 1 +
	 * 2628029 / 5256058, which is 1.5.
	 */
	private float timeToIndex(long date) {
		if (date <= 0) {
			return 0;
		}
		int index;
		// Linear search over the 41 entries for the first one at or above the age.
		for (index = 0; index < ages.size(); index++) {
			if (date <= ages.get(index)) {
				break;
			}
		}
		if (index == ages.size()) {

			return Math.max(ages.size() - 1, 0);
		}
		if (index == 0) {
			return 0;
		}
		long b = ages.get(index);
		long a = ages.get(index - 1);
		float v = index - 1 + (float) (date - a) / (b - a);
		return v;
	}

	/**
	 * Inverse of timeToIndex: clamps the whole part of the index to the table, then interpolates
	 * toward the next entry. An index of 1.5 gives 5256057 + 5256058 * 0.5 = 7884086. A negative
	 * index gives the first age, and anything past the end gives the last age.
	 */
	private long indexToTime(float index) {
		int indexA = (int) index;
		indexA = Math.min(indexA, ages.size() - 1);
		indexA = Math.max(indexA, 0);
		long value;
		value = ages.get(indexA);
		// Skipped when the index is whole or at the last entry, since there is no next entry to
		// interpolate toward.
		if (!(indexA >= index) && indexA != ages.size() - 1) {
			long value2 = ages.get(indexA + 1);
			value += (value2 - value) * (index - indexA);
		}
		return value;
	}

	/**
	 * Fills ages, ageLabels and the twelve reference tables, each only while it is null, so it can
	 * run again after onDetachedFromWindow without rebuilding the tables that were kept. ages and
	 * ageLabels are rebuilt together whenever ages is null. Every list ends with 41 entries.
	 */
	private void loadData() {
		if (ages == null) {
			ages = new ArrayList<Long>(61);
			ageLabels = new ArrayList<String>(61);
			ArrayList<String> labels = ageLabels;
			ArrayList<Long> a = ages;
			// Each age is paired with its caption from the string resources, in the same order,
			// since onDraw reads both lists by column index.
			a.add((long) 0);
			labels.add(getResources().getString(R.string.growth_label_in_born));
			a.add(5256057L);
			labels.add(getResources().getString(R.string.growth_label_month_mount, 2));
			a.add(10512115L);
			labels.add(getResources().getString(R.string.growth_label_month_mount, 4));
			a.add(15768172L);
			labels.add(getResources().getString(R.string.growth_label_half_year));
			a.add(23652258L);
			labels.add(getResources().getString(R.string.growth_label_month_mount, 9));
			a.add(31536344L);
			labels.add(getResources().getString(R.string.growth_label_year, 1));
			a.add(39420432L);
			labels.add(getResources().getString(R.string.growth_label_month_mount, 15));
			a.add(47304516L);
			labels.add(getResources().getString(R.string.growth_label_years, 1));
			a.add(55188604L);
			labels.add(getResources().getString(R.string.growth_label_month_mount, 21));
			a.add(63072688L);
			labels.add(getResources().getString(R.string.growth_label_year, 2));
			a.add(78840864L);
			labels.add(getResources().getString(R.string.growth_label_years, 2));
			a.add(94609032L);
			labels.add(getResources().getString(R.string.growth_label_year, 3));
			a.add(110377208L);
			labels.add(getResources().getString(R.string.growth_label_years, 3));
			a.add(126145376L);
			labels.add(getResources().getString(R.string.growth_label_year, 4));
			a.add(141913552L);
			labels.add(getResources().getString(R.string.growth_label_years, 4));
			a.add(157681728L);
			labels.add(getResources().getString(R.string.growth_label_year, 5));
			a.add(173449904L);
			labels.add(getResources().getString(R.string.growth_label_years, 5));
			a.add(189218064L);
			labels.add(getResources().getString(R.string.growth_label_year, 6));
			a.add(204986240L);
			labels.add(getResources().getString(R.string.growth_label_years, 6));
			a.add(220754416L);
			labels.add(getResources().getString(R.string.growth_label_year, 7));
			a.add(236522592L);
			labels.add(getResources().getString(R.string.growth_label_years, 7));
			a.add(252290752L);
			labels.add(getResources().getString(R.string.growth_label_year, 8));
			a.add(268058928L);
			labels.add(getResources().getString(R.string.growth_label_years, 8));
			a.add(283827104L);
			labels.add(getResources().getString(R.string.growth_label_year, 9));
			a.add(299595264L);
			labels.add(getResources().getString(R.string.growth_label_years, 9));
			a.add(315363456L);
			labels.add(getResources().getString(R.string.growth_label_year, 10));
			a.add(331131616L);
			labels.add(getResources().getString(R.string.growth_label_years, 10));
			a.add(346899808L);
			labels.add(getResources().getString(R.string.growth_label_year, 11));
			a.add(362667968L);
			labels.add(getResources().getString(R.string.growth_label_years, 11));
			a.add(378436128L);
			labels.add(getResources().getString(R.string.growth_label_year, 12));
			a.add(394204320L);
			labels.add(getResources().getString(R.string.growth_label_years, 12));
			a.add(409972480L);
			labels.add(getResources().getString(R.string.growth_label_year, 13));
			a.add(425740672L);
			labels.add(getResources().getString(R.string.growth_label_years, 13));
			a.add(441508832L);
			labels.add(getResources().getString(R.string.growth_label_year, 14));
			a.add(457276992L);
			labels.add(getResources().getString(R.string.growth_label_years, 14));
			a.add(473045184L);
			labels.add(getResources().getString(R.string.growth_label_year, 15));
			a.add(488813344L);
			labels.add(getResources().getString(R.string.growth_label_years, 15));
			a.add(504581504L);
			labels.add(getResources().getString(R.string.growth_label_year, 16));
			a.add(520349696L);
			labels.add(getResources().getString(R.string.growth_label_years, 16));
			a.add(536117856L);
			labels.add(getResources().getString(R.string.growth_label_year, 17));
			a.add(567654208L);
			labels.add(getResources().getString(R.string.growth_label_year, 18));
		}
		// Value tables follow in the same column order as ages. onDraw and the value lookups
		// assume that index i of every table belongs to ages[i].
		if (boyHeightNormal == null) {
			boyHeightNormal = new ArrayList<Float>(61);
			ArrayList<Float> a = boyHeightNormal;
			a.add((float) 50.4);
			a.add((float) 58.7);
			a.add((float) 64.6);
			a.add((float) 68.4);
			a.add((float) 72.6);
			a.add((float) 76.5);
			a.add((float) 79.8);
			a.add((float) 82.7);
			a.add((float) 85.6);
			a.add((float) 88.5);
			a.add((float) 93.3);
			a.add((float) 96.8);
			a.add((float) 100.6);
			a.add((float) 104.1);
			a.add((float) 107.7);
			a.add((float) 111.3);
			a.add((float) 114.7);
			a.add((float) 117.7);
			a.add((float) 120.7);
			a.add((float) 124);
			a.add((float) 127.1);
			a.add((float) 130);
			a.add((float) 132.7);
			a.add((float) 135.4);
			a.add((float) 137.9);
			a.add((float) 140.2);
			a.add((float) 142.6);
			a.add((float) 145.3);
			a.add((float) 148.4);
			a.add((float) 151.9);
			a.add((float) 155.6);
			a.add((float) 159.5);
			a.add((float) 163);
			a.add((float) 165.9);
			a.add((float) 168.2);
			a.add((float) 169.8);
			a.add((float) 171);
			a.add((float) 171.6);
			a.add((float) 172.1);
			a.add((float) 172.3);
			a.add((float) 172.7);
		}
		if (boyHeightLow == null) {
			boyHeightLow = new ArrayList<Float>(61);
			ArrayList<Float> a = boyHeightLow;
			a.add((float) 45.2);
			a.add((float) 52.2);
			a.add((float) 57.9);
			a.add((float) 61.4);
			a.add((float) 65.2);
			a.add((float) 68.6);
			a.add((float) 71.2);
			a.add((float) 73.6);
			a.add((float) 76);
			a.add((float) 78.3);
			a.add((float) 82.4);
			a.add((float) 85.6);
			a.add((float) 89.3);
			a.add((float) 92.5);
			a.add((float) 95.6);
			a.add((float) 98.7);
			a.add((float) 101.6);
			a.add((float) 104.1);
			a.add((float) 106.5);
			a.add((float) 109.2);
			a.add((float) 111.8);
			a.add((float) 114.1);
			a.add((float) 116.2);
			a.add((float) 118.3);
			a.add((float) 120.3);
			a.add((float) 122);
			a.add((float) 123.8);
			a.add((float) 125.7);
			a.add((float) 127.7);
			a.add((float) 130);
			a.add((float) 132.6);
			a.add((float) 136.3);
			a.add((float) 140.3);
			a.add((float) 144.3);
			a.add((float) 147.6);
			a.add((float) 150.1);
			a.add((float) 151.9);
			a.add((float) 152.9);
			a.add((float) 153.5);
			a.add((float) 154);
			a.add((float) 154.4);
		}
		if (boyHeightHigh == null) {
			boyHeightHigh = new ArrayList<Float>(61);
			ArrayList<Float> a = boyHeightHigh;
			a.add((float) 55.8);
			a.add((float) 65.7);
			a.add((float) 71.7);
			a.add((float) 75.8);
			a.add((float) 80.5);
			a.add((float) 85.0);
			a.add((float) 88.9);
			a.add((float) 92.4);
			a.add((float) 95.9);
			a.add((float) 99.5);
			a.add((float) 105.0);
			a.add((float) 108.7);
			a.add((float) 112.7);
			a.add((float) 116.5);
			a.add((float) 120.6);
			a.add((float) 124.7);
			a.add((float) 128.6);
			a.add((float) 132.1);
			a.add((float) 135.6);
			a.add((float) 139.6);
			a.add((float) 143.4);
			a.add((float) 146.8);
			a.add((float) 150.1);
			a.add((float) 153.3);
			a.add((float) 156.4);
			a.add((float) 159.2);
			a.add((float) 162.3);
			a.add((float) 165.8);
			a.add((float) 169.8);
			a.add((float) 174.5);
			a.add((float) 178.9);
			a.add((float) 183.0);
			a.add((float) 185.7);
			a.add((float) 187.4);
			a.add((float) 188.5);
			a.add((float) 189.3);
			a.add((float) 189.8);
			a.add((float) 190.1);
			a.add((float) 190.3);
			a.add((float) 190.5);
			a.add((float) 190.6);
		}
		if (boyWeightNormal == null) {
			boyWeightNormal = new ArrayList<Float>(61);
			ArrayList<Float> a = boyWeightNormal;
			a.add((float) 3.32);
			a.add((float) 5.68);
			a.add((float) 7.45);
			a.add((float) 8.41);
			a.add((float) 9.33);
			a.add((float) 10.05);
			a.add((float) 10.68);
			a.add((float) 11.29);
			a.add((float) 11.93);
			a.add((float) 12.54);
			a.add((float) 13.64);
			a.add((float) 14.65);
			a.add((float) 15.63);
			a.add((float) 16.64);
			a.add((float) 17.75);
			a.add((float) 18.98);
			a.add((float) 20.18);
			a.add((float) 21.26);
			a.add((float) 22.45);
			a.add((float) 24.06);
			a.add((float) 25.72);
			a.add((float) 27.33);
			a.add((float) 28.91);
			a.add((float) 30.46);
			a.add((float) 32.09);
			a.add((float) 33.74);
			a.add((float) 35.58);
			a.add((float) 37.69);
			a.add((float) 39.98);
			a.add((float) 42.49);
			a.add((float) 45.13);
			a.add((float) 48.08);
			a.add((float) 50.85);
			a.add((float) 53.37);
			a.add((float) 55.43);
			a.add((float) 57.08);
			a.add((float) 58.39);
			a.add((float) 59.35);
			a.add((float) 60.12);
			a.add((float) 60.68);
			a.add((float) 61.4);
		}
		if (boyWeightLow == null) {
			boyWeightLow = new ArrayList<Float>(61);
			ArrayList<Float> a = boyWeightLow;
			a.add((float) 2.26);
			a.add((float) 3.94);
			a.add((float) 5.25);
			a.add((float) 5.97);
			a.add((float) 6.67);
			a.add((float) 7.21);
			a.add((float) 7.68);
			a.add((float) 8.13);
			a.add((float) 8.61);
			a.add((float) 9.06);
			a.add((float) 9.86);
			a.add((float) 10.61);
			a.add((float) 11.31);
			a.add((float) 12.01);
			a.add((float) 12.74);
			a.add((float) 13.5);
			a.add((float) 14.18);
			a.add((float) 14.74);
			a.add((float) 15.30);
			a.add((float) 16.01);
			a.add((float) 16.7);
			a.add((float) 17.33);
			a.add((float) 17.93);
			a.add((float) 18.53);
			a.add((float) 19.17);
			a.add((float) 19.81);
			a.add((float) 20.55);
			a.add((float) 21.41);
			a.add((float) 22.35);
			a.add((float) 23.37);
			a.add((float) 24.55);
			a.add((float) 26.21);
			a.add((float) 28.16);
			a.add((float) 30.4);
			a.add((float) 32.59);
			a.add((float) 34.59);
			a.add((float) 36.33);
			a.add((float) 37.67);
			a.add((float) 38.77);
			a.add((float) 39.58);
			a.add((float) 40.65);
		}
		if (boyWeightHigh == null) {
			boyWeightHigh = new ArrayList<Float>(61);
			ArrayList<Float> a = boyWeightHigh;
			a.add((float) 4.66);
			a.add((float) 7.97);
			a.add((float) 10.39);
			a.add((float) 11.72);
			a.add((float) 12.99);
			a.add((float) 14.0);
			a.add((float) 14.88);
			a.add((float) 15.75);
			a.add((float) 16.66);
			a.add((float) 17.54);
			a.add((float) 19.13);
			a.add((float) 20.64);
			a.add((float) 22.13);
			a.add((float) 23.73);
			a.add((float) 25.61);
			a.add((float) 27.85);
			a.add((float) 30.22);
			a.add((float) 32.57);
			a.add((float) 35.41);
			a.add((float) 39.5);
			a.add((float) 43.99);
			a.add((float) 48.57);
			a.add((float) 53.08);
			a.add((float) 57.30);
			a.add((float) 61.37);
			a.add((float) 65.08);
			a.add((float) 68.71);
			a.add((float) 72.39);
			a.add((float) 76.17);
			a.add((float) 80.35);
			a.add((float) 84.72);
			a.add((float) 89.42);
			a.add((float) 93.50);
			a.add((float) 96.80);
			a.add((float) 99.00);
			a.add((float) 100.29);
			a.add((float) 100.96);
			a.add((float) 101.25);
			a.add((float) 101.36);
			a.add((float) 101.39);
			a.add((float) 101.36);
		}
		if (girlHeightNormal == null) {
			girlHeightNormal = new ArrayList<Float>(61);
			ArrayList<Float> a = girlHeightNormal;
			a.add((float) 49.7);
			a.add((float) 57.4);
			a.add((float) 63.1);
			a.add((float) 66.8);
			a.add((float) 71.0);
			a.add((float) 75.0);
			a.add((float) 78.5);
			a.add((float) 81.5);
			a.add((float) 84.4);
			a.add((float) 87.2);
			a.add((float) 92.1);
			a.add((float) 95.6);
			a.add((float) 99.4);
			a.add((float) 103.1);
			a.add((float) 106.7);
			a.add((float) 110.2);
			a.add((float) 113.5);
			a.add((float) 116.6);
			a.add((float) 119.4);
			a.add((float) 122.5);
			a.add((float) 125.6);
			a.add((float) 128.5);
			a.add((float) 131.3);
			a.add((float) 134.1);
			a.add((float) 137.0);
			a.add((float) 140.1);
			a.add((float) 143.3);
			a.add((float) 146.6);
			a.add((float) 149.7);
			a.add((float) 152.4);
			a.add((float) 154.6);
			a.add((float) 156.3);
			a.add((float) 157.6);
			a.add((float) 158.6);
			a.add((float) 159.4);
			a.add((float) 159.8);
			a.add((float) 160.1);
			a.add((float) 160.1);
			a.add((float) 160.2);
			a.add((float) 160.3);
			a.add((float) 160.6);
		}
		if (girlHeightLow == null) {
			girlHeightLow = new ArrayList<Float>(61);
			ArrayList<Float> a = girlHeightLow;
			a.add((float) 44.7);
			a.add((float) 51.1);
			a.add((float) 56.7);
			a.add((float) 60.1);
			a.add((float) 63.7);
			a.add((float) 67.2);
			a.add((float) 70.2);
			a.add((float) 72.8);
			a.add((float) 75.1);
			a.add((float) 77.3);
			a.add((float) 81.4);
			a.add((float) 84.7);
			a.add((float) 88.4);
			a.add((float) 91.7);
			a.add((float) 94.8);
			a.add((float) 97.8);
			a.add((float) 100.7);
			a.add((float) 103.2);
			a.add((float) 105.5);
			a.add((float) 108.0);
			a.add((float) 110.4);
			a.add((float) 112.7);
			a.add((float) 115.0);
			a.add((float) 117.0);
			a.add((float) 119.1);
			a.add((float) 121.5);
			a.add((float) 123.9);
			a.add((float) 126.9);
			a.add((float) 129.9);
			a.add((float) 133.0);
			a.add((float) 135.9);
			a.add((float) 138.2);
			a.add((float) 140.10);
			a.add((float) 141.5);
			a.add((float) 142.6);
			a.add((float) 143.3);
			a.add((float) 143.7);
			a.add((float) 143.7);
			a.add((float) 143.8);
			a.add((float) 144.0);
			a.add((float) 144.4);
		}
		if (girlHeightHigh == null) {
			girlHeightHigh = new ArrayList<Float>(61);
			ArrayList<Float> a = girlHeightHigh;
			a.add((float) 55.0);
			a.add((float) 64.0);
			a.add((float) 70.0);
			a.add((float) 74.0);
			a.add((float) 78.9);
			a.add((float) 83.4);
			a.add((float) 87.4);
			a.add((float) 91.0);
			a.add((float) 94.5);
			a.add((float) 98.0);
			a.add((float) 103.8);
			a.add((float) 107.4);
			a.add((float) 111.3);
			a.add((float) 115.3);
			a.add((float) 119.5);
			a.add((float) 123.4);
			a.add((float) 127.2);
			a.add((float) 130.8);
			a.add((float) 134.2);
			a.add((float) 137.9);
			a.add((float) 141.5);
			a.add((float) 144.9);
			a.add((float) 148.4);
			a.add((float) 151.8);
			a.add((float) 155.4);
			a.add((float) 159.2);
			a.add((float) 163.0);
			a.add((float) 166.7);
			a.add((float) 169.6);
			a.add((float) 171.8);
			a.add((float) 173.3);
			a.add((float) 174.3);
			a.add((float) 175.0);
			a.add((float) 175.5);
			a.add((float) 175.9);
			a.add((float) 176.2);
			a.add((float) 176.4);
			a.add((float) 176.4);
			a.add((float) 176.4);
			a.add((float) 176.5);
			a.add((float) 176.6);
		}
		if (girlWeightNormal == null) {
			girlWeightNormal = new ArrayList<Float>(61);
			ArrayList<Float> a = girlWeightNormal;
			a.add((float) 3.21);
			a.add((float) 5.21);
			a.add((float) 6.83);
			a.add((float) 7.77);
			a.add((float) 8.69);
			a.add((float) 9.4);
			a.add((float) 10.02);
			a.add((float) 10.65);
			a.add((float) 11.3);
			a.add((float) 11.92);
			a.add((float) 13.05);
			a.add((float) 14.13);
			a.add((float) 15.16);
			a.add((float) 16.17);
			a.add((float) 17.22);
			a.add((float) 18.26);
			a.add((float) 19.33);
			a.add((float) 20.37);
			a.add((float) 21.44);
			a.add((float) 22.64);
			a.add((float) 23.93);
			a.add((float) 25.25);
			a.add((float) 26.67);
			a.add((float) 28.19);
			a.add((float) 29.87);
			a.add((float) 31.76);
			a.add((float) 33.80);
			a.add((float) 36.10);
			a.add((float) 38.40);
			a.add((float) 40.77);
			a.add((float) 42.89);
			a.add((float) 44.79);
			a.add((float) 46.42);
			a.add((float) 47.83);
			a.add((float) 48.97);
			a.add((float) 49.82);
			a.add((float) 50.45);
			a.add((float) 50.81);
			a.add((float) 51.07);
			a.add((float) 51.20);
			a.add((float) 51.41);
		}
		if (girlWeightLow == null) {
			girlWeightLow = new ArrayList<Float>(61);
			ArrayList<Float> a = girlWeightLow;
			a.add((float) 2.26);
			a.add((float) 3.72);
			a.add((float) 4.93);
			a.add((float) 5.64);
			a.add((float) 6.34);
			a.add((float) 6.87);
			a.add((float) 7.34);
			a.add((float) 7.79);
			a.add((float) 8.26);
			a.add((float) 8.7);
			a.add((float) 9.48);
			a.add((float) 10.23);
			a.add((float) 10.95);
			a.add((float) 11.62);
			a.add((float) 12.3);
			a.add((float) 12.93);
			a.add((float) 13.54);
			a.add((float) 14.11);
			a.add((float) 14.66);
			a.add((float) 15.27);
			a.add((float) 15.89);
			a.add((float) 16.51);
			a.add((float) 17.14);
			a.add((float) 17.79);
			a.add((float) 18.49);
			a.add((float) 19.29);
			a.add((float) 20.23);
			a.add((float) 21.46);
			a.add((float) 22.89);
			a.add((float) 24.58);
			a.add((float) 26.32);
			a.add((float) 28.11);
			a.add((float) 29.81);
			a.add((float) 31.38);
			a.add((float) 32.73);
			a.add((float) 33.78);
			a.add((float) 34.59);
			a.add((float) 35.06);
			a.add((float) 35.4);
			a.add((float) 35.57);
			a.add((float) 35.85);
		}
		if (girlWeightHigh == null) {
			girlWeightHigh = new ArrayList<Float>(61);
			ArrayList<Float> a = girlWeightHigh;
			a.add((float) 4.65);
			a.add((float) 7.46);
			a.add((float) 9.66);
			a.add((float) 10.93);
			a.add((float) 12.18);
			a.add((float) 13.15);
			a.add((float) 14.02);
			a.add((float) 14.90);
			a.add((float) 15.85);
			a.add((float) 16.77);
			a.add((float) 18.47);
			a.add((float) 20.10);
			a.add((float) 21.69);
			a.add((float) 23.30);
			a.add((float) 25.04);
			a.add((float) 26.87);
			a.add((float) 28.89);
			a.add((float) 30.94);
			a.add((float) 33.14);
			a.add((float) 35.75);
			a.add((float) 38.65);
			a.add((float) 41.74);
			a.add((float) 45.24);
			a.add((float) 49.19);
			a.add((float) 53.77);
			a.add((float) 58.92);
			a.add((float) 64.24);
			a.add((float) 69.27);
			a.add((float) 72.8);
			a.add((float) 75.32);
			a.add((float) 77.05);
			a.add((float) 78.17);
			a.add((float) 78.87);
			a.add((float) 79.27);
			a.add((float) 79.48);
			a.add((float) 79.6);
			a.add((float) 79.68);
			a.add((float) 79.77);
			a.add((float) 79.86);
			a.add((float) 79.95);
			a.add((float) 79.9);
		}
	}

	/**
	 * Points the shown series and title at the tables for growthType, then recomputes range and
	 * scale. Height charts show boyPoints and weight charts girlPoints, as in updateGrowthData. A
	 * type matching no branch keeps the previous series.
	 */
	private void selectSeries() {
		if (growthType == GrowthType.GHEIGHT_B) {
			pointList = boyPoints;
			normalValues = boyHeightNormal;
			lowerValues = boyHeightLow;
			upperValues = boyHeightHigh;
			title = getResources().getString(R.string.growth_chart_baby_height);
		} else if (growthType == GrowthType.GWEIGHT_B) {
			pointList = girlPoints;
			normalValues = boyWeightNormal;
			lowerValues = boyWeightLow;
			upperValues = boyWeightHigh;
			title = getResources().getString(R.string.growth_chart_baby_weight);
		} else if (growthType == GrowthType.GHEIGHT_G) {
			pointList = boyPoints;
			normalValues = girlHeightNormal;
			lowerValues = girlHeightLow;
			upperValues = girlHeightHigh;
			title = getResources().getString(R.string.growth_chart_baby_height);
		} else if (growthType == GrowthType.GWEIGHT_G) {
			pointList = girlPoints;
			normalValues = girlWeightNormal;
			lowerValues = girlWeightLow;
			upperValues = girlWeightHigh;
			title = getResources().getString(R.string.growth_chart_baby_weight);
		}
		// Must follow the assignments above, since computeRange reads the series just chosen.
		computeRange();
		float b = normalValues.size();
		b -= 6;
		scrollFactor = (maxValue - minValue - plotHeight / verticalScale) / (b * columnWidth);
		scrollFactor = Math.max(scrollFactor, 0);
	}

	/**
	 * Keeps references to both lists and shows the one matching the chart type. The view scrolls
	 * to the current age only while the offset is exactly 0, meaning the user has not scrolled,
	 * and redraws only after initialize, since onDraw skips the chart until then.
	 */
	public void updateGrowthData(ArrayList<GrowthPoint> boys, ArrayList<GrowthPoint> girls) {
		boyPoints = boys;
		girlPoints = girls;
		if (growthType == GrowthType.GHEIGHT_B || growthType == GrowthType.GHEIGHT_G) {
			pointList = boyPoints;
		} else if (growthType == GrowthType.GWEIGHT_B || growthType == GrowthType.GWEIGHT_G) {
			pointList = girlPoints;
		}
		if (scrollOffset.x == 0) {
			updateScrollOffset();
		}
		if (initialized) {
			invalidate();
		}
	}

	/**
	 * Switches the chart type: resets the scroll, reselects the series and range, scrolls to the
	 * current age and redraws. Passing the current type does nothing. The view has to be laid out
	 * first, since selectSeries uses the plot size.
	 */
	public void swithGraph(GrowthType gt) {
		if (growthType != gt) {
			growthType = gt;
			scrollOffset.x = 0;
			scrollOffset.y = 0;
			selectSeries();
			updateScrollOffset();
			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only the first layout, coming from 0 by 0, runs initialize; later size changes keep the
		// geometry computed then.
		if (oldw == 0 && oldh == 0) {
			initialize();
		}
	}

	/**
	 * Rebuilds the paints, tables and plot geometry that onDetachedFromWindow dropped, so that a
	 * reattached view can draw again. Nothing is rebuilt after unInit.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// axisPaint is null only after detaching or unInit, a set growthType means init has run
		// before, and scrollOffset is non-null only when unInit has not run.
		if (axisPaint == null && growthType != null && scrollOffset != null) {
			axisPaint = new Paint();
			normalPaint = new Paint();
			userPaint = new Paint();
			backgroundPaint = new Paint();
			gridPaint = new Paint();
			markPaint = new Paint();
			labelPaint = new Paint();
			titlePaint = new Paint();
			// init also restyles lowerPaint and upperPaint, which were kept, and reloads the
			// nulled tables.
			init(growthType, scratch);
			// Only a view that was laid out rebuilds its corners and series. computeSize is not
			// rerun, since the plot size fields survive detaching.
			if (initialized) {
				computeOrigins();
				selectSeries();
			}
		}
	}

	/**
	 * Only some fields are nulled here. For example, lowerPaint, the girl tables and the growth
	 * points remain, and onAttachedToWindow rebuilds the rest when the view is reattached.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		axisPaint = null;
		normalPaint = null;
		userPaint = null;
		backgroundPaint = null;
		gridPaint = null;
		markPaint = null;
		labelPaint = null;
		titlePaint = null;
		pointList = null;
		normalValues = null;
		lowerValues = null;
		upperValues = null;
		// ageLabels stays set, but loadData rebuilds both lists whenever ages is null.
		ages = null;
		boyHeightNormal = null;
		boyHeightLow = null;
		boyHeightHigh = null;
		boyWeightNormal = null;
		boyWeightLow = null;
		boyWeightHigh = null;
		origin = null;
		topLeft = null;
		bottomRight = null;
	}

	/**
	 * Releases all data and paints. clear() empties each list before dropping it, which also
	 * empties the lists handed to updateGrowthData and the tables behind normalValues, lowerValues
	 * and upperValues. Afterwards scrollOffset and touchPoint are null, so the view must not be
	 * touched, drawn or set up again, and onAttachedToWindow will not rebuild it.
	 */
	public void unInit() {
		if (pointList != null) {
			pointList.clear();
			pointList = null;
		}
		if (this.normalValues != null) {
			this.normalValues.clear();
			this.normalValues = null;
		}
		if (lowerValues != null) {
			lowerValues.clear();
			lowerValues = null;
		}
		if (upperValues != null) {
			upperValues.clear();
			upperValues = null;
		}
		if (ages != null) {
			ages.clear();
			ages = null;
		}
		if (ageLabels != null) {
			ageLabels.clear();
			ageLabels = null;
		}
		if (boyHeightNormal != null) {
			boyHeightNormal.clear();
			boyHeightNormal = null;
		}
		if (boyHeightLow != null) {
			boyHeightLow.clear();
			boyHeightLow = null;
		}
		if (boyHeightHigh != null) {
			boyHeightHigh.clear();
			boyHeightHigh = null;
		}
		if (girlHeightNormal != null) {
			girlHeightNormal.clear();
			girlHeightNormal = null;
		}
		if (girlHeightLow != null) {
			girlHeightLow.clear();
			girlHeightLow = null;
		}
		if (girlHeightHigh != null) {
			girlHeightHigh.clear();
			girlHeightHigh = null;
		}
		if (boyWeightNormal != null) {
			boyWeightNormal.clear();
			boyWeightNormal = null;
		}
		if (boyWeightLow != null) {
			boyWeightLow.clear();
			boyWeightLow = null;
		}
		if (boyWeightHigh != null) {
			boyWeightHigh.clear();
			boyWeightHigh = null;
		}
		if (girlWeightNormal != null) {
			girlWeightNormal.clear();
			girlWeightNormal = null;
		}
		if (girlWeightLow != null) {
			girlWeightLow.clear();
			girlWeightLow = null;
		}
		if (girlWeightHigh != null) {
			girlWeightHigh.clear();
			girlWeightHigh = null;
		}
		if (boyPoints != null) {
			boyPoints.clear();
			boyPoints = null;
		}
		if (girlPoints != null) {
			girlPoints.clear();
			girlPoints = null;
		}
		dashEffect = null;
		axisPaint = null;
		normalPaint = null;
		lowerPaint = null;
		upperPaint = null;
		userPaint = null;
		backgroundPaint = null;
		gridPaint = null;
		markPaint = null;
		labelPaint = null;
		titlePaint = null;
		borderPaint = null;
		scrollOffset = null;
		touchPoint = null;
	}

	/**
	 * Returns the low-curve value at an age for the given type, interpolated between the table
	 * entries around the age's column index, or 0 for an unknown type or an empty table. loadData
	 * runs first, so the lookup also works after onDetachedFromWindow nulled the tables.
	 */
	public float valueForNSD3(long age, GrowthType type) {
		loadData();
		ArrayList<Float> vs = null;
		if (type == GrowthType.GHEIGHT_B) {
			vs = boyHeightLow;
		} else if (type == GrowthType.GWEIGHT_B) {
			vs = boyWeightLow;
		} else if (type == GrowthType.GHEIGHT_G) {
			vs = girlHeightLow;
		} else if (type == GrowthType.GWEIGHT_G) {
			vs = girlWeightLow;
		}
		if (vs != null && vs.size() >= 1) {
			float index = timeToIndex(age);
			int maxIndex;
			float rvalue;
			maxIndex = (int) index;

			if (maxIndex < 0) {
				return 0;
			}
			// Clamped so that an age past the table reads the last entry. Its fraction is then 0,
			// so no interpolation happens.
			maxIndex = Math.min(maxIndex, ages.size() - 1);

			float v0 = vs.get(maxIndex);
			float f = index - maxIndex;
			// Interpolates only inside the table. At index 1.5 in the boy height low table this
			// gives 52.2 + (57.9 - 52.2) * 0.5 = 55.05.
			if (f != 0 && maxIndex < vs.size() - 1) {
				float v1 = vs.get(maxIndex + 1);
				rvalue = v0 + (v1 - v0) * f;
			} else {
				rvalue = v0;
			}

			return rvalue;
		} else {
			return 0;
		}
	}

	/**
	 * Same lookup as valueForNSD3 on the high tables. onDraw and computeRange use it for the top
	 * curve and the range spread.
	 */
	public float valueForPSD3(long age, GrowthType type) {
		loadData();
		ArrayList<Float> vs = null;
		if (type == GrowthType.GHEIGHT_B) {
			vs = boyHeightHigh;
		} else if (type == GrowthType.GWEIGHT_B) {
			vs = boyWeightHigh;
		} else if (type == GrowthType.GHEIGHT_G) {
			vs = girlHeightHigh;
		} else if (type == GrowthType.GWEIGHT_G) {
			vs = girlWeightHigh;
		}
		int maxIndex;
		float rvalue;
		if (vs != null && vs.size() >= 1) {
			float index = timeToIndex(age);
			maxIndex = (int) index;
			if (maxIndex < 0) {
				return 0;
			}
			maxIndex = Math.min(maxIndex, ages.size() - 1);

			float v0 = vs.get(maxIndex);
			float f = index - maxIndex;
			if (f != 0 && maxIndex < vs.size() - 1) {
				float v1 = vs.get(maxIndex + 1);
				rvalue = v0 + (v1 - v0) * f;
			} else {
				rvalue = v0;
			}
			return rvalue;
		} else {
			return 0;
		}
	}

	/**
	 * Same lookup on the normal tables. For a boy height chart, age 7884086 is index 1.5, giving
	 * 58.7 + (64.6 - 58.7) * 0.5 = 61.65.
	 */
	public float valueForNormal(long age, GrowthType type) {
		loadData();
		ArrayList<Float> vs = null;
		if (type == GrowthType.GHEIGHT_B) {
			vs = boyHeightNormal;
		} else if (type == GrowthType.GWEIGHT_B) {
			vs = boyWeightNormal;
		} else if (type == GrowthType.GHEIGHT_G) {
			vs = girlHeightNormal;
		} else if (type == GrowthType.GWEIGHT_G) {
			vs = girlWeightNormal;
		}
		float rvalue;
		int maxIndex;
		if (vs != null && vs.size() >= 1) {
			float index = timeToIndex(age);
			maxIndex = (int) index;
			if (maxIndex < 0) {
				return 0;
			}
			maxIndex = Math.min(maxIndex, ages.size() - 1);

			float v0 = vs.get(maxIndex);
			float f = index - maxIndex;
			if (f != 0 && maxIndex < vs.size() - 1) {
				float v1 = vs.get(maxIndex + 1);
				rvalue = v0 + (v1 - v0) * f;
			} else {
				rvalue = v0;
			}
			return rvalue;
		} else {
			return 0;
		}
	}
}
