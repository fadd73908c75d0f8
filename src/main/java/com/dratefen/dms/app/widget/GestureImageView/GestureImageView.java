package com.dratefen.dms.app.widget.GestureImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 두 손가락으로 확대/축소하고 끌어서 이동하는 이미지뷰
 */
public class GestureImageView extends ImageView {
	private static final float MAX_SCALE = 5f;

	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private float fitScale = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector dragDetector;

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Kept between the fitted size and MAX_SCALE times it.
				float scale = getValue(Matrix.MSCALE_X) / fitScale;
				float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				updateMatrix();
				return true;
			}
		});
		dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				matrix.postTranslate(-distanceX, -distanceY);
				updateMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		dragDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * 뷰 가운데에 비율을 유지해 맞춘다.
	 */
	private void fitImage() {
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float dw = getDrawable().getIntrinsicWidth();
		float dh = getDrawable().getIntrinsicHeight();
		fitScale = Math.min(getWidth() / dw, getHeight() / dh);
		matrix.setScale(fitScale, fitScale);
		updateMatrix();
	}

	private float getValue(int index) {
		matrix.getValues(values);
		return values[index];
	}

	/**
	 * 뷰보다 작은 축은 가운데에 두고, 큰 축은 이미지 가장자리가 뷰 안으로 들어오지 않게 옮긴다.
	 */
	private void updateMatrix() {
		float scale = getValue(Matrix.MSCALE_X);
		matrix.postTranslate(bound(values[Matrix.MTRANS_X], getDrawable().getIntrinsicWidth() * scale, getWidth()),
				bound(values[Matrix.MTRANS_Y], getDrawable().getIntrinsicHeight() * scale, getHeight()));
		setImageMatrix(matrix);
	}

	private float bound(float trans, float size, float viewSize) {
		if (size <= viewSize) {
			return (viewSize - size) / 2f - trans;
		}
		return Math.min(0, Math.max(viewSize - size, trans)) - trans;
	}
}
