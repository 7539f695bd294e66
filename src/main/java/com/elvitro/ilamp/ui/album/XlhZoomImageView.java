/*
 * Image view that draws through its own Matrix and lets the user pan, pinch-zoom and
 * double-tap-zoom. The first global layout with a drawable fits and centers the image and records
 * baseScale, the reference for all later zoom limits. Each gesture edits the shared matrix,
 * applies it, then runs constrainMatrix, which closes edge gaps, centers a smaller image and
 * decides whether the parent may take the touch. lastX and lastY carry the previous touch point
 * for dragging.
 */
package com.elvitro.ilamp.ui.album;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class XlhZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
		View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	private ScaleGestureDetector scaleDetector;
	private Matrix matrix;
	private float lastX, lastY;
	private float minScaleFactor = 0.5f;
	private float maxScaleFactor = 2.5f;
	// 第一次进行控件布局
	private boolean firstLayout = true;

	private float baseScale;

	private GestureDetector gestureDetector;

	private Context context;

	public XlhZoomImageView(final Context context) {
		super(context);
		this.context = context;
		init();
	}

	public XlhZoomImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public XlhZoomImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * 相关变量的初始化
	 */
	private void init() {
		// 设置ScaleType为MATRIX,所有的缩放和平移都是基于Matrix进行变化的；为让ImageView不要趁我们不注意时改到以矩阵形式设置的值
		setScaleType(ScaleType.MATRIX);
		matrix = new Matrix();
		setOnTouchListener(this);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return super.onFling(e1, e2, velocityX, velocityY);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Above 1.5 times base a double tap returns to base, otherwise it goes to twice
				// base: with base 0.5, scale 0.5 gets factor 2 to reach 1.0, and a second tap gets
				// factor 0.5 back to 0.5.
				boolean zoomIn = getScale() > baseScale * 1.5f;
				if (zoomIn) {
					matrix.postScale(baseScale / getScale(), baseScale / getScale(), e.getX(), e.getY());
				} else {
					matrix.postScale(baseScale * 2 / getScale(), baseScale * 2 / getScale(), e.getX(), e.getY());
				}
				applyMatrix();
				constrainMatrix();
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, this);
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * 获取当前矩阵的缩放比例
	 */
	private float getScale() {
		// Only MSCALE_X is read; every postScale here uses equal x and y factors, so it stands for
		// both axes.
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// 手势分析
		if (!gestureDetector.onTouchEvent(event)) {
			scaleDetector.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Drag moves by the change since the previous event; lastX and lastY are updated
				// on every event, so the first move is measured from the touch-down point.
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			}
			lastX = event.getX();
			lastY = event.getY();
			applyMatrix();
			constrainMatrix();
		}
		return true;
	}

	@Override
	public boolean onScale(final ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();// 获取到scaleFactor为≥0型浮点数
		// Once the scale has passed 0.5 or 2.5 times base, further pinch steps are ignored until
		// onScaleEnd snaps it back.
		if ((getScale() < minScaleFactor * baseScale)) {
			return true;
		}
		if ((getScale() > maxScaleFactor * baseScale)) {
			return true;
		}
		matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
		applyMatrix();
		constrainMatrix();
		return true;
	}

	/**
	 * 将矩阵应用到图片中
	 */
	private void applyMatrix() {
		setImageMatrix(matrix);
	}

	@Override
	public boolean onScaleBegin(final ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(final ScaleGestureDetector detector) {
		// On release the scale snaps into base to 2.5 times base: with base 0.4 a scale of 1.1 is
		// multiplied by 1.0/1.1 to reach 1.0, and anything at or below 0.4 returns to 0.4, so
		// zooming under base lasts only while pinching.
		if (getScale() >= maxScaleFactor * baseScale) {
			matrix.postScale(maxScaleFactor * baseScale / getScale(), maxScaleFactor * baseScale / getScale(),
					detector.getFocusX(), detector.getFocusY()); // 防止放大过度
		} else if (getScale() <= baseScale) {
			matrix.postScale(baseScale / getScale(), baseScale / getScale(), detector.getFocusX(), detector.getFocusY());
		}
		applyMatrix();
	}

	private RectF getMatrixRectF() {
		Matrix matrix = this.matrix;
		RectF rectF = new RectF();
		Drawable d = getDrawable();
		if (null != d) {
			// 获取原始图片宽高
			rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			// 矩阵映射，也就是通过当前矩阵对原始图片进行缩放变化
			matrix.mapRect(rectF);
			// 这样我们就由原始图片宽高得到当前图片实际宽高，为边界检测提供条件
		}
		return rectF;
	}

	/**
	 * 修正图片边缘出现的空白，图片小于控件时居中显示
	 */
	private void constrainMatrix() {
		RectF rect = getMatrixRectF();
		float width = getWidth();
		float height = getHeight();
		float transX = 0;
		float transY = 0;
		// 图片宽度是否大于控件宽度
		if (rect.width() >= width) {
			if (rect.left > 0) {
				// 图片左边出现空白
				transX = -rect.left;
			}
			if (rect.right < width) {
				// 图片右边出现空白
				transX = width - rect.right;
			}
		}
		// 图片高度是否大于控件高度
		if (rect.height() >= height) {
			if (rect.top > 0) {
				// 图片顶部出现空白
				transY = -rect.top;
			}
			if (rect.bottom < height) {
				// 图片底部出现空白
				transY = height - rect.bottom;
			}
		}
		// 图片宽高是否小于当前控件宽高
		if (rect.width() < width) {
			// rect.right minus half the rect width is its center: with view width 1080 and rect
			// 100..700, transX is 540 - 700 + 300 = 140, giving 240..840.
			transX = width * 0.5f - rect.right + 0.5f * rect.width();// 图片水平居中
		}
		if (rect.height() < height) {
			transY = height * 0.5f - rect.bottom + 0.5f * rect.height();// 图片竖直居中
		}
		matrix.postTranslate(transX, transY);
		applyMatrix();

		// 图片左右两侧都超出控件时，禁止父控件（ViewPager）拦截触摸事件，否则允许其横向拖动
		if (rect.right <= getWidth() || rect.left >= 0) {
			getParent().requestDisallowInterceptTouchEvent(false);
		} else {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * 布局发生改变之后，完成初始化设置
	 */
	@Override
	public void onGlobalLayout() {
		// Global layout fires repeatedly; the flag limits fitting to the first call that has a
		// drawable. Until a drawable is set, fitting waits for a later layout.
		if (firstLayout && null != getDrawable()) {
			fitImage();
			firstLayout = false;
		}
	}

	/**
	 * 初始化的适应屏幕 居中显示 缩放
	 */
	private void fitImage() {
		Drawable d = getDrawable();
		if (null != d) {
			int width = getWidth();
			int height = getHeight();
			int imgWidth = d.getIntrinsicWidth();// 获取到原始图片宽高
			int imgHeight = d.getIntrinsicHeight();
			float scale = 1.0f;
			// 图片的宽度＞控件宽度及高度＜＝控件高度的情况
			if (imgWidth > width && imgHeight <= height) {
				scale = 1.0f * width / imgWidth;
			}
			// 图片的高度＞控件高度及宽度＜＝控件宽度的情况
			if (imgHeight > height && imgWidth <= width) {
				scale = 1.0f * height / imgHeight;
			}
			// 图片的宽度＞控件宽度及高度＞控件高度的情况
			if (imgWidth > width && imgHeight > height) {
				scale = Math.min(1.0f * width / imgWidth, 1.0f * height / imgHeight);
			}
			// 图片的宽度＜控件宽度及高度＜控件高度的情况
			if (imgWidth < width && imgHeight < height) {
				scale = Math.min(1.0f * width / imgWidth, 1.0f * height / imgHeight);
			}

			baseScale = scale;

			// 居中显示
			matrix.postTranslate(((width - imgWidth) / 2), ((height - imgHeight) / 2));
			matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
			applyMatrix();
		}
	}
}
