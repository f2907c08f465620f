/*
 * Lets the user view and edit their profile: on start it fetches the account record and the
 * "personal" record from the server and fills the form. On completion it checks the nickname,
 * starts the avatar upload, and sends the modify request. The `overall` value from
 * SharedPreferences picks the exit path. When it is 0, both back actions run complete(), and a
 * successful save stores 1 and moves to MainActivity. Otherwise back just finishes, and a
 * successful save returns the header bitmap and nickname to the caller. The `sex` and `hobby`
 * fields are filled by the radio group and the hobby picker result, then read when the modify
 * request body is written.
 */
package com.galvitra.yuehan.app.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.RequestUpEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.ModifyUserInfo;
import com.galvitra.yuehan.app.pojo.request.RequestStringVal;
import com.galvitra.yuehan.app.pojo.request.UpdateHeader;
import com.galvitra.yuehan.app.pojo.response.AccountInfo;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.Personal;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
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
import com.iflytek.sunflower.FlowerCollector;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * desc   : 添加用户信息界面
 * </pre>
 */
public class PerfectInformationActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Sex code sent in the modify request: onCheckedChanged sets 1 for male and 2 for female, and
     * setData checks the matching button for the same codes. It starts at 2, so it stays 2 if no
     * button is ever checked.
     */
    private int sex = 2;
    private String nickName = "";
    private String dateOfBirth = "";
    private String email = "";
    /**
     * Comma-separated sport ids, not names, sent as the hobby value. onActivityResult fills it
     * from the picker, and the modify request's onWrite rebuilds it from the names in the hobby
     * field when that field is not empty.
     */
    private StringBuilder hobby = new StringBuilder();
    private String address = "";
    private String signature = "";
    /**
     * Bitmap produced by the crop step. It is null until a crop result arrives, and updateHeader
     * then falls back to the bitmap currently shown in the header view.
     */
    private Bitmap mCutOutPicture;
    //相片裁剪辅助类
    private ImageProcessor.CutOut mCutOut;

    private QMImageView mUserHeader;
    private RadioButton mMale;
    private RadioButton mFemale;
    private EditText mEditNickName;
    private EditText mEditDateOfBirth;
    private EditText mEditEmail;
    private EditText mEditHobby;
    private EditText mEditAddress;
    private EditText mEditSignature;//编辑个性符号
    private LoadingDialogAsist mLoadingDialogAsist;

    /**
     * Read in initActivity. Per the comment there, 0 means the first entry; it decides what back
     * and a successful save do.
     */
    private int overall = 0;

    private AccountInfo accountInfo;
    private Personal personal;

    {
        // Instance initializer, so the crop helper exists before onCreate and is ready for
        // chooseImagesLib and onActivityResult.
        mCutOut = ImageProcessor.CutOut.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initActivity, because that method looks up every view by
        // id.
        setContentView(R.layout.yh_perfect_infomation_activity_layout);

        initActivity();
    }

    @TargetApi(21)
    @Override
    protected void initActivity() {
        //0表示第一次输入
        overall = SharedPreferences.getInstance().obtainOverall();
        // Created before requestUserInfo, which shows it straight away.
        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(PerfectInformationActivity.this);
        //配置actionbar
        ActionBar mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayHomeAsTitle(R.string.yh_perfect_information_page_title_txt, Dimens.getInstance().toPixel(20));
        mActionBar.getBackMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On first entry, back saves instead of leaving. complete() returns early with a
                // toast when the nickname is empty or too long, so the page stays open in that
                // case.
                if(overall == 0){
                    complete();
                }else{
                    ActivityScenes scenes = QModelHelper.getActivityScenes(PerfectInformationActivity.this);
                    scenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
                }
            }
        });
        //添加二维码菜单
        TopMenu mQrCodeMenu = new TopMenu(this);
        mQrCodeMenu.setBackgroundResource(R.drawable.selector_my_qrcode);
        mQrCodeMenu.setOnClickListener(new View.OnClickListener() {// 点击的二维码处理逻辑
            @Override
            public void onClick(View v) {
                YHanHelper.getMyQRCode(PerfectInformationActivity.this);
            }
        });
        mActionBar.addMenu(mQrCodeMenu, ActionBar.Module.RIGHT);
        mUserHeader = (QMImageView) findViewById(R.id.user_header);
        RadioGroup mSelectSexGroup = (RadioGroup) findViewById(R.id.select_sex_group);
        mMale = (RadioButton) findViewById(R.id.male);
        mFemale = (RadioButton) findViewById(R.id.female);
        Button completeBtn = (Button) findViewById(R.id.completeBtn);
        mEditNickName = (EditText) findViewById(R.id.edit_nickname);
        mEditDateOfBirth = (EditText) findViewById(R.id.edit_date_of_birth);
        mEditEmail = (EditText) findViewById(R.id.edit_email);
        mEditHobby = (EditText) findViewById(R.id.edit_hobby);
        mEditAddress = (EditText) findViewById(R.id.edit_address);
        mEditSignature = (EditText) findViewById(R.id.edit_signature);

        // The date field does not raise the keyboard on focus; a click opens a date picker in
        // onClick instead. This call needs API 21, hence the TargetApi annotation.
        mEditDateOfBirth.setShowSoftInputOnFocus(false);

        mUserHeader.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        mEditHobby.setOnClickListener(this);
        mEditDateOfBirth.setOnClickListener(this);
        mSelectSexGroup.setOnCheckedChangeListener(this);

        // Runs last, after all views are bound, because its success path calls setData, which
        // writes into them.
        requestUserInfo();
    }

    /****************************
     * 请求用户自己的信息
     ***********************************/
    private void requestUserInfo() {

        // Dismissed in onHandle whatever the status, and in onFailure.
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_refreshing_tips);
        NetworkRequester.getUserInfo(PerfectInformationActivity.this, new AsyncURLConnJSONResponse() {
            @Override
            public void onHandle(JSONObject jsonObject) throws JSONException, IllegalAccessException {

                // Status 0 is an error, 1 is success and 2 is no data. Only 1 stores the records
                // and fills the form; any other value only shows the message, or nothing, before
                // the dialog closes.
                ResultEntity<AccountInfo> re = new ResultEntity<>(jsonObject, AccountInfo.class);
                Basis basis = re.getBasis();
                int status = basis.getStatus();
                String msg = basis.getMsg();
                switch (status) {
                    //错误码
                    case 0:
                        ToastAsist.showHandleToast(PerfectInformationActivity.this, msg, Toast.LENGTH_SHORT);
                        break;
                    //成功
                    case 1:
                        accountInfo = re.getData();
                        // The personal record is read from the top-level "personal" key of the raw
                        // response, separately from the data ResultEntity parses. getJSONObject
                        // throws JSONException if that key is absent.
                        personal = JSONReflector.toModel(jsonObject.getJSONObject("personal"), Personal.class, Reflector.ReflectType.DEFAULT);
                        ToastAsist.showHandleToast(PerfectInformationActivity.this, msg, Toast.LENGTH_SHORT);
                        setData();
                        break;
                    //没有数据
                    case 2:
                        ToastAsist.showHandleToast(PerfectInformationActivity.this, msg, Toast.LENGTH_SHORT);
                        break;
                }
                mLoadingDialogAsist.dismissHandleDialog();
            }

            @Override
            public void onFailure(HttpError error, Object extra) {
                mLoadingDialogAsist.dismissHandleDialog();
            }

            @Override
            public void onWrite(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {

                // The body carries only the current user's id, converted to a string.
                RequestStringVal requestStringVal = new RequestStringVal(String.valueOf(YHanHelper.getUser().getUserId()));
                RequestEntity<RequestStringVal> requestEntity = new RequestEntity<>(requestStringVal);
                abClientExecutor.doWrite(PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
            }


        });
    }

    private void setData() {
        // The form is filled only when both records are present; otherwise every field keeps its
        // layout default.
        if (!CommonUtils.isEmpty(accountInfo) && !CommonUtils.isEmpty(personal)) {
            mUserHeader.setFromURLImage(accountInfo.getPortrait());
            mEditNickName.setText(accountInfo.getName());
            // The birthday string is parsed with Long.valueOf and formatted as a date, so a
            // non-numeric value throws NumberFormatException here.
            String birthday = CommonUtils.dateFormat("yyyy-MM-dd", Long.valueOf(accountInfo.getDayOfBirth()));
            mEditDateOfBirth.setText(birthday);
            mEditEmail.setText(accountInfo.getEmail());
            mEditHobby.setText(accountInfo.getTags());
            mEditAddress.setText(personal.getAddress());
            mEditSignature.setText(personal.getRemark());
            FlowerCollector.setUserID(this, accountInfo.getName());
            // Checking a button fires onCheckedChanged, which sets `sex` to match. Codes other
            // than 1 and 2 leave both buttons as they were.
            switch (accountInfo.getSex()) {
                case 1:
                    mMale.setChecked(true);
                    FlowerCollector.setGender(this, FlowerCollector.Gender.Male);
                    break;
                case 2:
                    mFemale.setChecked(true);
                    FlowerCollector.setGender(this, FlowerCollector.Gender.Female);
                    break;
            }
        }
    }

    /**
     * 选裁相片方式
     */
    protected void chooseImagesLib() {
        //初始化相片裁剪对话框
        mCutOut.showChooses(this, R.string.yh_cut_out_chooses_title, R.string.yh_cut_out_chooses_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The first button just closes the chooser. The second opens the gallery with
                // REQUEST_CODE_OPEN_IMAGES, whose result onActivityResult sends on to cropping.
                mCutOut.cancel();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //图片库
                PerfectInformationActivity.this.mCutOut.openPicture(PerfectInformationActivity.this, REQUEST_CODE_OPEN_IMAGES);
                PerfectInformationActivity.this.mCutOut.cancel();
            }
        });
    }


    /***********************
     * 上传图片
     *******************************/
    protected void updateHeader() {

        // Runs alongside the modify request, not tied to the loading dialog. On status 1 the
        // returned msg is loaded as the new header image URL; other statuses and failures change
        // nothing on screen.
        NetworkRequester.updateHeader(PerfectInformationActivity.this, new AsyncURLConnJSONResponse() {
            @Override
            public void onHandle(JSONObject jsonObject) {
                try {
                    if (CommonUtils.isEmpty(jsonObject)) {
                        ToastAsist.showHandleToast(PerfectInformationActivity.this, "数据为空", Toast.LENGTH_LONG);
                    } else {
                        Basis basis = PojoUtils.toModel(jsonObject, Basis.class, Reflector.ReflectType.DEFAULT);
                        int status = basis.getStatus();
                        String msg = basis.getMsg();
                        switch (status) {
                            //成功
                            case 1:
                                ToastAsist.showShortHandleToast(PerfectInformationActivity.this, "上传成功");
                                mUserHeader.setFromURLImage(msg);
                                break;
                        }
                    }
                } catch (JSONException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            //失败处理
            @Override
            public void onFailure(HttpError httpError, Object extra) {

            }

            //请求实体数据封装
            @Override
            public void onWrite(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                UpdateHeader updateHeader = new UpdateHeader();
                // With no fresh crop, the image already in the header is re-uploaded. The cast
                // assumes the view holds a BitmapDrawable.
                if (mCutOutPicture == null) {
                    BitmapDrawable drawable = (BitmapDrawable) mUserHeader.getDrawable();
                    mCutOutPicture = drawable.getBitmap();
                }

                // Compressed as JPEG at quality 66, then Base64 encoded so the bytes can travel
                // inside the JSON body.
                byte[] bytes = ImageProcessor.getInstance()
                        .compressBitmapToBytes(mCutOutPicture, Bitmap.CompressFormat.JPEG, 66, 0);

                //对byte[]进行Base64编码
                String encode64Str = AlgorithmUtils.encodeBase64(bytes, Base64.DEFAULT);
                updateHeader.setImgPhoto(encode64Str);//附加实体数据
                RequestEntity<UpdateHeader> requestEntity = new RequestEntity<>(updateHeader);
                //得到json数据串
                String requestString = PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT);
                // Writes through NetworkRequester.doWrite on the raw connection, unlike the other
                // requests here, which use abClientExecutor.doWrite.
                NetworkRequester.doWrite(requestString, httpURLConnection);
            }

        });
    }

    /**
     * Copies the text fields into the matching members, then checks the nickname. If it passes, it
     * fires the avatar upload and the modify request. Hobby ids and sex are not read here; onWrite
     * reads them when the body is built.
     */
    protected void complete() {

        nickName = mEditNickName.getText().toString();
        dateOfBirth = mEditDateOfBirth.getText().toString();
        email = mEditEmail.getText().toString();
        address = mEditAddress.getText().toString();
        signature = mEditSignature.getText().toString();
        //昵称检验
        if (CommonUtils.isEmpty(nickName)) {
            ToastAsist.showShortHandleToast(PerfectInformationActivity.this, R.string.yh_nick_name_is_null);
            return;
        } else {
            try {
                // The limit counts UTF-8 bytes, not characters. For example, 18 ASCII letters give
                // 18 bytes and pass. Six CJK characters at 3 bytes each also give 18 and pass,
                // while seven give 21 and are rejected. If encoding fails, the check is skipped
                // and the save goes on.
                byte[] bytes = nickName.getBytes("UTF-8");
                 if(CommonUtils.isEmpty(bytes)||bytes.length>18){
                     ToastAsist.showShortHandleToast(PerfectInformationActivity.this, R.string.yh_nick_name_length_1_18);
                     return;
                 }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        mLoadingDialogAsist.showHandleDialog(getString(R.string.yh_dialog_commit_data_tips));
        // The upload starts first, but both requests are asynchronous, so their replies can arrive
        // in either order.
        updateHeader();
        NetworkRequester.modifyUserInfo(PerfectInformationActivity.this, new AsyncURLConnJSONResponse() {
            @Override
            public void onHandle(JSONObject jsonObject) throws JSONException, IllegalAccessException {
                if (CommonUtils.isEmpty(jsonObject)) {
                    ToastAsist.showShortHandleToast(PerfectInformationActivity.this, "数据为空");
                    mLoadingDialogAsist.dismissHandleDialog();
                } else {
                    Basis basis = PojoUtils.toModel(jsonObject, Basis.class, Reflector.ReflectType.DEFAULT);
                    int status = basis.getStatus();
                    String msg = basis.getMsg();
                    switch (status) {
                        //失败
                        case 0:
                            ToastAsist.showShortHandleToast(PerfectInformationActivity.this, msg);
                            break;
                        //成功
                        case 1:
                            ToastAsist.showShortHandleToast(PerfectInformationActivity.this, msg);
                            // First entry: saving 1 makes later visits use the plain finish path,
                            // then the main screen opens.
                            if (overall == 0) {
                                SharedPreferences.getInstance().saveOverall(1);
                                ActivityScenes mainScene = QModelHelper.getActivityScenes(PerfectInformationActivity.this, MainActivity.class);
                                mainScene.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);

                            } else {
                                ActivityScenes finishScene = QModelHelper.getActivityScenes(PerfectInformationActivity.this);
                                Intent intent = new Intent();
                                // The cached user's tags get the id string built in onWrite, and
                                // the caller receives the header bitmap under "user_header" and
                                // the nickname under "extra_type".
                                YHanHelper.getUser().setTags(hobby.toString());
                                intent.putExtra("user_header", ((BitmapDrawable) mUserHeader.getDrawable()).getBitmap());
                                intent.putExtra("extra_type", nickName);
                                PerfectInformationActivity.this.setResult(RESULT_OK, intent);
                                finishScene.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
                            }
                            break;

                    }
                    mLoadingDialogAsist.dismissHandleDialog();
                }
            }

            @Override
            public void onFailure(HttpError httpError, Object extra) {
                mLoadingDialogAsist.dismissHandleDialog();
            }

            @Override
            public void onWrite(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {

                // The hobby ids are rebuilt from the names shown in the field, each looked up with
                // YHanHelper.getSport. For example, two names mapping to ids 4 and 9 give "4,9,"
                // and the trailing comma is then cut to "4,9". An empty field leaves `hobby` as it
                // was.
                String sportsStr = mEditHobby.getText().toString();
                if (!CommonUtils.isEmpty(sportsStr)) {
                    String[] split = sportsStr.split(",");
                    hobby = new StringBuilder();
                    for (String item :
                            split) {
                        Sport sport = YHanHelper.getSport(item);
                        hobby.append(sport.getId()).append(",");
                    }
                    //删除最后一个“,”
                    hobby.replace(hobby.length()-1, hobby.length(), "");
                }

                ModifyUserInfo modifyUserInfo = new ModifyUserInfo(sex, nickName, email,
                        hobby.toString(), dateOfBirth, address, signature);
                RequestUpEntity<ModifyUserInfo> requestUpEntity = new RequestUpEntity<>(modifyUserInfo);
                abClientExecutor.doWrite(PojoUtils.toJSONString(requestUpEntity, JSONReflector.JSONType.OBJECT));
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The header opens the image chooser, the date field opens a picker, the hobby field opens
        // HobbyActivity for a result, and the button saves.
        switch (v.getId()) {

            case R.id.user_header:
                chooseImagesLib();
                break;
            case R.id.edit_date_of_birth:
                String birthDay = mEditDateOfBirth.getText().toString();
                // The picker is preset from the server birthday, not from the typed text. Each
                // part is formatted separately from the same timestamp and parsed back to an int.
                // When there is no text or no server value, the picker opens with no preset.
                if (!CommonUtils.isEmpty(birthDay) && !CommonUtils.isEmpty(accountInfo) && !CommonUtils.isEmpty(accountInfo.getDayOfBirth())) {
                    String year = CommonUtils.dateFormat("yyyy", Long.valueOf(accountInfo.getDayOfBirth()));
                    String day = CommonUtils.dateFormat("dd", Long.valueOf(accountInfo.getDayOfBirth()));
                    String moth = CommonUtils.dateFormat("MM", Long.valueOf(accountInfo.getDayOfBirth()));
                    String hourOfDay = CommonUtils.dateFormat("HH", Long.valueOf(accountInfo.getDayOfBirth()));
                    String minute = CommonUtils.dateFormat("mm", Long.valueOf(accountInfo.getDayOfBirth()));

                    showDatePicker(mEditDateOfBirth, Integer.valueOf(year), Integer.valueOf(moth), Integer.parseInt(day), Integer.valueOf(hourOfDay), Integer.valueOf(minute), false);
                } else {
                    showDatePicker(mEditDateOfBirth, false);
                }
                break;
            case R.id.edit_hobby:// 进入爱好选择页面
                ActivityScenes mHobbyScenes = QModelHelper.getActivityScenes(PerfectInformationActivity.this, HobbyActivity.class);
                mHobbyScenes.putExtra("extra_type_flag", EXTRA_CHOOSE_HOBBY);
                // Request code 103 must match the branch in onActivityResult that reads the chosen
                // sports.
                mHobbyScenes.sceneToForResult(103, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                break;
            case R.id.completeBtn:
                complete();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so `hobby` and `mCutOutPicture` keep their old
        // values.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CODE_OPEN_IMAGES) {//相册返回处理,开始裁剪
                // Starts cropping the picked image at aspect 1 with a 160 by 160 output. The crop
                // result returns under REQUEST_CODE_CUTOUT_PICTURE.
                mCutOut.startCutOutOfPicture(this, data.getData(), 1, 160, 160, REQUEST_CODE_CUTOUT_PICTURE);
            } else if (requestCode == REQUEST_CODE_CUTOUT_PICTURE) {//裁剪后处理
                // The crop helper updates the header view and returns the bitmap that updateHeader
                // will upload.
                mCutOutPicture = mCutOut.updateImage(this, mUserHeader, data);
            } else if (requestCode == 103) {//用户选定爱好后返回(如各项运动)
                //单选
                Sport sport = data.getParcelableExtra("sport");
                // A single choice comes back under "sport"; without it, the code reads the
                // "sports" list of a multiple choice.
                if (sport == null) {
                    //多选
                    ArrayList<Sport> mSports = data.getParcelableArrayListExtra("sports");
                    StringBuilder builder = new StringBuilder();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (Sport item :
                            mSports) {
                        builder.append(item.getName()).append(",");
                        stringBuilder.append(item.getId()).append(",");
                    }
                    // Names go to the field and ids to `hobby`, each with its trailing comma cut.
                    // For example, names A and B with ids 4 and 9 give "A,B" and "4,9". At least
                    // one item is needed, since substring(0, -1) throws on an empty builder.
                    String substring = builder.toString().substring(0, builder.length() - 1);
                    mEditHobby.setText(substring);
                    hobby=stringBuilder;
                    hobby.replace(hobby.length()-1,hobby.length(),"");
                } else {
                    mEditHobby.setText(sport.getName());
                    // Appends to the existing `hobby` builder rather than replacing it. The field
                    // text is overwritten with the one name.
                    hobby.append(sport.getId());
                }
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two buttons leave `sex` unchanged.
        switch (checkedId) {
            case R.id.female:
                sex = 2;
                break;
            case R.id.male:
                sex = 1;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same choice as the action bar back arrow: on first entry back tries to save, otherwise
        // the page slides closed.
        if(overall == 0){
            complete();
        }else{
            ActivityScenes scenes = QModelHelper.getActivityScenes(this);
            scenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
        }
    }
}
