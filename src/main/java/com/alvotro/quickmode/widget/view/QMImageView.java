/*
 * An ImageView that fetches its picture from a URL through the Universal Image Loader obtained
 * from ImageProcessor, and shows it plain, with rounded corners or as a circle. XML attributes
 * read in initTypeArray, or the setters, put placeholders into one DisplayImageOptions.Builder
 * kept by the view. Each setFromURLImage call sets the displayer that matches mImageStyle and
 * builds options from that builder. Bitmaps that reach setImageDrawable are wrapped in the
 * recycling drawable for the current style, and notifyDrawable marks the new drawable as displayed
 * and the replaced one as no longer displayed. Style and placeholder changes apply to the next
 * load, not to one already requested.
 */
package com.alvotro.quickmode.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alvotro.quickmode.R;
import com.alvotro.quickmode.graphics.displayer.CircleBitmapDisplayer;
import com.alvotro.quickmode.graphics.displayer.RecyclingBitmapDisplayer;
import com.alvotro.quickmode.graphics.displayer.RoundBitmapDisplayer;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class QMImageView extends ImageView implements View.OnTouchListener {
	/**
	 * The imageStyle attribute values 0, 1 and 2 are mapped by hand to NONE, ROUND and CIRCLE in
	 * initTypeArray; any other value keeps the current style.
	 */
	public static enum ImageStyle { NONE, ROUND,CIRCLE };
	/**
	 * Mapped the same way from showImageAnimation: 0, 1 and 2 give NONE, FADE_IN and FADE_OUT.
	 */
	public static enum ImageAnimation { NONE, FADE_IN, FADE_OUT };
	
	/**
	 * Reached only through the protected accessors below; nothing in this class draws with it.
	 */
	private PorterDuffXfermode mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

	/**
	 * Loader taken from the ImageProcessor singleton when the view is built; every URL load goes
	 * through it.
	 */
	private ImageLoader mImageLoader = ImageProcessor.getInstance().getImageLoader();
    private ImageStyle mImageStyle = ImageStyle.NONE;
    /**
     * Views built in code keep FADE_IN, but an inflated view with attributes gets NONE unless
     * showImageAnimation is given, because that attribute's default is 0.
     */
    private ImageAnimation mImageAnimation = ImageAnimation.FADE_IN;
    /**
     * Keeps its state across loads: the placeholder setters write into it, and each
     * setFromURLImage overwrites its displayer before building.
     */
    private DisplayImageOptions.Builder mDisplayImageOptions = ImageProcessor.createSimple();
	/**
	 * Does nothing until a non-null listener is passed in; a listener given once stays for later
	 * loads.
	 */
	private ImageLoadingListener mImageLoadingListener = new SimpleImageLoadingListener();
	
    /**
     * Only stored and returned by its accessors; corner rounding reads roundPixels instead.
     */
    private float radiusPixels;
    private float roundPixels;
    private String url;
    private Drawable showImageForEmptyUri;
    private Drawable showImageOnLoading;
    private Drawable showImageOnFail;
    
	public QMImageView(Context context) {
		super(context);
		initTypeArray(context , null);  
	}
	
	@TargetApi(21)
	public QMImageView(Context context, AttributeSet attrs, int defStyleAttr , int defStyleRes) {
		super(context, attrs, defStyleAttr , defStyleRes);
		initTypeArray(context , attrs);  
	}

	public QMImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTypeArray(context , attrs);  
	}

	public QMImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTypeArray(context , attrs);  
	}
	
	/**
	 * Returning false leaves the event unconsumed, so the view's own onTouchEvent still runs,
	 * which QMScaleImageView overrides.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	private void initTypeArray(Context context , AttributeSet attrs){
		// Every constructor goes through here, so the view is always its own touch listener, even
		// when there are no attributes.
		this.setOnTouchListener(this);
		if(attrs != null){
	        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QMImageView);
	        url = a.getString(R.styleable.QMImageView_fromURL);
	        if(url != null){
	        	// The load starts before the placeholder, corner and style attributes below are
	        	// read, so this request uses the NONE style and the zero corner size the fields
	        	// hold at this point.
	        	setFromURLImage(url);
	        }
	        
	        showImageForEmptyUri = a.getDrawable(R.styleable.QMImageView_showImageForEmptyUri);
	        if(showImageForEmptyUri != null){
	        	setShowImageForEmptyUri(showImageForEmptyUri);
	        }
	        
	        showImageOnLoading = a.getDrawable(R.styleable.QMImageView_showImageOnLoading);
	        if(showImageOnLoading != null){
	        	setShowImageOnLoading(showImageOnLoading);
	        }
	        
	        showImageOnFail = a.getDrawable(R.styleable.QMImageView_showImageOnFail);
	        if(showImageOnFail != null){
	        	setShowImageOnFail(showImageOnFail);
	        }
	        
	        // getDimension already returns pixels for the screen density; the value is cast to int
	        // only when a rounded displayer or drawable is made, so 12.7 becomes 12.
	        roundPixels = a.getDimension(R.styleable.QMImageView_round, 0);
	        int imageStyle = a.getInt(R.styleable.QMImageView_imageStyle, 0);
	        LogUtils.d("imageStyle:"+imageStyle);
	        if(imageStyle == 0){
	        	mImageStyle = ImageStyle.NONE;
	        }else if(imageStyle == 1){
	        	mImageStyle = ImageStyle.ROUND;
	        }else if(imageStyle == 2){
	        	mImageStyle = ImageStyle.CIRCLE;
	        }
	        int showImageAnimation = a.getInt(R.styleable.QMImageView_showImageAnimation, 0);
	        if(showImageAnimation == 0){
	        	mImageAnimation = ImageAnimation.NONE;
	        }else if(showImageAnimation == 1){
	        	mImageAnimation =  ImageAnimation.FADE_IN;
	        }else if(showImageAnimation == 2){
	        	mImageAnimation =  ImageAnimation.FADE_OUT;
	        }
	        // Returns the TypedArray to the system; it must not be read after this.
	        a.recycle();
		}
	}
	
    public void setFromURLImage(String url){
    	this.setFromURLImage(url, null);
    }
    
	public void setFromURLImage(String url , ImageLoadingListener listener){
		// A null listener keeps the previous one, so the one-argument overload reuses whatever
		// listener was last given.
		if(listener != null){
			mImageLoadingListener = listener;
		}
		// In the layout editor isInEditMode is true, so no network load is ever started there.
		if(!isInEditMode()){
			switch (mImageStyle) {
				case NONE:
					mDisplayImageOptions.displayer(new RecyclingBitmapDisplayer(getResources()));
					break;
				case ROUND:
					mDisplayImageOptions.displayer(new RoundBitmapDisplayer(getResources() , (int)roundPixels , 0));
					break;
				case CIRCLE:
					mDisplayImageOptions.displayer(new CircleBitmapDisplayer(getResources() , 0));
					break;
			}
			// build() makes a separate options object, so later changes to the builder do not
			// alter this request.
			mImageLoader.displayImage(url, this , mDisplayImageOptions.build() , mImageLoadingListener);
		}
	}

	@Override
	/**
	 * When need set the image drawable , notify the previous drawable that it is no longer displayed.
	 * A BitmapDrawable is wrapped in a recycling drawable; any other drawable is set as it is. Null
	 * is ignored, so a pager's page view that is removed and added back keeps its picture.
	 */
	public void setImageDrawable(Drawable drawable) {
		Drawable previousDrawable = getDrawable();
		// A BitmapDrawable whose bitmap is null leaves newRecycleDrawable null, so the view is
		// cleared and the old drawable is still marked as not displayed.
		if (drawable instanceof BitmapDrawable) {
			RecyclingBitmapDisplayer.RecyclingBitmapDrawable newRecycleDrawable = null;
			BitmapDrawable newDrawable = (BitmapDrawable) drawable;
			Bitmap newBitmap = newDrawable.getBitmap();
			if (newBitmap != null) {
				// When the ImageView constructor applies an android:src drawable through this
				// override, the field initializers have not run yet, so mImageStyle can still be
				// null here.
				if(mImageStyle == null){
					mImageStyle = ImageStyle.NONE;
				}
				switch (mImageStyle) {
				case NONE:
					newRecycleDrawable = new RecyclingBitmapDisplayer.RecyclingBitmapDrawable(getResources(),newBitmap);
					break;
				case ROUND:
					newRecycleDrawable = new RoundBitmapDisplayer.RoundedDrawable(getResources(),newBitmap, (int) roundPixels, 0);
					break;
				case CIRCLE:
					newRecycleDrawable = new CircleBitmapDisplayer.CircleDrawable(getResources(), newBitmap , 0);
					break;
				}
			}
			super.setImageDrawable(newRecycleDrawable);
			notifyDrawable(newRecycleDrawable, true);
			notifyDrawable(previousDrawable, false);
		} else if (drawable != null) {
			super.setImageDrawable(drawable);
			notifyDrawable(drawable, true);
			notifyDrawable(previousDrawable, false);
		}
	}

	/**
	 * Static and synchronized, so all instances share the class lock while flags change; layers
	 * are walked recursively so each recycling layer gets the flag (a TransitionDrawable is a
	 * LayerDrawable), and any other drawable type is ignored.
	 */
	private static synchronized void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
		if (drawable instanceof RecyclingBitmapDisplayer.RecyclingBitmapDrawable) {
			((RecyclingBitmapDisplayer.RecyclingBitmapDrawable) drawable).setIsDisplayed(isDisplayed);
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			int numberOfLayers = layerDrawable.getNumberOfLayers();
			for (int i = 0; i < numberOfLayers; i++) {
				notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
			}
		}
	}
	
	/**
	 * When the view is detached from window , set image drawable to null.
	 */
	@Override
	protected void onDetachedFromWindow() {
		LogUtils.d("onDetachedFromWindow");
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	/**
	 * Plays the configured animation once the image is displayed.
	 */
	public void showCompleteAnimation() {
		Animation anim = null;
		switch (mImageAnimation) {
		case FADE_IN:
			anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
			break;
		case FADE_OUT:
			anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
			break;
		}
		if (anim != null) {
			// Clearing first stops a running fade, and fillAfter keeps the end state, so after
			// FADE_OUT the view stays at the animation's last frame instead of snapping back.
			clearAnimation();
			anim.setFillAfter(true);
			startAnimation(anim);
		}
	}
	
	protected PorterDuffXfermode getPorterDuffXfermode() {
		return mPorterDuffXfermode;
	}

	protected void setPorterDuffXfermode(PorterDuffXfermode mPorterDuffXfermode) {
		this.mPorterDuffXfermode = mPorterDuffXfermode;
	}

	public float getRadiusPixels() {
		return radiusPixels;
	}

	public void setRadiusPixels(float radiusPixels) {
		this.radiusPixels = radiusPixels;
	}

	public float getRoundPixels() {
		return roundPixels;
	}

	public void setRoundPixels(float roundPixels) {
		this.roundPixels = roundPixels;
	}

	public Drawable getShowImageForEmptyUri() {
		return showImageForEmptyUri;
	}

	public void setShowImageForEmptyUri(Drawable showImageForEmptyUri) {
		this.showImageForEmptyUri = showImageForEmptyUri;
		// Writes into the shared builder, so it affects only the next setFromURLImage call.
		mDisplayImageOptions.showImageForEmptyUri(showImageForEmptyUri);
	}

	public Drawable getShowImageOnLoading() {
		return showImageOnLoading;
	}

	public void setShowImageOnLoading(Drawable showImageOnLoading) {
		this.showImageOnLoading = showImageOnLoading;
		mDisplayImageOptions.showImageOnLoading(showImageOnLoading);
	}

	public Drawable getShowImageOnFail() {
		return showImageOnFail;
	}

	public void setShowImageOnFail(Drawable showImageOnFail) {
		this.showImageOnFail = showImageOnFail;
		mDisplayImageOptions.showImageOnFail(showImageOnFail);
	}

	public ImageStyle getImageStyle() {
		return mImageStyle;
	}

	public void setImageStyle(ImageStyle mImageStyle) {
		// Takes effect on the next load or the next bitmap set; the drawable already shown is not
		// rewrapped.
		this.mImageStyle = mImageStyle;
	}

	public ImageAnimation getImageAnimation() {
		return mImageAnimation;
	}

	public void setImageAnimation(ImageAnimation mImageAnimation) {
		this.mImageAnimation = mImageAnimation;
	}

	public ImageLoadingListener getImageLoadingListener() {
		return mImageLoadingListener;
	}

	public void setImageLoadingListener(ImageLoadingListener mImageLoadingListener) {
		this.mImageLoadingListener = mImageLoadingListener;
	}
}
