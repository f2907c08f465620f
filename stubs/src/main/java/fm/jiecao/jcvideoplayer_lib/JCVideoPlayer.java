/*
 * Stand-in for the JieCao video player library (not served by any registry here): a renderer,
 * so it plays nothing. The player view keeps the URL and title it is given and shows its
 * thumbnail image.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class JCVideoPlayer extends FrameLayout {

    public ImageView ivThumb;
    private String url;
    private String title;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ivThumb = new ImageView(context);
        ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(ivThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean setUp(String url, String title) {
        this.url = url;
        this.title = title;
        return true;
    }

    public static void releaseAllVideos() {
    }
}
