/*
 * Shows a swipeable full-screen album. The launching screen puts image urls, a start position, and
 * the thumbnails' screen positions and sizes into the intent. A state pager adapter builds one
 * detail fragment per url; each fragment zooms its image in from the matching thumbnail and
 * registers its view with the activity. The back key, the back button and a tap on the photo all
 * go through onBackPressed. That method plays the current page's zoom-out when its view is
 * registered, and otherwise finishes with a slide.
 */
package com.galvitra.yuehan.app.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.model.Size;
import com.galvitra.yuehan.photozoom.PhotoViewAttacher;
import com.alvotro.quickmode.app.AppHelper;
import com.alvotro.quickmode.app.anim.TransitionAnimation;
import com.alvotro.quickmode.widget.view.SmoothImageView;

import java.util.ArrayList;

public class PhotoAlbumBrowser extends FragmentActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Null when the intent lacks the extra; then no adapter or counter text is set and the pager
     * stays empty.
     */
    private ArrayList<String> imageUrls;
    /**
     * Index of the shown page. It starts at the "position" extra (0 if absent) and is updated by
     * onPageSelected.
     */
    private int currentPosition;
    /**
     * Thumbnail positions and sizes, indexed like imageUrls; getItem reads the entry at each page
     * position.
     */
    private ArrayList<Point> locations;
    private ArrayList<Size> sizes;
    private TextView         indexText;
    private ImageButton backButton;
    /**
     * The nested static fragment registers its view here by page position through its activity. It
     * is recreated in initViews with one slot per url. A slot stays null until that page's view is
     * built.
     */
    private SmoothImageView[] imageViews;

    /**
     * Must run after setContentView, since every view here is looked up in the inflated layout.
     */
    protected void initViews() {

        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        currentPosition = getIntent().getIntExtra("position", 0);
        locations = getIntent().getParcelableArrayListExtra("locations");
        sizes = getIntent().getParcelableArrayListExtra("sizes");

        ViewPager realPager = (ViewPager) findViewById(R.id.album_page);
        indexText = (TextView) findViewById(R.id.index);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                PhotoAlbumBrowser.this.onBackPressed();
            }
        });
        if (imageUrls != null) {
            // Sized before the adapter is set, so any fragment view built afterwards finds a slot
            // at its position.
            imageViews = new SmoothImageView[imageUrls.size()];
            realPager.setAdapter(
                    new ImagePagerAdapter(getSupportFragmentManager(), imageUrls, sizes, locations));
        }
        realPager.setOnPageChangeListener(this);
        realPager.setCurrentItem(currentPosition);
        // Set here because the counter is otherwise only updated by onPageSelected, which the
        // pager may not report for the page it starts on.
        if (imageUrls != null) {
            indexText.setText((currentPosition + 1) + "/" + imageUrls.size());
        }
    }

    /**
     * Prefers the registered view's zoom-out back to the thumbnail; with no view for the current
     * page, it finishes with a right-to-left slide.
     */
    public void onBackPressed() {

        if (imageViews[currentPosition] != null) {
            imageViews[currentPosition].transformOut();
        } else {
            AppHelper.with(this).finishWithAnimation(TransitionAnimation.Direction.RIGHT_TO_LEFT);
        }
    }

    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.yh_photo_album_browser);
        initViews();
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Converts the zero-based index to the one-based counter; for example, index 0 of 4 pages
     * shows "1/4".
     */
    public void onPageSelected(int index) {

        currentPosition = index;
        indexText.setText((currentPosition + 1) + "/" + imageUrls.size());
    }

    protected void onPause() {

        super.onPause();
        // Only when finishing, this clears the window transition so the image's own zoom-out is
        // the visible exit.
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * One pager page. All its input arrives through the arguments bundle, so the pager can
     * recreate it from state.
     */
    public static class ImageDetailFragment extends Fragment {

        private String           url;
        SmoothImageView imageView;
        PhotoViewAttacher photoViewAttacher;
        ProgressBar progressBar;
        private int   position;
        private Bundle arguments;
        private Size size;
        private Point location;

        /**
         * The keys must match those read back in onCreate; size and location travel as
         * Parcelables.
         */
        public static ImageDetailFragment newInstance(String url, Size size, Point location, int position) {

            ImageDetailFragment fragment = new ImageDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("url", url);
            bundle.putParcelable("size", size);
            bundle.putParcelable("location", location);
            fragment.setArguments(bundle);
            return fragment;
        }

        public void onActivityCreated(Bundle savedInstanceState) {

            super.onActivityCreated(savedInstanceState);
        }

        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            arguments = getArguments();
            // onCreateView needs size and location, so the fragment has to be made through
            // newInstance.
            if (null != arguments) {
                position = arguments.getInt("position");
                url = arguments.getString("url");
                size = arguments.getParcelable("size");
                location = arguments.getParcelable("location");
            }
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {

            View layout = inflater.inflate(R.layout.yh_image_detail_fragment, group, false);

            imageView = (SmoothImageView) layout.findViewById(R.id.image);
            photoViewAttacher = new PhotoViewAttacher(imageView);
            photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {

                    // A tap on the photo leaves through the same path as the back key.
                    getActivity().onBackPressed();
                }
            });

            // start the zoom-in transition from the thumbnail's bounds
            imageView.setOriginalInfo(size.width, size.height, location.x, location.y);
            // The zoom-in starts from the thumbnail position and size set just above.
            imageView.transformIn();
            imageView.setIsUseOriginal(true);
            imageView.loadImage(url, new SmoothImageView.OnImageLoadListener() {
                @Override public void onLoadFinish(View view, Bitmap bitmap) {
                    if(null != photoViewAttacher){
                        // Refreshes the zoom handler once the bitmap is in, so zooming works on
                        // the loaded image.
                        photoViewAttacher.update();
                    }
                }
            });
            imageView.setOnTransformListener(new SmoothImageView.TransformListener() {
                @Override public void onTransformComplete(int mode) {
                    // Only mode 2 hides the loading bar. The listener reads progressBar when it
                    // fires, so the assignment below still takes effect.
                    if (mode == 2) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });

            progressBar = (ProgressBar) layout.findViewById(R.id.loading);
            // Registers this page's view for onBackPressed. This relies on initViews having sized
            // the activity's array first.
            ((PhotoAlbumBrowser) getActivity()).imageViews[position] = imageView;
            return layout;
        }
    }

    /**
     * Receives the same lists as the activity. FragmentStatePagerAdapter drops fragments of
     * distant pages and builds them again through getItem.
     */
    private class ImagePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        public ArrayList<String> imageUrls;
        private   ArrayList<Point>  locations;
        private   ArrayList<Size>   sizes;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls, ArrayList<Size> sizes,
                                 ArrayList<Point> locations) {

            super(fm);
            this.imageUrls = imageUrls;
            this.locations = locations;
            this.sizes = sizes;
        }

        public int getCount() {

            // Zero pages when there are no urls.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        public Fragment getItem(int position) {

            // sizes and locations are read at the same index as the url, so both lists need at
            // least as many entries as there are urls.
            return ImageDetailFragment.newInstance(imageUrls.get(position), sizes.get(position),
                    locations.get(position), position);
        }
    }
}
