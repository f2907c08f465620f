/*
 * Builds the form for creating a sports activity or editing one, with pType (from the
 * "publishing_type" extra) choosing between group publishing, personal publishing and edit mode.
 * onCreate inflates the layout and initActivity wires the action bar, the copy button and the
 * fields, prefilling them from a GroupDetail or ActivitiesDetail passed in the intent. Picker
 * screens for group, sport, city, venue and earlier activities return through onActivityResult,
 * which updates the fields and the ids held in mPublishingActivitiesData or mEditActivities. The
 * "complete" menu runs complete(), which validates the fields in a fixed order, copies them into
 * the request object for the current mode and calls publishing() to send it. Server replies show a
 * toast and, on status 1, close the screen.
 */
package com.galvitra.yuehan.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.CityActivity;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.activity.lookingfor.ChooseVenuesListActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.ActivitiesDetailData;
import com.galvitra.yuehan.app.pojo.request.EditActivities;
import com.galvitra.yuehan.app.pojo.request.PublishingActivitiesData;
import com.galvitra.yuehan.app.pojo.response.Activities;
import com.galvitra.yuehan.app.pojo.response.ActivitiesDetail;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.City;
import com.galvitra.yuehan.app.pojo.response.GroupDetail;
import com.galvitra.yuehan.app.pojo.response.NearbyGroup;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.app.pojo.response.Venue;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.view.LimitedEditText;
import com.alvotro.quickmode.widget.view.SLButton;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.TabBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher for the price and member-count fields and as the click listener for
 * the picker fields, so the callbacks below branch on the view id or act on any watched field.
 */
