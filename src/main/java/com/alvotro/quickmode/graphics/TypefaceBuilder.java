/*
 * Loads a custom font from the app's assets and applies it to TextViews through one shared
 * instance. init must run first: it keeps the application context and its AssetManager in static
 * fields and creates the ST_HEITI_LIGHT typeface once. getInstance refuses to hand out the
 * instance until that has happened. release clears the statics and flags, so getInstance throws
 * again until the next init. The single-argument setters reuse the cached typeface, while the
 * Family overloads build a new Typeface from the assets on every call.
 */
package com.alvotro.quickmode.graphics;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.alvotro.quickmode.app.Releasable;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;

/**
 * @description : A singleton tool class that extends custom font from assets to TextViews.
 */
public final class TypefaceBuilder implements Releasable {

    /**
     * Cached typeface shared by all setters; null before init and after release.
     */
    public static Typeface ST_HEITI_LIGHT;

    // A static flag, set by a successful init and cleared by release().
    private static boolean isInitialized = false;

    // Guards release() of the static resources.
    private static boolean isReleased = false;

    // Must call this method before using TypefaceBuilder.
    public static void init(Context context){

        // Init object only at the beginning into the program.
        if(!isInitialized){
            if(CommonUtils.isEmpty(context)){
                throw new ExceptionInInitializerError("Init failed:Context is null!");
            }
            // Stores the application context rather than the passed one, so the static field does
            // not hold the caller's own context.
            mContext = context.getApplicationContext();
            mAssetManager = mContext.getAssets();

            ST_HEITI_LIGHT = createSTHTLightTypeface();

            isInitialized = true;
            // Clearing this lets release work again after a re-init.
            isReleased = false;

            LogUtils.d("TypefaceBuilder init:" + isInitialized);
        }
    }

    public static boolean isInitialized(){
        return isInitialized;
    }

    /**
     * Throws before init or after release, even though the instance itself always exists.
     */
    public static final TypefaceBuilder getInstance(){
       if(!isInitialized){
           throw new ExceptionInInitializerError("TypefaceBuilder is not initialized!");
       }
       return mFontTypeface;
    }

    public static Typeface create(Family family) {
        // Builds the asset path from the folder and the family's file name, for example
        // "fonts/STHeiti-Light.ttc". Each call loads a fresh Typeface and needs mAssetManager,
        // which is set only by init.
        return Typeface.createFromAsset(mAssetManager, FONTS_PATH + family.obtain());
    }

    public static Typeface createSTHTLightTypeface() {
        return create(Family.ST_HEITI_LIGHT);
    }

    public <T extends TextView> void setViewTypeface(T target){
        target.setTypeface(ST_HEITI_LIGHT);
    }

    public <T extends TextView> void setViewsTypeface(T...target){
        if(target!=null&&target.length>0){
            for(int i=0;i<target.length;i++){
                // Reference comparison skips views that already hold this exact cached typeface.
                if(target[i].getTypeface()!=ST_HEITI_LIGHT){
                    target[i].setTypeface(ST_HEITI_LIGHT);
                }
            }
        }
    }

    public <T extends TextView> void setViewsTypeface(View root ,int...targetId ){
        if(targetId!=null&&targetId.length>0){
            for(int i=0;i<targetId.length;i++){
                int id = targetId[i];
                View v = root.findViewById(id);
                // Ids that are not found return null, and views that are not TextViews are skipped
                // silently.
                if(v instanceof TextView){
                    TextView target = (TextView)v;
                    if(target.getTypeface()!=ST_HEITI_LIGHT){
                        target.setTypeface(ST_HEITI_LIGHT);
                    }
                }
            }
        }
    }

    public <T extends TextView> void setViewTypeface(T target, Family family){
        target.setTypeface(create(family));
    }

    public <T extends TextView> void  setViewsTypeface(TypefaceBuilder.Family family,T... target){
        // Loads the typeface once and shares it across all targets instead of calling create per
        // view.
        Typeface tf = create(family);
        if(target!=null&&target.length>0){
            for(int i=0;i<target.length;i++){
                target[i].setTypeface(tf);
            }
        }
    }

    @Override
    public void release() {
        // Only the first call after an init clears the statics; later calls do nothing.
        if(!isReleased){
            mContext = null;
            ST_HEITI_LIGHT = null;
            mAssetManager = null;
            isInitialized = false;
            isReleased = true;
        }
    }

    private static Context mContext;
    private TypefaceBuilder(){
        // 完全单例模式：利用Java类加载机制保证线程安全。

    }
    /**
     * Created when the class loads, so getInstance never builds a new object.
     */
    private final static TypefaceBuilder mFontTypeface = new TypefaceBuilder();
    private static final String FONTS_PATH = "fonts/";
    private static AssetManager mAssetManager;

    public enum Family {
        ST_HEITI_LIGHT("STHeiti-Light.ttc");
        private final String family;
        Family(final String family) {
            this.family = family;
        }
        public String obtain(){
            return family;
        }
    }

}
