/*
 * Builds a community post from typed text and an optional photo. The photo comes from the TuSdk
 * camera or album; both paths end in showPhoto, which records its local path and previews it. On
 * publish, commit checks the input, scales and encodes the photo, and posts the JSON-serialised
 * request entity through JsonVolleyHelper. On a success status, the screen returns RESULT_OK and
 * closes. photoPath is the only state shared between picking and publishing.
 */
package com.galvitra.yuehan.app.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.fragment.ExtendCameraBaseFragment;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.UpdatePicture;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * 发帖: text and a photo become a community post (130, the photo as a Base64 JPEG).
 */
public class PublishPostsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The longest side the photo is scaled down to before it is sent.
     */
    private static final int MAX_PHOTO_SIDE = 1280;

    /**
     * JPEG quality from 0 to 100 for the compressed upload.
     */
    private static final int JPEG_QUALITY = 66;

    private EditText etContent;
    private ImageView ivPhoto;
    private Button btnPublish;
    // 选中图片的本地路径
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_posts);
        // Keeps the keyboard closed on entry so the photo slot and button stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setupToolbar();
        initView();
        initData();
    }

    @Override
    public void initView() {
        etContent = (EditText) findViewById(R.id.et_publish_posts_content);
        ivPhoto = (ImageView) findViewById(R.id.iv_publish_posts_photo);
        btnPublish = (Button) findViewById(R.id.btn_publish_posts_publish);
        ivPhoto.setOnClickListener(this);
        btnPublish.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupToolbar() {
        setCenterTitle("发帖");
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                PublishPostsActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_publish_posts_photo:
                getPhotoDialog();
                break;
            case R.id.btn_publish_posts_publish:
                commit();
                break;
        }
    }

    /**
     * The items of select_pic_type are handled by index: 0 opens the camera and 1 opens the album,
     * so the array's order must stay in step with these cases.
     */
    private void getPhotoDialog() {
        new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                .items(R.array.select_pic_type).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                switch (which) {
                    case 0:
                        getPhotoFromCamera();
                        break;
                    case 1:
                        getPhotoFromGallery();
                        break;
                }
            }
        }).negativeText("取消").show();
    }

    private void commit() {
        String content = etContent.getText().toString().trim();
        // The text is trimmed first, so a post of only spaces counts as empty; either text or a
        // photo is enough to continue.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(photoPath)) {
            ToastUtils.displayMidToast(this, "请输入内容或添加图片");
            return;
        }
        String image = "";
        // The photo is encoded before the progress dialog appears, so a read failure returns
        // without leaving a dialog open.
        if (!TextUtils.isEmpty(photoPath)) {
            image = encodePhoto(photoPath);
            if (TextUtils.isEmpty(image)) {
                ToastUtils.displayMidToast(this, "图片读取失败");
                return;
            }
        }
        showProgressDialog("正在提交，请稍候...");
        // The post is tagged with the city stored in preferences.
        int cityId = SharedPreferences.getInstance().obtainCityId();
        RequestEntity entity = new RequestEntity(new UpdatePicture(content, cityId, image, 0));
        JsonVolleyHelper request = new JsonVolleyHelper(this);
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                // The dialog is dismissed first so that every outcome below leaves the screen
                // usable.
                dismissProgressDialog();
                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                Basis basis = result.getBasis();
                // Status 0 goes through onErrorHappened to show the server's message; status 1 is
                // the only case that reports success and closes the screen.
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        ToastUtils.displayMidToast(PublishPostsActivity.this, "发布成功");
                        // The result is set before finish so the caller receives RESULT_OK and can
                        // refresh its list.
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                dismissProgressDialog();
                ToastUtils.displayMidToast(PublishPostsActivity.this, errorMsg);
            }
        });
        // The entity is serialised as a JSON object and sent as the body of the POST.
        request.sendPostRequest("http://api.app-host.example/130", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * The photo scaled to at most MAX_PHOTO_SIDE, as a Base64 JPEG; "" when it cannot be read.
     */
    private String encodePhoto(String path) {
        // The first pass sets inJustDecodeBounds, so it reads only the width and height and
        // allocates no pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sampleSize = 1;
        // The sample size doubles until the longer side divided by it fits; for example, 4000x3000
        // gives 4000/2 = 2000, which is still too large, then 4000/4 = 1000, so the photo is
        // decoded at about 1000x750. For an unreadable file, the bounds are -1, the loop does not
        // run, and the decode below returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_PHOTO_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        // The second pass decodes the real pixels at the reduced size, which keeps memory use low
        // for large camera photos.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // The bitmap is released as soon as its JPEG bytes are in the stream, since only the bytes
        // are needed afterwards.
        bitmap.recycle();
        // NO_WRAP leaves the Base64 text without line breaks, so it is a single string value in
        // the JSON body.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * This method prefers the path of the image's database record and falls back to the image
     * file; a result with neither is treated as a read failure.
     */
    private void showPhoto(TuSdkResult result) {
        String path = null;
        if (result.imageSqlInfo != null && !TextUtils.isEmpty(result.imageSqlInfo.path)) {
            path = result.imageSqlInfo.path;
        } else if (result.imageFile != null) {
            path = result.imageFile.getPath();
        }
        if (TextUtils.isEmpty(path)) {
            ToastUtils.displayMidToast(this, "图片读取失败");
            return;
        }
        // photoPath changes only for a usable path, so a failed pick keeps any earlier photo.
        photoPath = path;
        ImageLoader.getInstance().displayImage("file://" + path, ivPhoto,
                UniversalImageLoaderHelper.getInstance().initOptions());
    }

    //-----------------------------照相------------------------------------
    private TuCameraFragment.TuCameraFragmentDelegate tuCameraFragmentDelegate = new TuCameraFragment.TuCameraFragmentDelegate() {
        /** 组件异常或者发生错误 */
        @Override
        public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
            // Errors only show a toast; the screen and any photo already chosen stay as they are.
            ToastUtils.displayMidToast(PublishPostsActivity.this, "调用相机错误");
        }

        /** 已完成拍照 */
        @Override
        public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
            // The progress hub and camera screen are closed before the preview updates, so the
            // user returns to the post form.
            fragment.hubDismissRightNow();
            fragment.dismissActivityWithAnim();
            showPhoto(result);
        }

        /** 已完成拍照（异步） */
        @Override
        public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
            return false;
        }

        /** 选择相册组件 */
        @Override
        public void onTuAlbumDemand(TuCameraFragment fragment) {
            // When the camera's album button is tapped, the camera closes and the album component
            // opens, which reaches showPhoto by the album path.
            fragment.dismissActivityWithAnim();
            getPhotoFromGallery();
        }
    };

    //打开相机
    public void getPhotoFromCamera() {
        // 判断设备是否支持相机
        if (CameraHelper.showAlertIfNotSupportCamera(this))
            return;

        // The capture is saved to the album rather than to a temporary file, with filters and
        // long-press capture turned off.
        TuCameraOption option = new TuCameraOption();
        // The custom fragment class and its layout id are set together, so the fragment inflates
        // the layout it expects.
        option.setComponentClazz(ExtendCameraBaseFragment.class);
        option.setRootViewLayoutId(ExtendCameraBaseFragment.getLayoutId());
        option.setSaveToTemp(false);
        option.setSaveToAlbum(true);
        option.setEnableFilters(false);
        option.setRatioType(1);
        option.setEnableLongTouchCapture(false);

        TuCameraFragment fragment = option.fragment();
        // The delegate is attached before the camera is presented, so the capture and error
        // callbacks reach this screen.
        fragment.setDelegate(tuCameraFragmentDelegate);

        // 使用全屏Modal包装视图控制器
        new TuSdkHelperComponent(this).presentModalNavigationActivity(fragment, true);
    }

    public void getPhotoFromGallery() {
        // Only a non-null result without an error is shown, so cancelling the album leaves the
        // form unchanged.
        TuSdkGeeV1.albumCommponent(this, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                if (result != null && error == null) {
                    showPhoto(result);
                }
            }
        }).showComponent();
    }
}
