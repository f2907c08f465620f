/*
 * Lets the user create a new group or edit an existing one; the "extra_type_flag" intent extra
 * picks the mode (0 creates, 1 edits). initActivity reads the extras, sets the title and a
 * right-side completion menu, and wires the click listeners. In edit mode it fills the form from a
 * group details request and closes the screen if that request fails. The logo, city and sport are
 * all chosen through activity results: the logo goes image picker, then crop, then preview, while
 * the city and sport pickers update cityId and mSport. The completion menu checks the required
 * fields, shows a loading dialog and sends the request, whose body is built in onWrite from the
 * form, the Base64 logo, cityId and the coordinates.
 */
package com.galvitra.yuehan.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.CityActivity;
import com.galvitra.yuehan.app.Constants;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.CreateGroupData;
import com.galvitra.yuehan.app.pojo.request.EditGroupData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.City;
import com.galvitra.yuehan.app.pojo.response.GroupDetail;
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
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {
    private ActionBar mActionBar;
    private Intent dataIntent;
    /**
     * Mode read from "extra_type_flag": 0 creates and 1 edits; any other value sets no title and
     * makes the completion menu do nothing.
     */
    private int type = 0;
    /**
     * Group being edited, read from "extra_group_id"; it is used for the details request and sent
     * in EditGroupData, and stays 0 when creating.
     */
    private int groupId = 0;
    private QMImageView mGroupHeader;
    private EditText mGroupNameEdit, mGroupShortNameEdit,mGroupCityEdit, mGroupAddressEdit,
                        mGroupContactEdit, mGroupPhoneEdit, mGroupProjectEdit, mGroupSignatureEdit;
    /**
     * Coordinates as strings, written in complete()'s onWrite just before create() reads them;
     * completeEdit keeps its own local copies instead.
     */
    private String mLat = "", mLng = "";
    /**
     * Chosen sport, set either by matching the group's project name or by the hobby picker; both
     * submit paths refuse to send while it is null, because its id becomes the project id.
     */
    private Sport mSport;
    /**
     * Cropped logo from the crop result; it stays null until a crop finishes, and while null no
     * new logo is encoded.
     */
    private Bitmap mCutOutPicture;
    /**
     * Base64 logo for the create request; it starts empty, so a group created without cropping a
     * picture sends an empty string.
     */
    private String mEncode64Str = "";
    private LoadingDialogAsist mLoadingDialogAsist;
    /**
     * City id sent with both requests: from saved preferences when creating, from the group
     * details when editing, and replaced by any city picked in CityActivity.
     */
    private int cityId = 0;
    /**
     * cut image assist
     */
    private ImageProcessor.CutOut mCutOut = ImageProcessor.CutOut.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_create_group_activity_layout);
        initActivity();
    }

    @Override
    protected void initActivity() {
        dataIntent = getIntent();
        // Both extras default to 0, so a launch without extras opens in create mode with no group
        // id.
        type = dataIntent.getIntExtra("extra_type_flag", 0);
        groupId = dataIntent.getIntExtra("extra_group_id", 0);
        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(this);
        mActionBar = getNavigationLayout().getActionBar();
        // Only the two known modes get a title; the same check on type decides later which submit
        // path the menu runs.
        if(type == 0) {
            mActionBar.setDisplayHomeAsTitle(R.string.yh_create_group_page_title_txt
                    , Dimens.getInstance().toPixel(20.f));
        } else if(type == 1) {
            mActionBar.setDisplayHomeAsTitle(R.string.yh_create_group_edit_title_txt
                    , Dimens.getInstance().toPixel(20.f));
        }

        //创建 完成 button
        TopMenu nextMenu = new TopMenu(this);
        // This id is how onClick tells the completion tap apart from the form views.
        nextMenu.setId(Constants.TOP_MENU_NEXT_ID);
        nextMenu.menuText(R.string.yh_complete_menu_txt, Dimens.getInstance().toPixel(16.f));
        mActionBar.addMenu(nextMenu, ActionBar.Module.RIGHT);
        nextMenu.setOnClickListener(this);
        //初始化控件
        mGroupHeader = (QMImageView) findViewById(R.id.group_header);
        mGroupNameEdit = (EditText) findViewById(R.id.group_name);
        mGroupShortNameEdit = (EditText)findViewById(R.id.group_short_name);
        mGroupCityEdit = (EditText) findViewById(R.id.group_city);
        mGroupAddressEdit = (EditText) findViewById(R.id.group_address);
        mGroupContactEdit = (EditText) findViewById(R.id.group_contact);
        mGroupPhoneEdit = (EditText) findViewById(R.id.group_phone);
        mGroupProjectEdit= (EditText) findViewById(R.id.group_project);
        mGroupSignatureEdit = (EditText) findViewById(R.id.group_signature);

        // Taps on the logo, city and project views are routed through onClick to the logo chooser
        // and to the city and sport pickers.
        mGroupHeader.setOnClickListener(this);
        mGroupCityEdit.setOnClickListener(this);
        mGroupProjectEdit.setOnClickListener(this);

        //默认显示当前城市
        City city = YHanHelper.getCurrentCity();
        // The current city is only a default for display; in edit mode the details callback
        // overwrites it with the group's own city name.
        if(city != null) {
            mGroupCityEdit.setText(city.getName());
        }

        // Edit mode loads the group asynchronously, so the form is briefly empty or shows the
        // current city until onSuccess fills it.
        if(type == 1) {
            YHanHelper.requestGroupsDetail(this, groupId, new NetworkRequester.OnRequestCallback<GroupDetail>() {
                @Override
                public void onSuccess(GroupDetail data, JSONObject obj) {
                    // Empty details leave the form as it is, and mSport and cityId keep their
                    // defaults.
                    if (!CommonUtils.isEmpty(data)) {
                        mGroupHeader.setFromURLImage(data.getLogo(), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                // A placeholder header drawable is shown while the logo URL loads.
                                mGroupHeader.setImageDrawable(ImageProcessor.ScalingUtils.createRecyclingBitmapDrawable(
                                        getResources(), R.mipmap.yh_big_header_bg));
                            }
                        });
                        mGroupNameEdit.setText(data.getName());
                        mGroupShortNameEdit.setText(data.getShortName());
                        mGroupCityEdit.setText(data.getCityName());
                        mGroupAddressEdit.setText(data.getAddress());
                        mGroupContactEdit.setText(data.getContacts());
                        mGroupPhoneEdit.setText(data.getMobile());
                        mGroupProjectEdit.setText(data.getProject());
                        mGroupSignatureEdit.setText(data.getSignature());
                        // Taking cityId from the details means saving without picking a new city
                        // keeps the group's existing city.
                        cityId = data.getCityId();
                        String tagName = data.getProject();
                        // The sport is matched from the project name so that saving passes the
                        // sport check without reopening the picker.
                        if (!CommonUtils.isEmpty(tagName)) {
                            mSport = YHanHelper.getSport(tagName);
                        }
                    }
                }

                @Override
                public void onFailed(HttpError error, Object obj) {
                    // If the group cannot be loaded the screen closes, so the user never edits an
                    // empty form.
                    ActivityScenes scenes = QModelHelper.getActivityScenes(CreateGroupActivity.this);
                    scenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
                }
            });
        } else {
            // In create mode the id comes from saved preferences, while the name shown above comes
            // from YHanHelper.getCurrentCity().
            cityId = SharedPreferences.getInstance().obtainCityId();
        }
    }

    /**
     * choose picture cut out
     */
    protected void chooseImagesLib() {
        // The first button only dismisses the chooser; the second opens the image picker with
        // REQUEST_CODE_OPEN_IMAGES, and that result starts the crop in onActivityResult.
        mCutOut.showChooses(this, R.string.yh_cut_out_chooses_title
                , R.string.yh_cut_out_chooses_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCutOut.cancel();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCutOut.openPicture(CreateGroupActivity.this, REQUEST_CODE_OPEN_IMAGES);
                        mCutOut.cancel();
                    }
                });
    }

    /**
     * update group header
     *
     * @param data       request intent
     */
    protected void updateHeader(Intent data) {
        // Keeps the cropped bitmap so the submit paths can encode it in onWrite.
        this.mCutOutPicture = mCutOut.updateImage(this, mGroupHeader, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so earlier choices stay in place.
        if (resultCode == RESULT_OK) {
            if(requestCode == REQUEST_CODE_OPEN_IMAGES) {
                // The picked image's Uri goes straight into the crop step, whose result comes back
                // under REQUEST_CODE_CUTOUT_PICTURE.
                mCutOut.startCutOutOfPicture(this, data.getData(), 1, 160, 160, REQUEST_CODE_CUTOUT_PICTURE);
            } else if (requestCode == REQUEST_CODE_CUTOUT_PICTURE) {
                updateHeader(data);
            } else if(requestCode == 103) {
                // 103 is the request code used when onClick starts HobbyActivity; the chosen Sport
                // comes back in the "sport" extra.
                mSport = data.getParcelableExtra("sport");
                mGroupProjectEdit.setText(mSport.getName());
            } else if(requestCode == REQUEST_CODE_CITY_LIST) {
                // CityActivity returns a City in "extra_city"; its id replaces cityId, so the next
                // submit sends the picked city.
                City city = (City) data.getSerializableExtra("extra_city");
                mGroupCityEdit.setText(city.getName());
                cityId = city.getId();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The completion menu runs the submit path for the current mode; its id matches no case in
        // the switch below, so nothing else runs.
        if (id == Constants.TOP_MENU_NEXT_ID) {
            if(type == 0) {
                complete();
            } else if(type == 1) {
                completeEdit();
            }
        }
        switch (id) {
            case R.id.group_header:
                chooseImagesLib();
                break;
            case R.id.group_city:
                // Both pickers are started for a result, and their answers come back through
                // onActivityResult.
                ActivityScenes scenesToCity = QModelHelper.getActivityScenes(this, CityActivity.class);
                scenesToCity.sceneToForResult(REQUEST_CODE_CITY_LIST, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                break;
            case R.id.group_project:
                ActivityScenes scenesToHobby = QModelHelper.getActivityScenes(this, HobbyActivity.class);
                // HobbyActivity is opened with EXTRA_TYPE_PUBLISH in "extra_type".
                scenesToHobby.putExtra("extra_type", EXTRA_TYPE_PUBLISH);
                scenesToHobby.sceneToForResult(103, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                break;
        }
    }

    /**
     * create the group info
     */
    protected void complete() {
        final String name = mGroupNameEdit.getText().toString();
        final String shortName = mGroupShortNameEdit.getText().toString();
        final String address = mGroupAddressEdit.getText().toString();
        final String contact = mGroupContactEdit.getText().toString();
        final String phone = mGroupPhoneEdit.getText().toString();
        final String signature = mGroupSignatureEdit.getText().toString();
        // Fields are checked in order and only the first missing one is reported; short name,
        // signature and logo are optional, and nothing is sent until every check passes.
        if(CommonUtils.isEmpty(name)) {
            ToastAsist.showShortHandleToast(this, "群名称不能为空");
        }else if(CommonUtils.isEmpty(address)) {
            ToastAsist.showShortHandleToast(this, "请填写地址");
        } else if(CommonUtils.isEmpty(contact)) {
            ToastAsist.showShortHandleToast(this, "请填写联系人");
        } else if(CommonUtils.isEmpty(phone)) {
            ToastAsist.showShortHandleToast(this, "请填写联系方式");
        } else if(mSport == null) {
            ToastAsist.showShortHandleToast(this, "请填写运动项目方式");
        } else {
            // The sport id is turned into a string here and parsed back to an Integer in create();
            // for sport id 7 that is "7" and then 7.
            final String projectsId = String.valueOf(mSport.getId());
            // The dialog is dismissed in both onHandle and onFailure, so every completed request
            // hides it.
            mLoadingDialogAsist.showHandleDialog(getString(R.string.yh_dialog_commit_data_tips));
            NetworkRequester.createGroup(this, new AsyncURLConnJSONResponse() {
                @Override
                public void onHandle(JSONObject data) {
                    try {
                        // Status 1 shows success and goes to MainActivity, status 0 shows the
                        // failure message, and any other status only hides the dialog; parse
                        // errors show a toast and the dialog is still dismissed after the catch
                        // blocks.
                        Basis basis = (Basis) PojoUtils.toModel(data, Basis.class, Reflector.ReflectType.DEFAULT);
                        int status = basis.getStatus();
                        switch (status) {
                            case 1: //创建成功
                                ToastAsist.showShortHandleToast(CreateGroupActivity.this, R.string.yh_create_group_success);
                                ActivityScenes scenesToMain = QModelHelper.getActivityScenes(CreateGroupActivity.this, MainActivity.class);
                                scenesToMain.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
                                break;
                            case 0:
                                ToastAsist.showShortHandleToast(CreateGroupActivity.this, R.string.yh_create_group_fail);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastAsist.showShortHandleToast(CreateGroupActivity.this, "数据解析失败");
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        ToastAsist.showShortHandleToast(CreateGroupActivity.this, "数据解析失败");
                    }
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onFailure(HttpError error, Object obj) {
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onWrite(AbClientExecutor executor, HttpURLConnection writable)
                        throws IOException, JSONException, IllegalAccessException {
                    // A bitmap is only encoded when a crop exists; otherwise mEncode64Str keeps
                    // its earlier value, which starts out empty.
                    if (!CommonUtils.isEmpty(mCutOutPicture)) {
                        ImageProcessor processor = ImageProcessor.getInstance();
                        byte[] bytes = processor.compressBitmapToBytes(CreateGroupActivity.this.mCutOutPicture
                                , Bitmap.CompressFormat.JPEG, 66, 0);
                        mEncode64Str = AlgorithmUtils.encodeBase64(bytes, Base64.DEFAULT);
                    }
                    // The live location is preferred, with the saved coordinates as fallback; both
                    // branches set mLat and mLng before calling create(), because create() reads
                    // those fields rather than taking them as parameters.
                    BDLocation location = YHanHelper.getUserLocationInfo();
                    if(location != null) {
                        mLat = String.valueOf(location.getLatitude());
                        mLng = String.valueOf(location.getLongitude());
                        create(executor, name, shortName, address, contact, phone, mEncode64Str, signature, projectsId);
                    } else {
                        mLat = SharedPreferences.getInstance().obtainLatitude();
                        mLng = SharedPreferences.getInstance().obtainLongitude();
                        create(executor, name, shortName, address, contact, phone, mEncode64Str, signature, projectsId);
                    }
                }
            });
        }
    }

    /**
     * execute create
     * @param executor target executor
     * @param name group name
     * @param shortName group short name
     * @param address group address
     * @param contact group contact
     * @param phone group phone
     * @param encode64Str group logo in base64
     * @param signature group signature
     * @param projectsId project id
     * @throws JSONException
     * @throws IllegalAccessException
     */
    public void create(AbClientExecutor executor, String name, String shortName, String address, String contact, String phone, String encode64Str
            , String signature, String projectsId) throws JSONException, IllegalAccessException {
        // Combines the parameters with the cityId, mLng and mLat fields; note that longitude comes
        // before latitude in this constructor, unlike EditGroupData.
        CreateGroupData data = new CreateGroupData(name, shortName, cityId, address, contact, phone, encode64Str
                , signature, mLng, mLat, Integer.valueOf(projectsId));
        RequestEntity entity = new RequestEntity(data);
        // The data is wrapped in a RequestEntity and written to the connection as one JSON object.
        executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    /**
     * complete edit
     */
    private void completeEdit() {
        final String name = mGroupNameEdit.getText().toString();
        final String shortName = mGroupShortNameEdit.getText().toString();
        final String address = mGroupAddressEdit.getText().toString();
        final String contact = mGroupContactEdit.getText().toString();
        final String phone = mGroupPhoneEdit.getText().toString();
        final String signature = mGroupSignatureEdit.getText().toString();
        // Editing needs mSport to be set, either matched from the group details or picked by the
        // user; it is checked with the fields below.
        final int projectsId = mSport == null ? 0 : mSport.getId();
        // Editing always uses the saved coordinates and never the live location, and it reads them
        // before validation on the UI thread.
        String lat = String.valueOf(SharedPreferences.getInstance().obtainLatitude());
        String lng = String.valueOf(SharedPreferences.getInstance().obtainLongitude());
        // The same required fields as creating.
        if(CommonUtils.isEmpty(name)) {
            ToastAsist.showShortHandleToast(this, "群名称不能为空");
        }else if(CommonUtils.isEmpty(address)) {
            ToastAsist.showShortHandleToast(this, "请填写地址");
        } else if(CommonUtils.isEmpty(contact)) {
            ToastAsist.showShortHandleToast(this, "请填写联系人");
        } else if(CommonUtils.isEmpty(phone)) {
            ToastAsist.showShortHandleToast(this, "请填写联系方式");
        } else if(mSport == null) {
            ToastAsist.showShortHandleToast(this, "请填写运动项目方式");
        } else {
            mLoadingDialogAsist.showHandleDialog(getString(R.string.yh_dialog_commit_data_tips));
            NetworkRequester.editGroup(this, new AsyncURLConnJSONResponse() {
                @Override
                public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                    Basis basis = (Basis) PojoUtils.toModel(data, Basis.class, Reflector.ReflectType.DEFAULT);
                    int status = basis.getStatus();
                    String msg = basis.getMsg();
                    switch (status) {
                        case 1: //操作成功
                            ToastAsist.showShortHandleToast(CreateGroupActivity.this, "修改完成");
                            // RESULT_OK tells the caller that the group changed before the screen
                            // closes.
                            setResult(RESULT_OK);
                            ActivityScenes scenes = QModelHelper.getActivityScenes(CreateGroupActivity.this);
                            scenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
                            break;
                        case 0: //fail
                            // On failure the server's own message is shown instead of a fixed
                            // string.
                            ToastAsist.showShortHandleToast(CreateGroupActivity.this, msg);
                            break;
                    }
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onFailure(HttpError error, Object obj) {
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onWrite(AbClientExecutor executor, HttpURLConnection writable)
                        throws IOException, JSONException, IllegalAccessException {
                    // A local string, empty unless a picture was cropped on this screen, so a logo
                    // is only sent when a new one was chosen.
                    String encode64Str = "";
                    if(!CommonUtils.isEmpty(mCutOutPicture)) {
                        ImageProcessor processor = ImageProcessor.getInstance();
                        byte[] bytes = processor.compressBitmapToBytes(mCutOutPicture
                                , Bitmap.CompressFormat.JPEG, 66, 0);
                        encode64Str = AlgorithmUtils.encodeBase64(bytes, Base64.DEFAULT);
                    }
                    // Includes groupId and cityId; here latitude comes before longitude, in
                    // contrast to CreateGroupData.
                    EditGroupData editGroupData = new EditGroupData(groupId, name, shortName, address, contact
                            , phone, encode64Str, signature, lat, lng, projectsId, cityId);
                    RequestEntity entity = new RequestEntity(editGroupData);
                    executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
                }
            });
        }
    }
}
