/*
 * A remove button that takes a target view and rewraps that target in place so it can be slid
 * aside over the button. applyTo swaps the target out of its parent for a FrameLayout. That layout
 * holds this button, right-aligned, and a SlideRemoveView containing the target, and it keeps the
 * target's original index and layout params. The slide limit given to SlideRemoveView is the
 * button's measured width after each layout, unless setMaxDistance fixed it first.
 */
package com.alvotro.quickmode.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class RemoveView extends SLButton {
    private Context context;
    private View target;
    private Drawable background;
    private int backgroundResource;

    private SlideRemoveView slideRemoveView;

    private int mMaxDistance;
    /**
     * Records an explicit limit so the layout listener stops replacing it with the measured width.
     */
    private boolean mMaxDistanceSet;

    public RemoveView(Context context, View target) {
        this(context, null, target);
    }

    public RemoveView(Context context, AttributeSet attrs, View target) {
        this(context, attrs, 0, target);
    }

    public RemoveView(Context context, AttributeSet attrs, int defStyle, View target) {
        super(context, attrs, defStyle);
        init(context, target);
    }

    private void init(Context context, View target) {
        this.context = context;
        this.target = target;

        if (this.target != null) {
            applyTo(this.target);
        }
    }

    public void setMaxDistance(int maxDistance) {
        mMaxDistance = maxDistance;
        mMaxDistanceSet = true;
        // slideRemoveView is null when the view was built without a target, because applyTo never
        // ran.
        if (slideRemoveView != null) {
            slideRemoveView.setMaxDistance(mMaxDistance);
        }
    }

    private void applyTo(View target) {
        // The target must already have a ViewGroup parent, since the parent is cast and indexed
        // below; the params are captured before removal so the container can take over the same
        // slot.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        
        FrameLayout container = new FrameLayout(getContext());
        slideRemoveView = new SlideRemoveView(context);
        ViewGroup parentGroup = (ViewGroup) parent;
        
        int index = parentGroup.indexOfChild(target);
        parentGroup.removeView(target);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.RIGHT;
        
        // Added first, so the slide view added later is drawn on top of it by the FrameLayout; the
        // button wraps its width and fills the height.
        container.addView(this, params);
        
        // Runs after every layout pass, so the slide limit equals this button's current measured
        // width unless setMaxDistance gave one.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mMaxDistanceSet) {
                    mMaxDistance = getMeasuredWidth();
                }
                slideRemoveView.setMaxDistance(mMaxDistance);
            }
        });

        slideRemoveView.addView(target, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(slideRemoveView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Reinserting at the saved index with the target's old params keeps sibling order and the
        // slot's size in the parent.
        parentGroup.addView(container, index, lp);
        parentGroup.invalidate();
    }

    public void setRemoveViewBackgroundResources(int drawableId){
        this.backgroundResource = drawableId;
        
        setBackgroundResource(backgroundResource);
    }

    public void setRemoveViewBackground(Drawable drawable){
        this.background = drawable;
        setBackground(background);
    }
}
