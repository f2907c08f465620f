/*
 * Wraps one inflated row view and caches its child views by id in a SparseArray, so each id is
 * looked up at most once per row while it is found. The constructor inflates the layout and stores
 * the holder as the view's tag. get() reads that tag to reuse the holder of a recycled view and
 * updates its position. The setters find a child through getView, set its content and return this
 * so calls can be chained.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewHolder {
    private final SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mViews = new SparseArray<>();
        this.mPosition = position;
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() finds this holder again; a view without it would fail the cast
        // there.
        this.mConvertView.setTag(this);
    }

    /**
     * On reuse, the holder comes from the view's tag and takes the position it is now shown at.
     */
    public static com.galvitra.yuehan.app.adapter.ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new com.galvitra.yuehan.app.adapter.ViewHolder(context, parent, layoutId, position);
        } else {
            // convertView must have been created by this class with the same layoutId, because the
            // old holder and its cached children are returned as they are.
            com.galvitra.yuehan.app.adapter.ViewHolder holder = (com.galvitra.yuehan.app.adapter.ViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
    }

    public <T extends View> T getView(int viewId) {
        View view = this.mViews.get(viewId);
        // On a miss, findViewById runs once and the result is cached for later calls with the same
        // id.
        if (view == null) {
            view = this.mConvertView.findViewById(viewId);
            this.mViews.put(viewId, view);
        }

        // The cast is unchecked, so a mismatched type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public View getConvertView() {
        return this.mConvertView;
    }

    public int getmPosition() {
        return this.mPosition;
    }

    public SparseArray<View> getmViews() {
        return this.mViews;
    }

    public com.galvitra.yuehan.app.adapter.ViewHolder setText(int viewId, String text) {
        TextView view = this.getView(viewId);
        view.setText(text);
        return this;
    }

    public com.galvitra.yuehan.app.adapter.ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = this.getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public com.galvitra.yuehan.app.adapter.ViewHolder setImageHttp(int viewId, String imageUrl, ImageLoader imageLoader, DisplayImageOptions options) {
        ImageView view = this.getView(viewId);
        // The loader fetches the image and sets it on the view, using the given display options.
        imageLoader.displayImage(imageUrl, view, options);
        return this;
    }

    public com.galvitra.yuehan.app.adapter.ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = this.getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }
}