public class PublishingActivitiesActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private ActionBar mActionBar;
    private TabBar mTabBar;

    /**
     * Shows the chosen group's name and opens the group picker when tapped; complete() only
     * requires it in group mode.
     */
    private EditText mPaGroupName;

    private EditText mPaSubProjectEdit;
    private EditText mPaSportEdit;
    private EditText mPaCityEdit;
    private EditText mPaVenueEdit;
    private EditText mPaAddrEdit;
    private EditText mPaStartTimeEdit;
    private EditText mPaEndTimeEdit;
    private EditText mPaPriceEdit;
    private EditText mPaMemberCount;
    private LimitedEditText mPaExplainEdit;

    /**
     * City, sport and venue hold the last picked or looked-up objects; their ids, not the field
     * text, end up in the request.
     */
    private City mCity;
    private Sport mSport;
    private Venue mVenue;

    private LoadingDialogAsist mLoadingDialogAsist;

    /**
     * Request body for group and personal publishing, filled partly when pickers return and fully
     * in complete().
     */
    private PublishingActivitiesData mPublishingActivitiesData;

    /**
     * Request body for edit mode; sport and city ids are set as soon as they are known, the rest
     * in complete().
     */
    private EditActivities mEditActivities;

    /**
     * Group passed in by the caller in group mode; may be null, in which case the group fields
     * stay empty.
     */
    private GroupDetail mGroupDetail;

    /**
     * Detail passed in for edit mode and used both to prefill the form and to supply the id and
     * venue id of the edit request.
     */
    private ActivitiesDetail mActivitiesDetail;

    /**
     * 发布类型<br>
     * 0为群组发布活动<br>
     * 1为个人发布活动<br>
     * 2为编辑活动<br>
     */
    private int pType = 0;

    /**
     * The layout must be set before initActivity, because initComponent looks every field up with
     * findViewById.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_publishing_activities_layout);

        initActivity();
    }

    /**
     * Reads the launch extras; with no "publishing_type" the screen falls back to group mode, and
     * both object extras may be null.
     */
    private void getData() {
        Intent dataIntent = getIntent();
        pType = dataIntent.getIntExtra("publishing_type", TYPE_PUBLISH_GROUP);
        mGroupDetail = (GroupDetail) dataIntent.getSerializableExtra("publishing_group_object");
        mActivitiesDetail = (ActivitiesDetail) dataIntent.getSerializableExtra("extra_edit_data");
    }

    /**
     * getData must run first, since setTitle, initCopyButton and initComponent all branch on
     * pType, and both request objects must exist before initComponent, whose prefill methods write
     * ids into them.
     */
    @Override
    protected void initActivity() {
        getData();

        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(this);

        mPublishingActivitiesData = new PublishingActivitiesData();
        mEditActivities = new EditActivities();

        mActionBar = getNavigationLayout().getActionBar();
        mTabBar = getNavigationLayout().getTabBar();
        getNavigationLayout().setDisplayTabBarEnabled(true);

        mActionBar.setDisplayHomeAsUpEnabled(true);

        setTitle();

        initCopyButton();
        initComponent();
    }

    /**
     * Picks the title string for the mode and adds the "complete" menu on the right; an unknown
     * pType leaves titleStrId at 0.
     */
    private void setTitle() {
        int titleStrId = 0;
        switch (pType) {
        case TYPE_PUBLISH_GROUP:
            titleStrId = R.string.yh_publishing_activities_group_title_txt;
            break;
        case TYPE_PUBLISH_PERSONAL:
            titleStrId = R.string.yh_publishing_activities_personal_title_txt;
            break;
        case TYPE_PUBLISH_EDIT:
            titleStrId = R.string.yh_publishing_activities_edit_title_txt;
            break;
        }
        mActionBar.setDisplayHomeAsTitle(titleStrId, Dimens.getInstance().toPixel(20));
        TopMenu nextMenu = new TopMenu(this);
        nextMenu.menuText(R.string.yh_complete_menu_txt, Dimens.getInstance().toPixel(16));
        mActionBar.addMenu(nextMenu, ActionBar.Module.RIGHT);
        nextMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parsing the time fields can throw ParseException; it is only printed here,
                    // so no request is sent and no toast appears.
                    complete();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds a copy button to the tab bar that opens MyActivitiesActivity to pick an earlier
     * activity; the result comes back as REQUEST_CODE_CHOOSE_ACTIVITIES and is used to prefill the
     * form.
     */
    private void initCopyButton() {
        View copyButtonView = getLayoutInflater().inflate(R.layout.yh_copy_btn, mTabBar, false);
        SLButton mCopyBtn = (SLButton) copyButtonView.findViewById(R.id.copy_btn);
        // Copying is only offered when creating an activity; in edit mode the button is hidden.
        if (pType == TYPE_PUBLISH_EDIT) {
            mCopyBtn.setVisibility(View.GONE);
        } else {
            mCopyBtn.setVisibility(View.VISIBLE);
        }

        mTabBar.setDisplayViewCount(1);
        mTabBar.addView(copyButtonView);

        mCopyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityScenes scenes = QModelHelper.getActivityScenes(PublishingActivitiesActivity.this,
                        MyActivitiesActivity.class);
                scenes.putExtra("extra_type", EXTRA_TYPE_CHOOSE_ACTIVITIES);
                scenes.sceneToForResult(REQUEST_CODE_CHOOSE_ACTIVITIES, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
            }
        });
    }

    /**
     * Binds the form fields and listeners, then shows or hides the group row and prefills the form
     * according to the mode.
     */
    private void initComponent() {
        mPaSubProjectEdit = (EditText) findViewById(R.id.pa_subject);
        mPaSportEdit = (EditText) findViewById(R.id.pa_sport);
        mPaCityEdit = (EditText) findViewById(R.id.pa_city);
        mPaVenueEdit = (EditText) findViewById(R.id.pa_venue);
        mPaAddrEdit = (EditText) findViewById(R.id.pa_addr);
        mPaStartTimeEdit = (EditText) findViewById(R.id.pa_start_time);
        mPaEndTimeEdit = (EditText) findViewById(R.id.pa_end_time);
        mPaPriceEdit = (EditText) findViewById(R.id.pa_price);
        mPaMemberCount = (EditText) findViewById(R.id.pa_member_count);
        mPaExplainEdit = (LimitedEditText) findViewById(R.id.pa_explain);
        mPaGroupName = (EditText) findViewById(R.id.pa_group_name);

        Button mPaVenueChoose = (Button) findViewById(R.id.pa_venue_choose);

        LinearLayout mGroupNameLayout = (LinearLayout) findViewById(R.id.group_name_layout);

        mPaGroupName.setOnClickListener(this);
        mPaSportEdit.setOnClickListener(this);
        mPaCityEdit.setOnClickListener(this);
        mPaStartTimeEdit.setOnClickListener(this);
        mPaEndTimeEdit.setOnClickListener(this);

        // Both numeric fields share afterTextChanged, which drops a lone leading zero.
        mPaMemberCount.addTextChangedListener(this);
        mPaPriceEdit.addTextChangedListener(this);

        mPaVenueChoose.setOnClickListener(this);
        // Group mode prefills from the passed group, personal mode hides the group row, and edit
        // mode prefills every field from the passed activity detail.
        switch (pType) {
        case TYPE_PUBLISH_GROUP:
            mGroupNameLayout.setVisibility(View.VISIBLE);
            setGroupData();
            break;
        case TYPE_PUBLISH_PERSONAL:
            mGroupNameLayout.setVisibility(View.GONE);
            break;
        case TYPE_PUBLISH_EDIT:
            setCopyAndEditData(mActivitiesDetail);
            break;
        }
    }

    /**
     * Stores the group id as the activity's TID and copies the group's city into the city field
     * and the publish data; if the city id has no match, the city field stays empty for the user
     * to pick.
     */
    public void setGroupData() {
        if (mGroupDetail != null) {
            mPublishingActivitiesData.setTID(mGroupDetail.getId());
            mPaGroupName.setText(mGroupDetail.getName());

            mCity = YHanHelper.getCity(mGroupDetail.getCityId());
            if (mCity != null) {
                mPaCityEdit.setText(mCity.getName());
                mPublishingActivitiesData.setArea(mCity.getId());
            }
        }
    }

    /**
     * Fills the form from an activity detail, either the one passed in for editing or one fetched
     * by requestActivitiesData for copying. Sport and city ids go into mEditActivities in both
     * cases, but in copy mode complete() takes them from mSport and mCity instead.
     */
    public void setCopyAndEditData(ActivitiesDetail activitiesDetail) {
        if (activitiesDetail != null) {
            // The city is resolved from the stored area id; with no match the field is cleared, so
            // complete() rejects the form until a city is picked.
            mCity = YHanHelper.getCity(activitiesDetail.getArea());
            if (mCity != null) {
                mPaCityEdit.setText(mCity.getName());
                mEditActivities.setArea(mCity.getId());
            } else {
                mPaCityEdit.setText("");
            }

            mPaSubProjectEdit.setText(activitiesDetail.getTitle());
            mPaSportEdit.setText(activitiesDetail.getSTName());
            // The sport is looked up by its name, so a name with no match leaves mSport null;
            // complete() still accepts the form in edit mode, where the sport field text alone is
            // enough.
            mSport = YHanHelper.getSport(activitiesDetail.getSTName());
            if (mSport != null) {
                mEditActivities.setSTID(mSport.getId());
            }
            mPaVenueEdit.setText(activitiesDetail.getSVName());
            mPaAddrEdit.setText(activitiesDetail.getAddr());

            // Start and end times are only carried over when editing; a copied activity leaves
            // both time fields for the user to choose again.
            if (pType == TYPE_PUBLISH_EDIT) {
                // The stored start time is converted with Long.valueOf and formatted into the same
                // yyyy-MM-dd HH:mm pattern that complete() later parses back into a Date.
                mPaStartTimeEdit.setText(CommonUtils.dateFormat("yyyy-MM-dd HH:mm",
                        Long.valueOf(activitiesDetail.getStartTime())));
                mPaEndTimeEdit
                        .setText(CommonUtils.dateFormat("yyyy-MM-dd HH:mm", Long.valueOf(activitiesDetail.getEndTime())));
            }

            mPaPriceEdit.setText(String.valueOf(activitiesDetail.getPrice()));
            mPaMemberCount.setText(String.valueOf(activitiesDetail.getUserlimit()));
            mPaExplainEdit.setText(activitiesDetail.getContent());

            int acType = activitiesDetail.getType();
            // The price can be changed when creating, including from a copy, but is locked in edit
            // mode; only the group mode also restores the original group.
            switch (pType) {
            case TYPE_PUBLISH_GROUP:
                setExtraData(acType, activitiesDetail);
                mPaPriceEdit.setEnabled(true);
                break;
            case TYPE_PUBLISH_PERSONAL:
                mPaPriceEdit.setEnabled(true);
                break;
            case TYPE_PUBLISH_EDIT:
                mPaPriceEdit.setEnabled(false);
                break;
            }
        }
    }

    /**
     * Only an activity of type 0, the value complete() stores through setType for group
     * publishing, carries a group, so only then are the group name and TID copied over; any other
     * type leaves the group fields unchanged.
     */
    private void setExtraData(int acType, ActivitiesDetail activitiesDetail) {
        switch (acType) {
        case 0:
            mPaGroupName.setText(activitiesDetail.getTName());
            mPublishingActivitiesData.setTID(activitiesDetail.getTID());
            break;
        }
    }

    /**
     * Reads every field, applies the checks in order, shows a toast and returns at the first one
     * that fails, then fills the request object for the current mode and sends it.
     */
    private void complete() throws ParseException {

        String groupName = mPaGroupName.getText().toString();
        String subProject = mPaSubProjectEdit.getText().toString();
        String explain = mPaExplainEdit.getText();
        String startTime = mPaStartTimeEdit.getText().toString();
        String endTime = mPaEndTimeEdit.getText().toString();
        String sports = mPaSportEdit.getText().toString();
        String address = mPaAddrEdit.getText().toString();
        String venue = mPaVenueEdit.getText().toString();
        String area = mPaCityEdit.getText().toString();
        String limitStr = mPaMemberCount.getText().toString();
        // Empty numeric fields count as 0, so a blank member count means no limit and a blank
        // price means free.
        if (CommonUtils.isEmpty(limitStr)) {
            limitStr = "0";
        }
        int userlimit = Integer.valueOf(limitStr);
        String priceStr = mPaPriceEdit.getText().toString();
        if (CommonUtils.isEmpty(priceStr)) {
            priceStr = "0";
        }
        double price = Double.valueOf(priceStr);

        // A group is only required in group mode.
        if ((pType == TYPE_PUBLISH_GROUP) && (CommonUtils.isEmpty(groupName))) {
            BasicActivity.ToastAsist.showShortHandleToast(this, "请选择群组");
            return;
        }

        if (CommonUtils.isEmpty(subProject)) {
            BasicActivity.ToastAsist.showShortHandleToast(this, "主题不能为空");
            return;
        }

        // Outside edit mode the sport text must come from a picked or looked-up Sport, since its
        // id is read below; in edit mode the text alone is enough.
        if (CommonUtils.isEmpty(sports) || (pType != TYPE_PUBLISH_EDIT && mSport == null)) {
            BasicActivity.ToastAsist.showShortHandleToast(this, "请选择运动项目");
            return;
        }

        if (CommonUtils.isEmpty(area)) {
            BasicActivity.ToastAsist.showShortHandleToast(this, "请选择所在地区");
            return;
        }

        if (CommonUtils.isEmpty(address)) {
            BasicActivity.ToastAsist.showShortHandleToast(this, "请填写详细地址");
            return;
        }

        if (CommonUtils.isEmpty(startTime)) {
            BasicActivity.ToastAsist.showShortHandleToast(this, "请选择开始时间");
            return;
        }

        if (CommonUtils.isEmpty(endTime)) {
            BasicActivity.ToastAsist.showShortHandleToast(this, "请选择结束时间");
            return;
        }

        // Both times are parsed with the display pattern; a ParseException here propagates to the
        // menu listener.
        Date startDate = CommonUtils.dateFormat("yyyy-MM-dd HH:mm", startTime);
        Date endDate = CommonUtils.dateFormat("yyyy-MM-dd HH:mm", endTime);
        // after() is strict, so a start equal to the end passes; only a start later than the end,
        // such as 09:00 against 08:30 on the same day, is rejected.
        if (startDate.after(endDate)) {
            BasicActivity.ToastAsist.showShortHandleToast(this, "开始时间不能大于结束时间，请重新填写");
            return;
        }

        // Group and personal publishing fill mPublishingActivitiesData; the TID was set earlier by
        // setGroupData, setExtraData or the group picker.
        if (pType != TYPE_PUBLISH_EDIT) {
            mPublishingActivitiesData.setTitle(subProject);
            mPublishingActivitiesData.setContent(explain);
            mPublishingActivitiesData.setSTID(mSport.getId());
            mPublishingActivitiesData.setArea(mCity.getId());
            mPublishingActivitiesData.setRegDeadline("");
            mPublishingActivitiesData.setStartTime(startTime);
            mPublishingActivitiesData.setEndTime(endTime);
            mPublishingActivitiesData.setAddr(address);
            // A venue typed in by hand has no picked Venue, so it is sent by name with SVID 0.
            mPublishingActivitiesData.setSVID(mVenue == null ? 0 : mVenue.getID());
            mPublishingActivitiesData.setSVName(venue);
            mPublishingActivitiesData.setUserlimit(userlimit);
            mPublishingActivitiesData.setPrice(price);
            // The total is the member limit times the unit price, e.g. 10 members at 25.5 give
            // 255.0; with no limit (0) the total is the unit price itself.
            if (userlimit != 0) {
                mPublishingActivitiesData.setTotalPrice(userlimit * price);
            } else {
                mPublishingActivitiesData.setTotalPrice(price);
            }
            // Records the mode as the activity type, which setExtraData later reads back when the
            // activity is copied.
            mPublishingActivitiesData.setType(pType);
        } else if (mActivitiesDetail != null) {
            mEditActivities.setId(mActivitiesDetail.getId());
            mEditActivities.setSVName(venue);
            mEditActivities.setSVID(mActivitiesDetail.getSVID());
            mEditActivities.setRegDeadline("");
            mEditActivities.setStartTime(startTime);
            mEditActivities.setEndTime(endTime);
            mEditActivities.setAddr(address);
            mEditActivities.setContent(explain);
            mEditActivities.setTitle(subProject);
            mEditActivities.setUserlimit(userlimit);
        }

        publishing();
    }

    /**
     * 发布活动
     */
    private void publishing() {
        // The progress dialog is shown before the request; each callback below dismisses it.
        mLoadingDialogAsist.showHandleDialog(getString(R.string.yh_dialog_commit_data_tips));

        if (pType != TYPE_PUBLISH_EDIT) {
            // Group and personal publishing share one request; onWrite wraps
            // mPublishingActivitiesData in a RequestEntity and writes it as a JSON object.
            NetworkRequester.publishingActivities(this, new AsyncURLConnJSONResponse() {
                @Override
                public void onHandle(JSONObject data) throws JSONException {
                    // No data class is given, so only the basis (status and message) of the reply
                    // is read.
                    ResultEntity entity = new ResultEntity(data, null);

                    Basis basis = entity.getBasis();
                    int status = basis.getStatus();
                    String msg = basis.getMsg();

                    // Status 0 shows the server's message and keeps the form open; status 1
                    // confirms and closes the screen; any other status only hides the dialog.
                    switch (status) {
                    case 0:
                        BasicActivity.ToastAsist.showHandleToast(PublishingActivitiesActivity.this, msg, Toast.LENGTH_LONG);
                        mLoadingDialogAsist.dismissHandleDialog();
                        break;
                    case 1:
                        BasicActivity.ToastAsist.showHandleToast(PublishingActivitiesActivity.this, "发布成功", Toast.LENGTH_LONG);
                        mLoadingDialogAsist.dismissHandleDialog();
                        QModelHelper.getActivityScenes(PublishingActivitiesActivity.this).sceneToFinish(
                                SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
                        break;
                    }
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onFailure(HttpError error, Object obj) {
                    // The transport error is shown through obj's text.
                    BasicActivity.ToastAsist.showHandleToast(PublishingActivitiesActivity.this, obj.toString(), Toast.LENGTH_LONG);
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws IOException,
                        JSONException, IllegalAccessException {
                    RequestEntity entity = new RequestEntity(mPublishingActivitiesData);
                    executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
                }
            });
        } else { // 编辑活动
            // Edit mode sends mEditActivities to the edit endpoint instead, in the same JSON form.
            NetworkRequester.editActivities(this, new AsyncURLConnJSONResponse() {
                @Override
                public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                    ResultEntity entity = new ResultEntity(data, null);

                    Basis basis = entity.getBasis();
                    int status = basis.getStatus();
                    String msg = basis.getMsg();

                    switch (status) {
                    case 0:
                        BasicActivity.ToastAsist.showHandleToast(PublishingActivitiesActivity.this, msg, Toast.LENGTH_LONG);
                        mLoadingDialogAsist.dismissHandleDialog();
                        break;
                    case 1:
                        BasicActivity.ToastAsist.showHandleToast(PublishingActivitiesActivity.this, "修改成功", Toast.LENGTH_LONG);
                        ActivityScenes scenes = QModelHelper.getActivityScenes(PublishingActivitiesActivity.this);
                        // Success reports RESULT_OK, through the scenes object, to whichever
                        // screen started this one for result, before closing.
                        setResult(RESULT_OK, scenes);
                        scenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT);
                        break;
                    }
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onFailure(HttpError error, Object obj) {
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws IOException,
                        JSONException, IllegalAccessException {
                    RequestEntity entity = new RequestEntity(mEditActivities);
                    executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
                }
            });
        }
    }

    /**
     * Fetches the full detail of an activity picked through the copy button and, on status 1,
     * fills the form with it; any other status or a failure just hides the dialog.
     */
    private void requestActivitiesData(final int activitiesId) {
        mLoadingDialogAsist.showHandleDialog(getString(R.string.yh_dialog_loading_tips));

        NetworkRequester.getActivitiesDetail(this, new AsyncURLConnJSONResponse() {
            @Override
            public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                // Passing ActivitiesDetail.class makes the entity parse its data into that type,
                // which getData returns for the cast below.
                ResultEntity activitiesDetailEntity = new ResultEntity(data, ActivitiesDetail.class);

                Basis basis = activitiesDetailEntity.getBasis();
                int status = basis.getStatus();
                switch (status) {
                case 1:
                    ActivitiesDetail activitiesDetail = (ActivitiesDetail) activitiesDetailEntity.getData();
                    setCopyAndEditData(activitiesDetail);
                    break;
                }
                mLoadingDialogAsist.dismissHandleDialog();
            }

            @Override
            public void onFailure(HttpError error, Object obj) {
                mLoadingDialogAsist.dismissHandleDialog();
            }

            @Override
            public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws IOException,
                    JSONException, IllegalAccessException {
                // The request body carries only the activity id.
                ActivitiesDetailData data = new ActivitiesDetailData(activitiesId);
                RequestEntity entity = new RequestEntity(data);
                executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Removes a lone leading zero from the member-count and price fields, e.g. typing "0" into an
     * empty field leaves it empty and typing "0" then "5" leaves "5"; "10" is untouched because it
     * has two characters.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int len = s.toString().length();
        if (len == 1 && text.equals("0")) {
            s.delete(0, 1);
        }
    }

    /**
     * Only results returned with RESULT_OK are applied; a cancelled picker leaves the form and
     * request objects as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PUBLISHING_SPORTS) { // 运动项目页面回调函数
                // The sport's id is written into mEditActivities at once; the publish path reads
                // it from mSport in complete().
                mSport = data.getParcelableExtra("sport");

                if (mSport != null) {
                    mPaSportEdit.setText(mSport.getName());
                    mEditActivities.setSTID(mSport.getId());
                }
            } else if (requestCode == REQUEST_CODE_CITY_LIST) { // 城市页面回调函数
                // The city id goes to whichever request object the current mode sends.
                mCity = (City) data.getSerializableExtra("extra_city");
                mPaCityEdit.setText(mCity.getName());

                if (pType == TYPE_PUBLISH_EDIT) {
                    mEditActivities.setArea(mCity.getId());
                } else {
                    mPublishingActivitiesData.setArea(mCity.getId());
                }
            } else if (requestCode == REQUEST_CODE_VENUE_LIST) { // 选择场馆页面回调函数
                // Picking a venue fills both the venue name and the address; mVenue is kept so
                // complete() can send its id as SVID.
                mVenue = (Venue) data.getSerializableExtra("extra_venue");
                if (mVenue != null) {
                    mPaVenueEdit.setText(mVenue.getName());
                    mPaAddrEdit.setText(mVenue.getAddr());
                }

            } else if (requestCode == REQUEST_CODE_CHOOSE_GROUP) { // 选择群组页面回调函数
                // In edit mode only the shown name changes and the TID stays the one from the
                // original detail; otherwise the picked group's id becomes the TID.
                NearbyGroup group = (NearbyGroup) data.getSerializableExtra("extra_group");
                if (!CommonUtils.isEmpty(group)) {
                    mPaGroupName.setText(group.getName());
                    if (pType == TYPE_PUBLISH_EDIT) {
                        mEditActivities.setTID(mActivitiesDetail.getTID());
                    } else {
                        mPublishingActivitiesData.setTID(group.getId());
                    }
                }
            } else if (requestCode == REQUEST_CODE_CHOOSE_ACTIVITIES) {
                // Result of the copy button: the picked activity's full detail is fetched from the
                // server rather than used directly.
                Activities activities = (Activities) data.getSerializableExtra("activities_obj");
                if (activities != null) {
                    requestActivitiesData(activities.getId());
                }
            }
        }
    }

    /**
     * Each tappable field either opens a picker screen for result, with the request codes handled
     * in onActivityResult, or shows a date picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pa_group_name:
            ActivityScenes chooseGroupScenes = QModelHelper.getActivityScenes(this, MyGroupsActivity.class);
            chooseGroupScenes.putExtra("extra_type", EXTRA_TYPE_CHOOSE_GROUP);
            chooseGroupScenes.sceneToForResult(REQUEST_CODE_CHOOSE_GROUP, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
            break;
        case R.id.pa_sport:
            ActivityScenes scenes = QModelHelper.getActivityScenes(this, HobbyActivity.class);
            scenes.putExtra("extra_type", EXTRA_TYPE_PUBLISH);
            scenes.sceneToForResult(REQUEST_CODE_PUBLISHING_SPORTS, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
            break;

        case R.id.pa_city:
            QModelHelper.getActivityScenes(this, CityActivity.class).sceneToForResult(REQUEST_CODE_CITY_LIST, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT,
                    false);
            break;

        case R.id.pa_venue_choose:
            ActivityScenes venueChooseScenes = QModelHelper.getActivityScenes(this, ChooseVenuesListActivity.class);
            // The venue chooser receives the current sport and city, which are null if none has
            // been picked yet; the cast selects the Parcelable overload of putExtra.
            venueChooseScenes.putExtra("sport", (Parcelable) mSport);
            venueChooseScenes.putExtra("extra_city", mCity);
            venueChooseScenes.sceneToForResult(REQUEST_CODE_VENUE_LIST, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
            break;

        case R.id.pa_start_time:
            // The soft keyboard is hidden before the start-time picker opens; the picked value
            // must fit the yyyy-MM-dd HH:mm pattern that complete() parses.
            CommonUtils.hideSoftKeyboard(this, mPaStartTimeEdit);
            showDatePicker(mPaStartTimeEdit, true);
            break;
        case R.id.pa_end_time:
            showDatePicker(mPaEndTimeEdit, true);
            break;
        }
    }

}
