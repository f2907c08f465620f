/*
 * Runs an edit-profile screen. On creation it sends two independent POST requests: one loads the
 * logged-in user's profile into the form, the other loads the province and city list for the city
 * picker. The avatar can be replaced by a camera shot or by an album image passed through the
 * TuSdk editor. Either way, the chosen path is kept in the shared static list
 * AlbumBitmaps.tempSelectBitmap, which onDestroy clears. Submitting from the menu first uploads
 * that image and uses the server's reply as the portrait; with no new image it reuses the loaded
 * portrait URL. A successful update sets RESULT_OK and finishes.
 */
package com.galvitra.yuehan.app.Activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvitra.quickmodel.utils.InputMethodUtils;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.MultiRequestHelper;
import com.galvitra.quickmodel.volley.MultipartRequestParams;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.alvotro.quickmode.widget.view.LimitedEditText;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.quickmodel.widget.pickview.OptionsPickerView;
import com.galvitra.quickmodel.widget.pickview.TimePickerView;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.fragment.ExtendCameraBaseFragment;
import com.galvitra.yuehan.app.pojo.entity.AlbumBitmaps;
import com.galvitra.yuehan.app.pojo.entity.ImageItem;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.RequestUpEntity;
import com.galvitra.yuehan.app.pojo.request.IntValData;
import com.galvitra.yuehan.app.pojo.request.UpdateUserInfoData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.CityResult;
import com.galvitra.yuehan.app.pojo.response.UserCenterInfoResult;
import com.galvitra.yuehan.app.pojo.response.UserInfoResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * One onClick handles all five row layouts, telling them apart by view id; the pickers and dialogs
 * they open write their results back into the matching TextViews.
 */
