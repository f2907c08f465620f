/*
 * Extends QMImageView with one-finger horizontal dragging and two-finger pinch zoom by rewriting
 * the image matrix. At each gesture start the current matrix is copied into mDragMatrix, and every
 * move rebuilds mRecordMatrix from that copy plus the offset or scale since the start.
 * updateMatrix applies the result while the mode is not MODE_REST. Lifting any finger returns to
 * MODE_REST and saves the shown matrix; ImageView only honours the matrix when its scale type is
 * MATRIX.
 */
package com.alvotro.quickmode.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alvotro.quickmode.utils.common.AlgorithmUtils;

/**
 * 图片缩放、拖动的View
 */
public class QMScaleImageView extends QMImageView{
	private static final int MAX_ZOOM = 2;
	private PointF mRecordPoint;
	/** 原始矩阵 */
	private Matrix mDragMatrix;
	/** 记录的矩阵 */
	private Matrix mRecordMatrix;
	private Mode mMode = Mode.MODE_REST;
	/** 缩放的中心 */
	private PointF mCenter;
	/** 第一次两个触点的距离 */
	private float mFirstDistance;

	public QMScaleImageView(Context context) {
		super(context);
		mRecordPoint = new PointF();
		mRecordMatrix = new Matrix();
		mDragMatrix = new Matrix();
	}

	public QMScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRecordPoint = new PointF();
		mRecordMatrix = new Matrix();
		mDragMatrix = new Matrix();
	}

	public QMScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mRecordPoint = new PointF();
		mRecordMatrix = new Matrix();
		mDragMatrix = new Matrix();
	}
	
	public QMScaleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mRecordPoint = new PointF();
		mRecordMatrix = new Matrix();
		mDragMatrix = new Matrix();
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking drops the pointer index bits, so a second finger's down and up arrive as
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {// 多点触控
		case MotionEvent.ACTION_DOWN:
			mMode = Mode.MODE_DRAG;// 单点拖动
			// Each move starts from this copy, so offsets do not pile up across move events.
			mDragMatrix.set(getImageMatrix());// 记录 未移动之前 的图片信息
			mRecordPoint.set(event.getX(), event.getY());// 记录 按下时手指 的位置						
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mFirstDistance = distance(event);// 记录第一次两个触点的距离
			// With the fingers 10 pixels apart or less the pinch is ignored and the mode stays
			// DRAG, which also keeps the later division by mFirstDistance away from tiny values.
			if (mFirstDistance > 10f) {// 如果两个触点的距离大于一定值，就可以缩放
				mMode = Mode.MODE_ZOOM;// 两点缩放
				mCenter = center(event);// 记录缩放的中心
				mDragMatrix.set(getImageMatrix());// 记录 未缩放之前 的图片信息							
			}
			break;
		case MotionEvent.ACTION_UP:
		// Lifting either finger ends the whole gesture, so the finger still down moves nothing
		// until a new ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mMode = Mode.MODE_REST;
			mRecordMatrix.set(getImageMatrix());// 记录 当前 的矩阵信息 
			break;
		case MotionEvent.ACTION_MOVE:			
			if(mMode == Mode.MODE_DRAG){// 如果 单点拖动		
				// 随着手指移动，X轴方向的距离增加，因此，图片往右边移动
				float dx = event.getX() - mRecordPoint.x;	
				mRecordMatrix.set(mDragMatrix);// 记录 按下时 的图片信息													
				mRecordMatrix.postTranslate(dx, 0);// 移动
			}
			else if (mMode == Mode.MODE_ZOOM) {// 如果 两点缩放
				float newDistance = distance(event);// 第二次，两个触点的距离
				if (newDistance > 10f) {// 如果两个触点的距离大于一定值，就可以缩放
					// Scale is relative to the first spacing, so 100 to 150 pixels gives 1.5 and
					// 100 to 50 gives 0.5; no bound is applied here.
					float scale = newDistance / mFirstDistance;// 计算缩放 比例
					mRecordMatrix.set(mDragMatrix);// 记录 未缩放之前的图片信息
					// The pivot is half the drawable's intrinsic size using integer division, so a
					// 301 by 200 drawable pivots at (150, 100).
					mRecordMatrix.postScale(scale, scale, getDrawable().getIntrinsicWidth() / 2, getDrawable().getIntrinsicHeight() / 2);// 缩放
				}
			}	
			break;
		}
		// Skipped in MODE_REST, so an up event only records the matrix without applying it again.
		if(mMode != Mode.MODE_REST){
			updateMatrix();// 手指移动时，矩阵立即 改变
		}			
		// Consuming every event, the first ACTION_DOWN included, is what makes the later move and
		// up events arrive here.
		return true;
	}
	/** 矩阵 改变 */
	public void updateMatrix(){
		setImageMatrix(mRecordMatrix);
		invalidate();
	}
	
	public Bitmap getBitmap(){
		Bitmap mBitmap = null;
		// The cast throws ClassCastException for a drawable that is not a BitmapDrawable; when
		// there is no drawable the method returns null.
		BitmapDrawable drawable = (BitmapDrawable) getDrawable();
		if(drawable != null){
			mBitmap = drawable.getBitmap();
		} 
		return mBitmap;
	}
	
	/** 两点的距离 */
	private float distance(MotionEvent event) {
		// Needs at least two pointers; it is only called when a second finger goes down or while
		// zooming.
		PointF a = new PointF(event.getX(1), event.getY(1));
		PointF b = new PointF(event.getX(0), event.getY(0));

		return AlgorithmUtils.measureSpacing(a, b);
	}
	/** 两点的中点 */
	private PointF center(MotionEvent event) {
		PointF a = new PointF(event.getX(0), event.getY(0));
		PointF b = new PointF(event.getX(1), event.getY(1));

		return AlgorithmUtils.measureCenter(a, b);
	}

	public enum Mode{
		MODE_DRAG,		//拖动
		MODE_ZOOM,		//缩放
		MODE_REST,     //重置
	}
	
}
