/*
 * Builds a photo post from one picture, a short text and one or more chosen sports, then uploads
 * it. Tapping the picture opens a popup with camera, gallery and cancel options. Results come back
 * through onActivityResult, where ImageProcessor.CutOut draws the picture and returns the bitmap
 * kept in mCutOutPicture. Choosing sports goes to HobbyActivity for a result, which becomes tag
 * icons plus the comma-separated id string hobby. complete() checks the input and posts it. The
 * picture, sports and text are saved in onSaveInstanceState and rebuilt in onCreate.
 */
package com.galvitra.yuehan.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.UpdatePicture;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.AlgorithmUtils;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;
import com.alvotro.quickmode.widget.view.LimitedEditText;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishPhotosActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Bundle keys shared by onSaveInstanceState and the restore in onCreate.
     */
    public final static String EXTRA_OUTPUT = "cutout";
    public final static String EXTRA_THINKING = "thinking";
    public final static String EXTRA_HOBBY = "hobby";

    private NavigationLayout mNavigationLayout;

    private QMImageView mPUpload;
    private LimitedEditText mPEditThinking;
    private LinearLayout mPTags;

    private View mChoosePopupContent;

    /**
     * Fetched in the constructor, so it is ready before any click or result arrives.
     */
    private ImageProcessor.CutOut mCutOut;

    /**
     * Stays null until a picture comes back; complete() refuses to upload while it is null.
     */
    private Bitmap mCutOutPicture = null;

    /**
     * Sport ids joined by commas, e.g. ids 3 and 7 give "3,7". While it is empty, complete()
     * blocks the upload.
     */
    private String hobby = "";

    private String mThinking = "";

    private LoadingDialogAsist mLoadingDialogAsist;

    /**
     * Kept only so the choice survives recreation. It is replaced only when HobbyActivity returns
     * a list.
     */
    private ArrayList<Sport> mSports = new ArrayList<Sport>();

    public PublishPhotosActivity() {
        super();
        mCutOut = ImageProcessor.CutOut.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the restore below, since the restore writes into the views that
        // initActivity looks up.
        initActivity();
        if(savedInstanceState != null){
            mCutOutPicture = savedInstanceState.getParcelable(EXTRA_OUTPUT);
            mThinking = savedInstanceState.getString(EXTRA_THINKING);
            mPUpload.setImageBitmap(mCutOutPicture);
            mPEditThinking.setText(mThinking);
            mSports = savedInstanceState.getParcelableArrayList(EXTRA_HOBBY);
            mPTags.removeAllViews();
            // Rebuilds both the tag icons and the hobby string from the saved sports.
            for(Sport sport0 : mSports){
                hobby += sport0.getId() + ",";
                if(sport0 != null){
                    int padding = Dimens.getInstance().toPixel(5);
                    ImageView image = new ImageView(this);
                    image.setPadding(padding, padding, padding, padding);
                    // Looks up the icon by name, e.g. sport id 3 gives mipmap yh_location_tag_3.
                    int resId = CommonUtils.getResourcesId(R.mipmap.class, "yh_location_tag_" + sport0.getId());
                    image.setBackgroundResource(resId);
                    mPTags.addView(image);
                }
            }
            // Drops the last separator, e.g. "3,7," becomes "3,7".
            if(hobby.endsWith(",")){
                hobby = hobby.substring(0, hobby.length() - 1);
            }
        }
    }

    @Override
    protected void initActivity() {
        // Sets the layout here instead of in onCreate, so the views exist as soon as this method
        // runs.
        setContentView(R.layout.yh_publish_photos);
        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(this);

        mNavigationLayout       = getNavigationLayout();
        ActionBar mActionBar    = mNavigationLayout.getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayHomeAsTitle(R.string.h_publish_photo_title, Dimens.getInstance().toPixel(20));

        mPUpload        = (QMImageView)findViewById(R.id.p_upload);
        mPEditThinking  = (LimitedEditText)findViewById(R.id.p_edit_thinking);

        LinearLayout mPSport = (LinearLayout)findViewById(R.id.p_sport);
        mPTags          = (LinearLayout)findViewById(R.id.p_tags);

        Button mPUploadPhoto = (Button)findViewById(R.id.p_upload_photos);

        // Inflated once and reused each time the picture is tapped. Its three items report to this
        // activity's onClick.
        mChoosePopupContent = getLayoutInflater().inflate(R.layout.yh_popup_choose_photo_layout, null);

        TextView mCCamera       = (TextView)mChoosePopupContent.findViewById(R.id.c_camera);
        TextView mCSdCard       = (TextView)mChoosePopupContent.findViewById(R.id.c_sdcard);
        TextView mCCancel       = (TextView)mChoosePopupContent.findViewById(R.id.c_cancel);

        mCCamera.setOnClickListener(this);
        mCSdCard.setOnClickListener(this);
        mCCancel.setOnClickListener(this);

        mPUpload.setOnClickListener(this);
        mPSport.setOnClickListener(this);

        mPUploadPhoto.setOnClickListener(this);
    }

    /**
     * Shows the CutOut choice dialog. The first listener only cancels it. The second opens the
     * image picker with REQUEST_CODE_OPEN_IMAGES, whose result is handled in onActivityResult.
     */
    protected void chooseImagesLib(){
        mCutOut.showChooses(this, R.string.yh_cut_out_chooses_title, R.string.yh_cut_out_chooses_message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mCutOut.cancel();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mCutOut.openPicture(PublishPhotosActivity.this, REQUEST_CODE_OPEN_IMAGES);
                        mCutOut.cancel();
                    }
                });
    }

    /**
     * Checks the sport before the picture, so with both missing only the sport message shows. The
     * dialog is dismissed on every reply and on failure. Only status 1 finishes the screen.
     */
    private void complete(){
        if(CommonUtils.isEmpty(hobby)){
            BasicActivity.ToastAsist.showShortHandleToast(this, "运动项目不能为空！");
        }else if(mCutOutPicture == null){
            BasicActivity.ToastAsist.showShortHandleToast(this, "图片不能为空！");
        }else{
            mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_loading_tips);
            NetworkRequester.publishPhoto(this, new AsyncURLConnJSONResponse() {
                @Override
                public void onHandle(JSONObject result) throws JSONException, IllegalAccessException {
                    // The reply is mapped straight onto Basis; only its status is used here.
                    Basis basis = (Basis)PojoUtils.toModel(result, Basis.class, Reflector.ReflectType.DEFAULT);
                    int status = basis.getStatus();
                    switch (status){
                        case 0:
                            BasicActivity.ToastAsist.showShortHandleToast(PublishPhotosActivity.this, "上传失败");
                            break;
                        case 1:
                            BasicActivity.ToastAsist.showShortHandleToast(PublishPhotosActivity.this, "上传成功");
                            ActivityScenes scenes = QModelHelper.getActivityScenes(PublishPhotosActivity.this);
                            // On success the activity closes by sliding down, so the form is not
                            // shown again.
                            scenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.TOP_TO_BOTTOM);
                            break;
                    }
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onFailure(HttpError httpError, Object extra) {
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                // Builds the body when the connection asks for it, so the text is read from the
                // field at send time, not when the button was pressed.
                @Override
                public void onWrite(AbClientExecutor executor, HttpURLConnection connection)
                        throws IOException, JSONException, IllegalAccessException {
                    UpdatePicture updatePicture = new UpdatePicture();

                    SharedPreferences preferences = SharedPreferences.getInstance();
                    // The post is tied to the city id stored in the app preferences.
                    int cityId = preferences.obtainCityId();
                    updatePicture.setCityId(cityId);

                    mThinking = mPEditThinking.getText();
                    updatePicture.setContent(mThinking);

                    // Compresses the chosen picture to JPEG at quality 66 before encoding.
                    byte[] datas = ImageProcessor.getInstance().compressBitmapToBytes(mCutOutPicture,
                            Bitmap.CompressFormat.JPEG, 66, 0);

                    // The JPEG bytes are sent inline as a Base64 string in the imageURL field, not
                    // as a link.
                    String picURL = AlgorithmUtils.encodeBase64(datas, Base64.DEFAULT);

                    updatePicture.setImageURL(picURL);

                    // Tags holds one sport: the first one chosen.
                    updatePicture.setTags(CommonUtils.isEmpty(hobby)? 1 : Integer.valueOf(hobby.split(",")[0]));

                    RequestEntity requestEntity = new RequestEntity(updatePicture);

                    // Wrapped in RequestEntity and serialized as one JSON object.
                    executor.doWrite(PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
                }
            });


        }
    }

    /**
     * Each popup item closes the popup after starting its action. p_upload opens the popup.
     * p_upload_photos starts the upload.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.c_camera:
                mCutOut.openCamera(this, REQUEST_CODE_OPEN_CAMERA);
                mNavigationLayout.dismissPopup();
                break;
            case R.id.c_sdcard:
                chooseImagesLib();
                mNavigationLayout.dismissPopup();
                break;
            case R.id.c_cancel:
                mNavigationLayout.dismissPopup();
                break;
            case R.id.p_upload:
                mNavigationLayout.setPopupContentView(mChoosePopupContent, 0, 0);
                break;
            case R.id.p_sport:
                ActivityScenes activityScenes = QModelHelper.getActivityScenes(this, HobbyActivity.class);
                // Starts HobbyActivity for REQUEST_FILTER; its answer arrives in onActivityResult.
                activityScenes.sceneToForResult(REQUEST_FILTER, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                mNavigationLayout.dismissPopup();
                break;
            case R.id.p_upload_photos:
                complete();
                break;
        }
    }

    /**
     * Stores the bitmap, the sport list and the current text under the EXTRA keys that onCreate
     * reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(outState != null){
            outState.putParcelable(EXTRA_OUTPUT, mCutOutPicture);
            outState.putParcelableArrayList(EXTRA_HOBBY, mSports);
            // Takes the text live from the field, so unsent edits are kept as well.
            outState.putString(EXTRA_THINKING, mPEditThinking.getText());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored, so the previous picture and tags stay as
        // they were.
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_CODE_OPEN_IMAGES){
                // The gallery result passes only the picked URI; the crop and camera results pass
                // the whole Intent.
                mCutOutPicture = mCutOut.updateImage(this, mPUpload, data.getData());
            }else if(requestCode == REQUEST_CODE_CUTOUT_PICTURE){
                mCutOutPicture = mCutOut.updateImage(this, mPUpload, data);
            }else if(requestCode == REQUEST_CODE_OPEN_CAMERA){
                mCutOutPicture = mCutOut.updateImage(this, mPUpload, data);
            }else if(requestCode == REQUEST_FILTER){
                // HobbyActivity answers either with one "sport" extra or with a "sports" list. The
                // tags are cleared first so the icons match only the new choice.
                Sport sport = data.getParcelableExtra("sport");
                mPTags.removeAllViews();
                if(sport == null){
                    mSports = data.getParcelableArrayListExtra("sports");
                    hobby = "";
                    for(Sport sport0 : mSports){
                        hobby += sport0.getId() + ",";
                        if(sport0 != null){
                            int padding = Dimens.getInstance().toPixel(5);
                            ImageView image = new ImageView(this);
                            image.setPadding(padding, padding, padding, padding);
                            int resId = CommonUtils.getResourcesId(R.mipmap.class, "yh_location_tag_" + sport0.getId());
                            image.setBackgroundResource(resId);
                            mPTags.addView(image);
                        }
                    }
                    // Drops the trailing comma, e.g. "2,5," becomes "2,5".
                    hobby = hobby.substring(0, hobby.length() - 1);
                }else{
                    // A single choice sets hobby to that id alone, e.g. "5", and shows one icon.
                    hobby = String.valueOf(sport.getId());
                    if(sport != null){
                        int padding = Dimens.getInstance().toPixel(5);
                        ImageView image = new ImageView(this);
                        image.setPadding(padding, padding, padding, padding);
                        int resId = CommonUtils.getResourcesId(R.mipmap.class, "yh_location_tag_" + sport.getId());
                        image.setBackgroundResource(resId);
                        mPTags.addView(image);
                    }
                }
            }
        }

    }
}