public class UpdateUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout layoutPic;
    private LinearLayout layoutUsername, layoutGender, layoutBirth, layoutCity;
    private EditText etUsername;
    private TextView tvGender, tvBirth, tvCity;
    private LimitedEditText etRemark;
    private ImageView ivUserPic;
    private TimePickerView pvTime;

    private OptionsPickerView pvCities;
    /**
     * Parallel to citiesOptions: citiesOptions.get(i) lists the cities of provinceOptions.get(i).
     * Both are built only in sortCities.
     */
    private ArrayList<String> provinceOptions;
    private ArrayList<ArrayList<String>> citiesOptions;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private UserCenterInfoResult.Data data;
    /**
     * Portrait URL from the profile response. commit sends it unchanged when no new image was
     * picked, and it stays null until that response arrives.
     */
    private String imageUrl;

    /**
     * Each photo entry point creates it anew. openEditMultiple reads its activity when the album
     * returns no last fragment, so the gallery path must assign it before the album opens.
     */
    private TuSdkHelperComponent componentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_userinfo);

        // setContentView must run before these because both look up views. initData runs last
        // because its responses write into views and pickers created by initView.
        setupToolbar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the picked avatar is saved or dropped with this screen
        AlbumBitmaps.tempSelectBitmap.clear();
    }

    @Override
    public void initView() {
        imageLoader = ImageLoader.getInstance();
        options = UniversalImageLoaderHelper.getInstance().initDisplayImageLoaderOptions();

        layoutPic = (RelativeLayout) findViewById(R.id.layout_update_userinfo_pic);
        layoutUsername = (LinearLayout) findViewById(R.id.layout_update_userinfo_username);
        layoutGender = (LinearLayout) findViewById(R.id.layout_update_userinfo_gender);
        layoutBirth = (LinearLayout) findViewById(R.id.layout_update_userinfo_birth);
        layoutCity = (LinearLayout) findViewById(R.id.layout_update_userinfo_city);
        layoutPic.setOnClickListener(this);
        layoutUsername.setOnClickListener(this);
        layoutGender.setOnClickListener(this);
        layoutBirth.setOnClickListener(this);
        layoutCity.setOnClickListener(this);

        ivUserPic = (ImageView) findViewById(R.id.iv_update_userinfo_pic);
        etUsername = (EditText) findViewById(R.id.et_update_userinfo_username);
        tvGender = (TextView) findViewById(R.id.tv_update_userinfo_gender);
        tvBirth = (TextView) findViewById(R.id.tv_update_userinfo_birth);
        tvCity = (TextView) findViewById(R.id.tv_update_userinfo_city);
        etRemark = (LimitedEditText) findViewById(R.id.et_update_userinfo_remark);

        // 初始化时间
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTitle("时间选择");
        Calendar calendar = Calendar.getInstance();
        // Example: if the current year is Y, the wheel offers years Y-50 through Y, so no future
        // birthday can be picked.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 50, calendar.get(Calendar.YEAR));
        pvTime.setTime(new Date());
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen date is stored only as text; commitUserInfo later reads it back from
                // tvBirth.
                tvBirth.setText(getTime(date));
            }
        });
    }

    /**
     * Copies the server profile into the form. Sex code 1 shows 男, 2 shows 女, and any other value,
     * including 0, shows 保密. commitUserInfo reverses this, so 保密 round-trips to 0.
     */
    private void dirtyView(UserInfoResult data) {
        imageUrl = data.getData().getPortrait();
        imageLoader.displayImage(imageUrl, ivUserPic, options);
        etUsername.setText(data.getData().getName());
        if(data.getData().getSex() == 1){
            tvGender.setText("男");
        } else if(data.getData().getSex() == 2){
            tvGender.setText("女");
        } else{
            tvGender.setText("保密");
        }
        // The server's birthday string is shown as sent, so it may differ from the yyyy-MM-dd text
        // a new pick produces; either form is resubmitted verbatim.
        tvBirth.setText(data.getData().getDayOfBirth());
        tvCity.setText(data.getPersonal().getCityName());
        etRemark.setText(data.getPersonal().getRemark());

    }

    private String getTime(Date date) {
        // Formats as a four-digit year, two-digit month and two-digit day joined by dashes, in the
        // default time zone. A new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void initData() {
        // Assumes a login user is stored; its id is the only field of the profile request.
        int userId = SharedPreferences.getInstance().obtainLoginUser().getUserId();
        IntValData data = new IntValData(userId);
        RequestEntity entity = new RequestEntity(data);

        JsonVolleyHelper helperUserInfo = new JsonVolleyHelper(this);
        helperUserInfo.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                UserInfoResult result = GsonParser.getInstance().parse(response, UserInfoResult.class);
                // 获取响应码
                Basis basis = result.getBasis();
                // Status 0 gets the same toast as a network failure, status 1 fills the form, and
                // any other status leaves the form empty.
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        dirtyView(result);
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(UpdateUserInfoActivity.this, errorMsg);
            }
        });
        // The two requests run independently, and the city response may arrive before or after
        // this one. The city picker therefore exists only after its own response, which is why
        // onClick checks pvCities for null.
        helperUserInfo.sendPostRequest("http://api.service.example/107", PojoUtils.toJSONString(entity,
                JSONReflector.JSONType.OBJECT));

        JsonVolleyHelper helperCity = new JsonVolleyHelper(this);
        helperCity.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                CityResult result = GsonParser.getInstance().parse(response, CityResult.class);
                // 获取响应码
                Basis basis = result.getBasis();
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        sortCities(result);
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(UpdateUserInfoActivity.this, errorMsg);
            }
        });
        // The city request carries an empty RequestEntity; the whole hierarchy comes back as one
        // flat list.
        helperCity.sendPostRequest("http://api.service.example/512", PojoUtils.toJSONString(new RequestEntity(),
                JSONReflector.JSONType.OBJECT));
    }

    /**
     * Builds the two-level picker from a flat list in two passes. Depth-0 entries become provinces
     * in server order. Then, for each province, the whole list is scanned again for depth-1
     * entries whose parentIdRoute, parsed as an integer, equals that province's id. Example: a
     * province with id 5 at index 0 collects every depth-1 entry whose parentIdRoute is "5" into
     * citiesOptions.get(0). Entries of other depths are ignored.
     */
    private void sortCities(CityResult result) {
        List<CityResult.Data> datas = result.getData();
        // 获取省
        provinceOptions = new ArrayList<>();
        ArrayList<CityResult.Data> provinceDatas = new ArrayList<>();
        for (CityResult.Data data : datas) {
            if (data.getDepth() == 0) {
                provinceDatas.add(data);
                provinceOptions.add(data.getName());
            }
        }

        // 获取城市
        citiesOptions = new ArrayList<>();
        for (int i = 0; i < provinceDatas.size(); i++) {
            ArrayList<String> temps = new ArrayList<>();
            for (CityResult.Data data : datas) {
                // Integer.parseInt throws NumberFormatException if a depth-1 entry's parentIdRoute
                // is not a plain integer, which aborts the whole build.
                if (data.getDepth() == 1 &&
                        Integer.parseInt(data.getParentIdRoute()) == provinceDatas.get(i).getId()) {
                    temps.add(data.getName());
                }
            }
            // A province with no cities still gets an empty list, so the indexes stay aligned with
            // provinceOptions.
            citiesOptions.add(temps);
        }

        pvCities = new OptionsPickerView(this);
        pvCities.setPicker(provinceOptions, citiesOptions, true);
        pvCities.setTitle("选择城市");
        pvCities.setCyclic(false);
        pvCities.setCancelable(true);
        pvCities.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the province and option2 the city within it. Only the city name
                // is kept, so the submitted city has no province attached; options3 goes unused
                // because there are just two levels.
                String strCity = citiesOptions.get(options1).get(option2);
                tvCity.setText(strCity);
            }
        });
    }

    @Override
    public void setupToolbar() {
        setCenterTitle("编辑资料");
        setHomeAsUpEnabled(true);
        // Back navigation finishes without submitting, discarding any edits.
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_update_userinfo_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_update_userinfo:
                // Submitting is triggered only from this menu item; the event still passes to
                // super afterward.
                commit();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void commit() {
        // The dialog stays up across the optional upload and the profile request. The update's
        // listener and the upload's error handler dismiss it.
        showProgressDialog("正在提交，请稍候...");

        // With a freshly picked image the upload must finish first, because its reply supplies the
        // portrait value for the profile update.
        if (!ListUtils.isEmpty(AlbumBitmaps.tempSelectBitmap)) {
            MultipartRequestParams params = new MultipartRequestParams();

            String path;
            File file;
            // Each file goes in under its own file name as the part key. The pickers clear the
            // list before adding, so it normally holds one item.
            for (int i = 0; i < AlbumBitmaps.tempSelectBitmap.size(); i++) {
                path = AlbumBitmaps.tempSelectBitmap.get(i).getImagePath();
                file = new File(path);
                params.put(file.getName(), file);
            }
            params.put("type", "icon");

            MultiRequestHelper request = new MultiRequestHelper(this);
            request.sendPostRequest("http://api.service.example/195", params);
            request.setUIDataListener(new UIDataListener() {
                @Override
                public void onDataChanged(JSONObject response) {
                    BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                    // 获取响应码
                    Basis basis = result.getBasis();
                    switch (basis.getStatus()) {
                        case 0:
                            onErrorHappened(basis.getStatus(), basis.getMsg());
                            break;
                        case 1:
                            // 修改用户资料
                            commitUserInfo(basis.getMsg());
                            break;
                    }
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMsg) {
                    dismissProgressDialog();
                    ToastUtils.displayMidToast(UpdateUserInfoActivity.this, errorMsg);
                }
            });
        } else {
            // No new image: resend the loaded portrait URL, which is still null if the profile
            // response has not yet arrived.
            commitUserInfo(imageUrl);
        }
    }

    private void commitUserInfo(String portrait) {
        // Every value comes from the text on screen at submit time, so untouched fields resend
        // what was loaded.
        String username = etUsername.getText().toString().trim();
        String gender = tvGender.getText().toString().trim();
        String birth = tvBirth.getText().toString().trim();
        String city = tvCity.getText().toString().trim();
        String remark = etRemark.getText().toString().trim();

        // Reverse of the mapping in dirtyView: only the exact texts 男 and 女 give 1 and 2; anything
        // else, including 保密 or an empty field, sends 0.
        int sex = 0;
        if ("男".equals(gender)) {
            sex = 1;
        } else if ("女".equals(gender)) {
            sex = 2;
        }

        // Arguments in order: sex, username, two empty strings, birthday text, city name, remark,
        // portrait.
        UpdateUserInfoData data = new UpdateUserInfoData(sex, username, "", "", birth, city,
                remark, portrait);
        RequestUpEntity entity = new RequestUpEntity(data);
        JsonVolleyHelper helper = new JsonVolleyHelper(this);
        helper.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                // Dismissed before parsing so the dialog closes on every reply, successful or not.
                dismissProgressDialog();

                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                // 获取响应码
                Basis basis = result.getBasis();
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        ToastUtils.displayMidToast(UpdateUserInfoActivity.this, "修改资料成功");
                        // RESULT_OK tells the launching screen the profile changed before this one
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                dismissProgressDialog();
                ToastUtils.displayMidToast(UpdateUserInfoActivity.this, errorMsg);
            }
        });
        helper.sendPostRequest("http://api.service.example/110", PojoUtils.toJSONString(entity,
                JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard on any row tap so it does not cover the dialogs and pickers that
        // follow.
        InputMethodUtils.closeInput(this);

        switch (v.getId()) {
            case R.id.layout_update_userinfo_pic:
                // Positions 0 and 1 of R.array.select_pic_type map to camera and album, so
                // reordering that array changes which action each entry starts.
                new MaterialDialog.Builder(this)
                        .theme(Theme.LIGHT)
                        .items(R.array.select_pic_type)
                        .itemsCallback(new MaterialDialog.ListCallback() {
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
                break;
            case R.id.layout_update_userinfo_username:
                // Focuses the name field and opens the keyboard on it, so tapping anywhere on the
                // row starts editing.
                etUsername.requestFocus();
                etUsername.setFocusableInTouchMode(true);
                etUsername.setFocusable(true);
                InputMethodUtils.displayInput(etUsername);
                break;
            case R.id.layout_update_userinfo_gender:
                // Opens with no item preselected (-1). The chosen item's text is copied verbatim
                // into tvGender, so the array entries must read exactly 男 and 女 for commitUserInfo
                // to map them to 1 and 2.
                new MaterialDialog.Builder(this)
                        .theme(Theme.LIGHT)
                        .items(R.array.update_userinfo_gender)
                        .itemsCallbackSingleChoice(
                                -1, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        tvGender.setText(text);
                                        // Closes the dialog as soon as an item is tapped, without
                                        // waiting for the positive button.
                                        dialog.dismiss();

                                        return true;
                                    }
                                })
                        .positiveText("确定").negativeText("取消").show();
                break;
            case R.id.layout_update_userinfo_birth:
                pvTime.show();
                break;
            case R.id.layout_update_userinfo_city:
                // 城市数据未加载完成时不弹出
                if (pvCities != null) {
                    pvCities.show();
                }
                break;
        }
    }


    /**
     * 从相机获取照片
     */
    public void getPhotoFromCamera() {
        // The camera is built only when this check returns false; otherwise nothing else happens
        // here.
        if (!CameraHelper.showAlertIfNotSupportCamera(this)) {
            TuCameraOption option = new TuCameraOption();

            option.setComponentClazz(ExtendCameraBaseFragment.class);
            option.setRootViewLayoutId(ExtendCameraBaseFragment.getLayoutId());

            // The shot is saved to the album rather than to a temp file; the capture delegate then
            // reads its path from imageSqlInfo.
            option.setSaveToTemp(false);
            option.setSaveToAlbum(true);
            option.setEnableFilters(true);
            option.setGroupFilterCellWidthDP(60);
            option.setFilterBarHeightDP(60);
            option.setFilterTableCellLayoutId(R.layout.demo_extend_camera_base_filter_item_cell);

            String[] ss = {
                    "SkinNature", "SkinPink", "SkinJelly", "SkinNoir", "SkinRuddy",
                    "SkinPowder", "SkinSugar"
            };
            option.setFilterGroup(null);
            option.setAutoSelectGroupDefaultFilter(true);

            option.setRatioType(1);
            option.setEnableLongTouchCapture(false);

            // The fragment reports back through tuCameraFragmentDelegate, which stores the photo
            // path and updates the preview.
            TuCameraFragment fragment = option.fragment();
            fragment.setDelegate(tuCameraFragmentDelegate);
            componentHelper = new TuSdkHelperComponent(this);
            componentHelper.presentModalNavigationActivity(fragment, true);
        }
    }

    /**
     * 从本地相册获取照片
     */
    public void getPhotoFromGallery() {
        // Assigned before the album opens because openEditMultiple may need
        // componentHelper.activity() when the album returns no last fragment.
        componentHelper = new TuSdkHelperComponent(this);
        TuSdkGeeV1.albumCommponent(this, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                // An album pick is never used directly; it always goes through the multi-edit
                // component first.
                openEditMultiple(result, error, lastFragment);
            }
        }).showComponent();
    }

    /** 相机Fragment代理 */
    private TuCameraFragment.TuCameraFragmentDelegate tuCameraFragmentDelegate = new TuCameraFragment.TuCameraFragmentDelegate() {
        @Override
        public void onComponentError(TuFragment fragment, TuSdkResult result,
                                     Error error) {
            // Only a toast is shown; the current avatar and the shared list stay as they were.
            ToastUtils.displayMidToast(UpdateUserInfoActivity.this, "调用相机错误");
        }

        @Override
        public void onTuAlbumDemand(TuCameraFragment fragment) {
        }

        @Override
        public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
            // Closes the camera UI before the preview is updated.
            fragment.hubDismissRightNow();
            fragment.dismissActivityWithAnim();

            ImageItem takePhoto = new ImageItem();
            takePhoto.setImagePath(result.imageSqlInfo.path);

            // Clear-then-add keeps the shared list at one item. commit reads this list, and
            // onDestroy clears it.
            AlbumBitmaps.tempSelectBitmap.clear();
            AlbumBitmaps.tempSelectBitmap.add(takePhoto);
            imageLoader.displayImage(
                            "file://" + AlbumBitmaps.tempSelectBitmap.get(0).getImagePath(), ivUserPic,
                            options);
        }

        @Override
        public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment,
                                                       TuSdkResult result) {
            // Only logs the result.
            TLog.d("onTuCameraFragmentCapturedAsync: %s", result);
            
            return false;
        }
    };

    /**
     * 打开图片编辑View
     */
    private void openEditMultiple(TuSdkResult result, Error error, TuFragment lastFragment) {
        // A cancelled or failed album pick returns here and leaves the avatar unchanged.
        if (result == null || error != null) {
            return;
        }
        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                ImageItem takePhoto = new ImageItem();
                // The edited image's path comes from result.imageFile, unlike the camera path,
                // which reads imageSqlInfo.
                takePhoto.setImagePath(result.imageFile.getPath());

                AlbumBitmaps.tempSelectBitmap.clear();
                AlbumBitmaps.tempSelectBitmap.add(takePhoto);
                imageLoader.displayImage(
                        "file://" + AlbumBitmaps.tempSelectBitmap.get(0).getImagePath(), ivUserPic,
                        options);
            }
        };

        TuEditMultipleComponent component = null;
        // Without a last fragment the editor starts from the helper's activity; otherwise it is
        // pushed from the album's last fragment.
        if (lastFragment == null) {
            component = TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate);
        } else {
            component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);
        }

        // 全局设置组件参数
        component.componentOption().editMultipleOption().setSaveToAlbum(false);

        component.componentOption().editMultipleOption().setSaveToTemp(true);
        component.componentOption().editMultipleOption().setAutoRemoveTemp(true);

        // 编辑完成后关闭组件
        component.setImage(result.image).setImageSqlInfo(result.imageSqlInfo)
                .setTempFilePath(result.imageFile).setAutoDismissWhenCompleted(true).showComponent();
    }
}
