/*
 * Draws a brush-like stroke into an offscreen square bitmap as a finger moves, and onDraw shows
 * that bitmap. Each move event becomes a timed point. drawStroke averages the newest points and
 * takes a speed from the distance and time to the previous averaged point. It turns that speed
 * into a brush size and stamps a small bitmap along the segment between the two points.
 * onSizeChanged must create the canvas and setStrokeWidth must set the sizes before any stroke,
 * while clear erases the drawing.
 */
package com.norrofen.caoshuzidian.linmo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norrofen.caoshuzidian.main.CryptoUtils;
import com.norrofen.caoshuzidian.settings.UserOptions;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FingerDrawView extends View {
	/**
	 * Number of times each stamp is drawn onto the same rectangle, shared by all instances.
	 */
	private static int drawCount = 5;
	private static String TAG = "FingerDrawView";
	private Context context;
	private Paint defaultPaint;
	private Bitmap bitmap;
	private Canvas canvas;
	private Bitmap pointBitmap;
	private List<Point> pointList;
	/**
	 * Averaged position of the previous step; a t below 0 marks that the current stroke has no
	 * previous point yet.
	 */
	private Point previousPoint;
	private float previousBrushSize;
	private float minBrushSize;
	private float maxBrushSize;
	private float velocityPressureCoff;
	private boolean hasWrite;

	/**
	 * Position plus time in milliseconds since the finger went down; -1 in every field marks an
	 * unset point.
	 */
	class Point {
		public float x;
		public float y;
		public float t;

		public Point() {
			this(-1);
		}

		public Point(float a) {
			this(a, a, a);
		}

		public Point(float x, float y, float t) {
			this.x = x;
			this.y = y;
			this.t = t;
		}

		public void reset() {
			this.x = -1f;
			this.y = -1f;
			this.t = -1f;
		}
	}

	public FingerDrawView(Context context) {
		super(context);
		shareConstructor(context);
	}

	public FingerDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shareConstructor(context);
	}

	public FingerDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		shareConstructor(context);
	}

	private void shareConstructor(Context context) {
		this.context = context;
		defaultPaint = new Paint();
		pointList = new ArrayList<Point>();
		previousPoint = new Point();
		loadBitmap();
	}

	/**
	 * Forces a square of the smaller side, so a 1080 by 1500 spec gives 1080 by 1080.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int side = Math.min(width, height);
		setMeasuredDimension(side, side);
	}

	/**
	 * Passes the point.png asset stream and the asset's length to CryptoUtils.decryptBitmap; on
	 * any exception it only logs, so pointBitmap stays null.
	 */
	private void loadBitmap() {
		AssetManager assetManager = this.context.getAssets();
		try (InputStream in = assetManager.open("point.png");
				AssetFileDescriptor fd = assetManager.openFd("point.png")) {
			pointBitmap = CryptoUtils.decryptBitmap(
					"This is test oh!",
					in,
					(int) fd.getLength());
		} catch (Exception e) {
			Log.i(FingerDrawView.TAG, e.getLocalizedMessage());
		}
	}

	/**
	 * With speed v in pixels per millisecond, size is max - v*(max+min)/coff, floored at min. For
	 * the thin setting at scale 1 (20, 5, 80), v=0 gives 20, v=10 gives 16.875, and any v of 48 or
	 * more gives 5. On a stroke's first move the previous point is the current one, so dx is 0 and
	 * dt is clamped to 1.
	 */
	private void drawStroke() {
		Point point_a = getCurrentPoint();
		if (this.previousPoint.t < 0) {
			this.previousPoint = point_a;
		}
		float dt = Math.max(1, point_a.t - this.previousPoint.t);
		float dx = getDistance(point_a, this.previousPoint);
		float velocity = dx / dt;
		float diff = -this.maxBrushSize - this.minBrushSize;
		float brushSize = Math.max(this.minBrushSize, curve(velocity,
				this.maxBrushSize, diff, this.velocityPressureCoff));
		drawPointBitmap(this.previousPoint, point_a, brushSize, dx);
		this.previousPoint = point_a;
		this.previousBrushSize = brushSize;
	}

	private Point getCurrentPoint() {
		// 取最近几个点的平均值，以减少抖动
		int averagedPoints = 4;
		Point point = new Point(0);
		int total = this.pointList.size();
		int count = Math.min(averagedPoints, total);
		for (int i = total - count; i < total; i++) {
			Point p = this.pointList.get(i);
			point.x += p.x;
			point.y += p.y;
			point.t += p.t;
		}
		// count is at least 1 here because touch_move adds a point before each call; two points at
		// x 10 and 20 give x 15.
		point.x /= count;
		point.y /= count;
		point.t /= count;
		return point;
	}

	/**
	 * Walks i from 0 toward 1 in steps of 1/dx, about one stamp per pixel, grading size from
	 * previousBrushSize to newBrushSize. When dx is 0 the step is infinite, so only i=0 runs,
	 * which on a stroke's first move uses size 0.
	 */
	private void drawPointBitmap(Point previousPoint, Point currentPoint, float newBrushSize, float dx) {
		float diffBrushSize = newBrushSize - this.previousBrushSize;
		for (float i = 0f; i < 1.0f; i += 1.0f / dx) {
			float brushSize = this.previousBrushSize + diffBrushSize * i;
			Point p = getInterpolationPoint(previousPoint, currentPoint, i);
			// About 30% of steps are skipped at random, and the rest get a random offset below one
			// pixel.
			if (Math.random() <= 0.3) {
				continue;
			}
			float jitter = (float) Math.random();
			float left = (p.x - brushSize / 2) + jitter;
			float top = (p.y - brushSize / 2) + jitter;
			RectF r = new RectF();
			r.left = left;
			r.top = top;
			r.right = left + brushSize;
			r.bottom = top + brushSize;
			for (int j = 0; j < FingerDrawView.drawCount; j++) {
				this.canvas.drawBitmap(this.pointBitmap, null, r,
						this.defaultPaint);
			}
		}
		// Set even if every stamp was skipped. clear() resets it.
		this.hasWrite = true;
	}

	public float getDistance(Point point1, Point point2) {

		float result = (point2.x - point1.x) * (point2.x - point1.x)
				+ (point2.y - point1.y) * (point2.y - point1.y);
		if (result == 0.0f) {
			return result;
		}
		// 开方用于计算正点之间的距离
		return (float) Math.sqrt(result);
	}

	public Point getInterpolationPoint(Point previousPoint, Point currentPoint,
			float interpolationValue) {
		Point point = new Point();
		point.x = previousPoint.x + (currentPoint.x - previousPoint.x)
				* interpolationValue;
		point.y = previousPoint.y + (currentPoint.y - previousPoint.y)
				* interpolationValue;
		return point;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0x00FF0000);
		canvas.drawBitmap(this.bitmap, 0, 0, this.defaultPaint);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
		// Zero sizes are skipped, keeping the old bitmap; any real resize replaces it with a blank
		// one, dropping what was drawn.
		if (width > 0 && height > 0) {
			super.onSizeChanged(width, height, oldWidth, oldHeight);
			this.bitmap = Bitmap
					.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			this.canvas = new Canvas(this.bitmap);
		}
	}

	private void touch_start() {
		this.pointList.clear();
		this.previousPoint.reset();
		this.previousBrushSize = 0;
	}

	private void touch_move(float x, float y, long t) {
		Point point = new Point(x, y, t);
		this.pointList.add(point);
		drawStroke();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start();
			break;
		case MotionEvent.ACTION_MOVE:
			// The time since the finger went down stays small enough for the float t to keep
			// milliseconds.
			touch_move(x, y, event.getEventTime() - event.getDownTime());
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Picks max size, min size and speed coefficient for the option, then scales all three by
	 * density / 1.5, so density 3 gives 40, 10 and 160 for thin.
	 */
	public void setStrokeWidth(int width) {
		float density = context.getResources().getDisplayMetrics().density;
		if (width == UserOptions.STROKE_THIN) {
			maxBrushSize = 20.0f;
			minBrushSize = 5.0f;
			velocityPressureCoff = 80.0f;
		} else if (width == UserOptions.STROKE_MEDIAN) {
			maxBrushSize = 40.0f;
			minBrushSize = 8.0f;
			velocityPressureCoff = 90.0f;
		} else if (width == UserOptions.STROKE_THICK) {
			maxBrushSize = 60.0f;
			minBrushSize = 12.0f;
			velocityPressureCoff = 150.0f;
		}
		density /= 1.5f;
		maxBrushSize *= density;
		minBrushSize *= density;
		velocityPressureCoff *= density;
	}

	public void clear() {
		hasWrite = false;
		if (bitmap != null) {
			bitmap.eraseColor(Color.TRANSPARENT);
			invalidate();
		}
	}

	public Bitmap getLinmoImage() {
		setDrawingCacheEnabled(true);
		Bitmap bmp = Bitmap.createBitmap(getDrawingCache());
		setDrawingCacheEnabled(false);
		return bmp;
	}

	public boolean isHasWrite() {
		return hasWrite;
	}

	/**
	 * Linear map a + input*b/viscosity; with b negative, a higher input gives a smaller result.
	 */
	public float curve(float input, float a, float b, float viscosity) {
		return a + input * b / viscosity;
	}
}
