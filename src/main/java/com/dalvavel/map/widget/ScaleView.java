/*
 * Draws a map scale bar whose label and length track the distance currently shown by a MyMapView.
 * refreshScaleView needs setMapView called first. It measures the map distance covered by maxWidth
 * pixels from this view's position and picks the largest preset step in SCALES that fits. It then
 * stores that step's label, shrinks the bar width in proportion and redraws. onDraw paints the
 * label centred over a bracket-shaped bar scaleWidth pixels long.
 */
package com.dalvavel.map.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.dalvavel.map.utils.CommonUtils;

public class ScaleView extends View {
	private Context context;
	/**
	 * Bar length in pixels as drawn; the initial 80 is used until refreshScaleView replaces it,
	 * and unlike maxWidth it is not converted from dp.
	 */
	private int scaleWidth = 80;
	/**
	 * Upper bound for the bar: 80 dp, turned into pixels in the three-argument constructor that
	 * both other constructors chain to.
	 */
	private int maxWidth = 80;
	private int scaleHeight = 8;
	private int textColor = Color.BLACK;
	private String text = "10米";
	private int textSize = 12;
	private int scaleSpaceText = 8;
	/**
	 * Map distance spanned by maxWidth pixels, measured in the utmk spatial reference; written by
	 * refreshMaxLengthDistance, read by getShowDistance and used as the divisor in
	 * refreshScaleView.
	 */
	private double maxDISTANCE;

	/**
	 * Ascending steps paired index by index with SCALE_DESCS; getShowDistance relies on this order
	 * and on both arrays holding 18 entries.
	 */
	private final int[] SCALES = { 10, 20, 50, 100, 200, 500, 1000, 2000, 5000,
			10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000,
			2000000 };
	private final String[] SCALE_DESCS = { "10米", "20米", "50米", "100米", "200米",
			"500米", "1公里", "2公里", "5公里", "10公里", "20公里", "25公里", "50公里",
			"100公里", "200公里", "500公里", "1000公里", "2000公里" };

	private Paint mPaint = new Paint();

	private MyMapView mapView;

	public void setMapView(MyMapView mapView) {
		this.mapView = mapView;
	}

	public ScaleView(Context context) {
		this(context, null);
		this.context = context;
	}

	public ScaleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public ScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		maxWidth = CommonUtils.dp2px(context, maxWidth);
	}

	/**
	 * Must run before getShowDistance, since both later steps of refreshScaleView read the
	 * maxDISTANCE it writes.
	 */
	void refreshMaxLengthDistance() {
		Log.d("test", "ScaleX" + this.getX() + "Y" + this.getY());
		Point startPoint = new Point(this.getX(), this.getY());
		startPoint = mapView.toMapPoint(startPoint);
		// Both ends share the view's y and lie maxWidth pixels apart, so the measured span is
		// horizontal only.
		Point endPoint = new Point(this.getX() + maxWidth, this.getY());
		endPoint = mapView.toMapPoint(endPoint);
		maxDISTANCE = GeometryEngine.distance(startPoint, endPoint,
				MyMapView.utmkSpatialReference);
		Log.d("test", "maxDISTANCE" + maxDISTANCE + "Y" + this.getY());
	}

	// Picks the largest scale step that fits into the maximum bar length
	double getShowDistance() {
		int i = 0;

		// The loop stops at the first step larger than maxDISTANCE, so i - 1 indexes the largest
		// step not exceeding it. With 730, every step up to 500 passes and 1000 breaks at i = 6,
		// so 500 is returned. From 2000000 upward the loop runs out at i = 18 and 2000000 is
		// returned.
		for (i = 0; i < SCALES.length; i++) {
			if (maxDISTANCE < SCALES[i])
				break;
		}
		// Below 10 the loop breaks at once; forcing i to 1 still returns 10, so the bar then comes
		// out longer than maxWidth.
		if (i == 0)
			i = 1;
		// The label changes as a side effect here, so this has to run before the redraw for text
		// and bar length to agree.
		setText(SCALE_DESCS[i - 1]);
		return SCALES[i - 1];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = scaleWidth;
		Log.d("test", "widthDP" + width);
		mPaint.setColor(textColor);
		mPaint.setAntiAlias(true);
		// textSize is in sp and converted on every draw, which is why setTextSize only needs an
		// invalidate to take effect.
		int picTextSize = CommonUtils.sp2px(context, textSize);
		mPaint.setTextSize(picTextSize);
		float textWidth = mPaint.measureText(text);
		Log.d("test", "text" + text);
		// The baseline sits at picTextSize, keeping the text in the top band; the x offset goes
		// negative when the label is wider than the bar, so it overhangs both ends equally.
		canvas.drawText(text, (width - textWidth) / 2, picTextSize, mPaint);
		Paint linePaint = new Paint();
		linePaint.setColor(Color.BLACK);
		linePaint.setStrokeWidth(3);
		// Two end ticks and a base line form an upward-open bracket of scaleHeight pixels,
		// starting at the text baseline.
		canvas.drawLine(0, picTextSize, 0, scaleHeight + picTextSize, linePaint);
		canvas.drawLine(width, picTextSize, width, scaleHeight + picTextSize,
				linePaint);
		canvas.drawLine(0, scaleHeight + picTextSize, width, scaleHeight
				+ picTextSize, linePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private int getWidthSize(int widthMeasureSpec) {
		int size = MeasureSpec.getSize(widthMeasureSpec);
		return size;
	}

	private int getHeightSize(int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int height = 0;
		switch (mode) {
		case MeasureSpec.AT_MOST:
			height = textSize + scaleSpaceText + scaleHeight;
			break;
		case MeasureSpec.UNSPECIFIED:
			height = Math.max(textSize + scaleSpaceText + scaleHeight,
					MeasureSpec.getSize(heightMeasureSpec));
			break;
		case MeasureSpec.EXACTLY:
			height = MeasureSpec.getSize(heightMeasureSpec);
			break;
		}
		return height;
	}

	public void setScaleWidth(int scaleWidth) {
		this.scaleWidth = scaleWidth;
	}

	private void setText(String text) {
		this.text = text;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		invalidate();
	}

	public void refreshScaleView() {
		if (mapView == null) {
			throw new NullPointerException(
					"you can call setMapView(MapView mapView) at first");
		} else {

			refreshMaxLengthDistance();
			// Worked numbers: maxWidth 240 px and maxDISTANCE 730 give step 500 and a width of 500
			// * 240 / 730, truncated to 164 px. A maxDISTANCE of 0 makes the double quotient
			// infinite, which the int cast turns into Integer.MAX_VALUE.
			setScaleWidth((int) (getShowDistance() * maxWidth / maxDISTANCE));
			Log.d("test", "scaleWidth" + this.scaleWidth);
			invalidate();
		}
	}
}
