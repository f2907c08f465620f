/*
 * Builds and submits a form for publishing a sports activity, where the user picks sport, city,
 * venue, time, fee mode and photos. The starting city, venue, address and sport come from the
 * launching intent. The city list comes from a preferences cache or, failing that, a network
 * request, and feeds a picker. Selected photos live in the static list
 * AlbumBitmaps.tempSelectBitmap: camera and editor callbacks append to it, onResume rebuilds the
 * grid from it, commit uploads it and onDestroy clears it. Publishing chains two requests, an
 * image upload whose returned message becomes the images field of the activity post, and on
 * success the chosen city is saved and returned to the caller.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvitra.quickmodel.utils.InputMethodUtils;
import com.galvitra.quickmodel.utils.ListUtils;
import com.galvitra.quickmodel.utils.PreferencesUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.MultiRequestHelper;
import com.galvitra.quickmodel.volley.MultipartRequestParams;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.quickmodel.widget.pickview.OptionsPickerView;
import com.galvitra.quickmodel.widget.pickview.TimePickerView;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.adapter.AddImageAdapter;
import com.galvitra.yuehan.app.fragment.ExtendCameraBaseFragment;
import com.galvitra.yuehan.app.pojo.entity.AlbumBitmaps;
import com.galvitra.yuehan.app.pojo.entity.ImageItem;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.PublishAcData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.CityResult;
import com.galvitra.yuehan.app.pojo.response.Level;
import com.galvitra.yuehan.app.pojo.response.PublishResult;
import com.galvitra.yuehan.app.pojo.response.VenueResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
 * 发布活动
 */
public class PublishActivitiesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for VenueSelectActivity; onActivityResult reads a venue only when this code
     * comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE = 11111;
    /**
     * Parsed city entries, index-aligned with optionCities, so picker index i maps to
     * cityDats.get(i).
     */
    private List<CityResult.Data> cityDats;
    private RadioGroup groupFee, groupTime;
    private int costType = 0;//0：免费活动；1：AA活动；2：收费活动
    private int timeType = 1;//0：指定时间；1：不限时间
    private LinearLayout layoutTime;
    private GridView gridView;
    /**
     * File URIs of captured or edited photos; it is passed to the adapter built in initView, which
     * onResume later replaces.
     */
    private List<String> urls;
    private AddImageAdapter adapter;
    private Button btnPublish;
    private EditText etFee, etAddress, etRemark, etTitle;
    private TimePickerView pvTime;
    private ArrayList<String> optionTypes;
    private ArrayList<String> optionCities;
    private OptionsPickerView pvTypes;
    private OptionsPickerView pvCities;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvVenue;
    private TextView tvSportType;
    private TextView tvCity;
    /**
     * Set by onClick before the shared time picker opens, so onTimeSelect knows which of the two
     * text views to fill.
     */
    private boolean isStartTime = false;
    private TuSdkHelperComponent componentHelper;
    /**
     * Both default to 0 when the intent lacks them, and commitAcs sends whatever value they hold.
     */
    private int cityId, venueId = 0;
    private String cityName, address;
    private String venueName = "";
    private String lat;
    private String lng;
    private String sportType, price;
    private String title, startTime, endTime;
    private String remark;
    /**
     * Server sport id, starting at 3, the id the picker also gives 羽毛球; overwritten by the picker
     * or by the intent-name match in initSportOptionso.
     */
    private int sportId = 3;
    private ArrayList<String> sportsOptions;
    /**
     * City that commitAcs persists and returns; seeded in onCreate from extras and stored
     * coordinates, then replaced by the cityDats entry the user picks.
     */
    private CityResult.Data city = new CityResult.Data();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_ac);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Intent lastIntent = getIntent();
        cityId = lastIntent.getIntExtra("cityId", 0);
        cityName = lastIntent.getStringExtra("cityName");
        venueId = lastIntent.getIntExtra("venueId", 0);
        venueName = lastIntent.getStringExtra("venueName");
        address = lastIntent.getStringExtra("address");
        sportType = lastIntent.getStringExtra("type");
        // Coordinates come from app preferences, not the intent, and reach the city object only
        // here; the venue picker re-reads them in onClick.
        lat = SharedPreferences.getInstance().obtainLatitude();
        lng = SharedPreferences.getInstance().obtainLongitude();
        city.setId(cityId);
        city.setName(cityName);
        city.setLat(lat);
        city.setLong(lng);
        // Order matters: initView binds the views and creates the adapter before initData adds to
        // it and the pickers write into tvSportType and tvCity.
        setupToolbar();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 图片浏览中删除的图片不再显示
        adapter = new AddImageAdapter(this, null);
        adapter.addIamge("drawable://2130837802");
        for (ImageItem item : AlbumBitmaps.tempSelectBitmap)
            adapter.addIamge("file://" + item.getImagePath());
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("info", "PublishActivitiesActivity.onDestroy()");
        // The selection list is static, so without this the photos would show up the next time
        // this screen opens.
        AlbumBitmaps.tempSelectBitmap.clear();
    }

    @Override
    public void initView() {
        tvSportType = (TextView) findViewById(R.id.tv_publish_ac_type);
        tvCity = (TextView) findViewById(R.id.tv_publish_ac_city);
        tvVenue = (TextView) findViewById(R.id.tv_publish_ac_venue);
        tvStartTime = (TextView) findViewById(R.id.tv_publish_ac_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_publish_ac_end_time);
        tvSportType.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvVenue.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        btnPublish = (Button) findViewById(R.id.btn_publish_ac_publish);
        btnPublish.setOnClickListener(this);
        groupFee = (RadioGroup) findViewById(R.id.group_publish_ac_fee);
        groupTime = (RadioGroup) findViewById(R.id.group_publish_ac_time);
        // Free and AA drop focus from the fee box and hide the keyboard; the paid option focuses
        // etFee and opens the keyboard on it. etFee is bound below, but it is only used when a
        // check changes, after initView has finished.
        groupFee.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_publish_ac_free://免费
                        costType = 0;
                        etFee.clearFocus();
                        InputMethodUtils.closeInput(PublishActivitiesActivity.this);
                        break;
                    case R.id.radio_publish_ac_aa://AA
                        costType = 1;
                        etFee.clearFocus();
                        InputMethodUtils.closeInput(PublishActivitiesActivity.this);
                        break;
                    case R.id.radio_publish_ac_fee://收费
                        costType = 2;
                        etFee.requestFocus();
                        etFee.setFocusable(true);
                        etFee.setFocusableInTouchMode(true);
                        InputMethodUtils.displayInput(etFee);
                        break;
                }
            }
        });

        // Choosing unlimited time hides the time row but keeps any chosen times; commit still
        // reads them and commitAcs sends them with timeType 1.
        groupTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_publish_ac_unlimited_time://不限时间
                        timeType = 1;
                        layoutTime.setVisibility(View.GONE);
                        break;
                    case R.id.radio_publish_ac_time://指定时间
                        timeType = 0;
                        layoutTime.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        etTitle = (EditText) findViewById(R.id.et_publish_ac_title);
        etFee = (EditText) findViewById(R.id.et_publish_ac_fee);
        etAddress = (EditText) findViewById(R.id.et_publish_ac_address);
        etRemark = (EditText) findViewById(R.id.et_publish_ac_remark);
        etTitle.clearFocus();
        etFee.clearFocus();
        etAddress.clearFocus();
        etRemark.clearFocus();
        layoutTime = (LinearLayout) findViewById(R.id.layout_publish_ac_time);
        gridView = (GridView) findViewById(R.id.gridview_publish_ac);
        urls = new ArrayList<String>();
        adapter = new AddImageAdapter(this, urls);
        gridView.setAdapter(adapter);
        // A click at a position equal to the number of selected images opens the camera or gallery
        // chooser. Any other position opens the browser with all selected paths, the clicked
        // position and deletion enabled.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (AlbumBitmaps.tempSelectBitmap.size() == position) { // 点击“+”号
                    getPhotoDialog();
                } else {
                    //跳转到图片查看界面
                    ArrayList<String> paths = new ArrayList<String>();
                    for (ImageItem item : AlbumBitmaps.tempSelectBitmap)
                        paths.add("file://" + item.getImagePath());

                    Intent intent = new Intent(PublishActivitiesActivity.this,
                            PhotoBrowserActivity.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("paths", paths);
                    intent.putExtra("showDel", true);
                    startActivity(intent);
                }
            }
        });
        // Prefills from intent extras; both fields stay as laid out when the launcher passed
        // nothing.
        if (!TextUtils.isEmpty(address))
            etAddress.setText(address);
        if (!TextUtils.isEmpty(venueName))
            tvVenue.setText(venueName);
    }

    /**
     * Entries come from the select_pic_type array; index 0 opens the camera, index 1 the gallery,
     * and other indexes do nothing.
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

    @Override
    public void initData() {
        // Adds to the adapter made in initView; onResume later swaps in a freshly built one.
        adapter.addIamge("drawable://2130837802");
        initSportOptionso();
        optionCities = new ArrayList<>();
        // Raw JSON saved by an earlier successful fetch; when it is present no request is made, so
        // the list stays as cached.
        String cacheCities = PreferencesUtils.getPreferences(this).getString("simeple_city", "");
        if (!TextUtils.isEmpty(cacheCities)) {
            cityDats = GsonParser.getInstance().parse(cacheCities, CityResult.class).getData();
            for (CityResult.Data data : cityDats) {
                optionCities.add(data.getName());
            }
            initCityOptions();
        } else {
            //获取城市列表
            JsonVolleyHelper request = new JsonVolleyHelper(this);
            request.setUIDataListener(new UIDataListener() {
                @Override
                public void onDataChanged(JSONObject response) {
                    CityResult result = GsonParser.getInstance().parse(response, CityResult.class);
                    Basis basis = result.getBasis();
                    // Status 0 goes to this listener's own empty onErrorHappened, so a failed
                    // fetch leaves pvCities null and the city row does nothing; other statuses are
                    // ignored.
                    switch (basis.getStatus()) {
                        case 0:
                            onErrorHappened(basis.getStatus(), basis.getMsg());
                            break;
                        case 1:
                            // Stored before the data list is checked, so later openings parse this
                            // same text in the cached branch above.
                            PreferencesUtils.getPreferences(PublishActivitiesActivity.this).put("simeple_city", response.toString());
                            if (!ListUtils.isEmpty(result.getData())) {
                                cityDats = result.getData();
                                for (CityResult.Data data : cityDats) {
                                    optionCities.add(data.getName());
                                }
                                initCityOptions();
                            }
                            break;
                    }
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMsg) {

                }
            });
            // Body is an empty RequestEntity serialized as a JSON object.
            request.sendPostRequest("http://api.sports-events.example/509", PojoUtils.toJSONString(new RequestEntity(), JSONReflector.JSONType.OBJECT));
        }
        pvTime = new com.galvitra.quickmodel.widget.pickview.TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        //控制时间范围
        pvTime.setTitle("时间选择");
        pvTime.setTime(new Date());
        // Years run from 2015 to one past the current year, and the cyclic wheels wrap around.
        pvTime.setRange(2015, Calendar.getInstance().get(Calendar.YEAR) + 1);
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new com.galvitra.quickmodel.widget.pickview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // One picker serves both time fields; isStartTime, set in onClick, picks the
                // target.
                if (isStartTime)
                    tvStartTime.setText(getTime(date));
                else
                    tvEndTime.setText(getTime(date));
            }
        });
    }

    private void initSportOptionso() {
        // 选项选择器
        pvTypes = new OptionsPickerView(this);
        // getTypeOptions also fills sportsOptions, which the intent-matching loop below reads, so
        // it must run first.
        optionTypes = getTypeOptions();
        pvTypes.setPicker(optionTypes);
        //设置标题
        pvTypes.setTitle("选择运动项目");
        pvTypes.setCyclic(false);
        //监听确定选择按钮
        pvTypes.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tvSportType.setText(optionTypes.get(options1));
                // Maps picker index to server sport id: 0 跑步→4, 1 篮球→2, 2 羽毛球→3, 3 户外→22, 4 其他→24;
                // this must stay in step with the order in getTypeOptions.
                switch (options1) {
                    case 0:
                        sportId = 4;
                        break;
                    case 1:
                        sportId = 2;
                        break;
                    case 2:
                        sportId = 3;
                        break;
                    case 3:
                        sportId = 22;
                        break;
                    case 4:
                        sportId = 24;
                        break;

                }
            }
        });
        // Each non-matching index sets the 其他 fallback (index 4, id 24), and a match overwrites it
        // and returns, so an unknown name ends on 其他. Example: 篮球 fails at i=0, matches at i=1 and
        // gets id 2. 其他 matches at i=4 with no name branch, so it keeps the 24 left by earlier
        // passes.
        if (!TextUtils.isEmpty(sportType)) {
            for (int i = 0; i < sportsOptions.size(); i++) {
                if (sportType.equals(sportsOptions.get(i))) {
                    pvTypes.setSelectOptions(i);
                    tvSportType.setText(sportType);
                    if ("羽毛球".equals(sportType))
                        sportId = 3;
                    else if ("篮球".equals(sportType))
                        sportId = 2;
                    else if ("跑步".equals(sportType))
                        sportId = 4;
                    else if ("户外".equals(sportType))
                        sportId = 22;
                    return;
                } else {
                    pvTypes.setSelectOptions(4);
                    tvSportType.setText("其他");
                    sportId = 24;
                }
            }
        } else
            pvTypes.setSelectOptions(0);
    }

    /**
     * Called only after cityDats and optionCities are filled, because setPvCitiesCurrentItem
     * indexes cityDats.
     */
    private void initCityOptions() {
        pvCities = new OptionsPickerView(this);
        pvCities.setPicker(optionCities);
        pvCities.setTitle("选择城市");
        pvCities.setCyclic(false);
        setPvCitiesCurrentItem();
        pvCities.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String strCity = optionCities.get(options1);
                // Drops the last character for display, so 深圳市 shows as 深圳; an empty name would
                // make substring throw.
                tvCity.setText(strCity.substring(0, strCity.length() - 1));
                // City and cityId change only when the list exists; city then holds the server
                // entry, including the coordinates saved after publishing.
                if (!ListUtils.isEmpty(cityDats)) {
                    city = cityDats.get(options1);
                    cityId = city.getId();
                }
            }
        });
    }

    @Override
    public void setupToolbar() {
        // Back navigation finishes without setResult, so the caller receives RESULT_CANCELED.
        setCenterTitle("发布活动");
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                PublishActivitiesActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a venue result, its name, address and id fill the fields that commitAcs sends; data
        // is read without a null check.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            VenueResult.Data venue = (VenueResult.Data) data.getSerializableExtra("venue");
            tvVenue.setText(venue.getName());
            etAddress.setText(venue.getAddr());
            venueId = venue.getId();
            Log.i("info", "venueId ==" + venueId);
            venueName = venue.getName();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish_ac_type:
                pvTypes.show();
                break;
            case R.id.tv_publish_ac_start_time:
                isStartTime = true;
                pvTime.show();
                break;
            case R.id.tv_publish_ac_end_time:
                isStartTime = false;
                pvTime.show();
                break;
            case R.id.tv_publish_ac_city:
                // pvCities stays null until the city list has loaded.
                if (pvCities != null)
                    pvCities.show();
                break;
            case R.id.tv_publish_ac_venue:
                Intent intent = new Intent(this, VenueSelectActivity.class);
                intent.putExtra("cityId", cityId);
                // Coordinates are re-read so the venue search uses the latest stored position;
                // sportName is the intent sport or the text read by the last commit.
                lat = SharedPreferences.getInstance().obtainLatitude();
                lng = SharedPreferences.getInstance().obtainLongitude();
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("sportId", sportId);
                intent.putExtra("sportName", sportType);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_publish_ac_publish:
                commit();
                break;
        }
    }

    /**
     * Checks run in this order: at least one photo, a title, both times when timeType is 0, a
     * price when costType is 2, then an address. The first failure shows a toast and stops. Values
     * read here go into fields that commitAcs reads after the upload.
     */
    private void commit() {
        if (ListUtils.isEmpty(AlbumBitmaps.tempSelectBitmap)) {
            ToastUtils.displayMidToast(this, "请添加图片");
            return;
        }
        sportType = tvSportType.getText().toString().trim();
        title = etTitle.getText().toString().trim();
        address = etAddress.getText().toString().trim();
        remark = etRemark.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.displayMidToast(this, "标题不能为空");
            return;
        }
        startTime = tvStartTime.getText().toString().trim();
        endTime = tvEndTime.getText().toString().trim();
        if (timeType == 0) {
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.displayMidToast(this, "开始时间不能为空");
                return;
            } else if (TextUtils.isEmpty(endTime)) {
                ToastUtils.displayMidToast(this, "结束时间不能为空");
                return;
            }
        }
        if (costType == 2) {
            // The paid price is neither trimmed nor checked as a number; free and AA send "0".
            price = etFee.getText().toString();
            if (TextUtils.isEmpty(price)) {
                ToastUtils.displayMidToast(this, "活动费用不能为空");
                return;
            }
        } else
            price = "0";
        // The message asks for a venue, but the check is on the address box, which a venue pick or
        // manual typing fills.
        if (TextUtils.isEmpty(address)) {
            ToastUtils.displayMidToast(this, "请选择场馆");
        } else {
            showProgressDialog("正在提交，请稍候...");
            MultipartRequestParams params = new MultipartRequestParams();
            String path;
            // One part per selected image, keyed by its file name, plus a type field set to image.
            for (int i = 0; i < AlbumBitmaps.tempSelectBitmap.size(); i++) {
                path = AlbumBitmaps.tempSelectBitmap.get(i).getImagePath();
                File file = new File(path);
                params.put(file.getName(), file);
            }
            params.put("type", "image");
            //发送Multipart请求
            MultiRequestHelper request = new MultiRequestHelper(this);
            request.sendPostRequest("http://api.sports-events.example/195", params);
            request.setUIDataListener(new UIDataListener() {
                @Override
                public void onDataChanged(JSONObject response) {
                    // On status 1 the server message is passed on as the images value, which
                    // starts the second request; status 0 closes the progress dialog and shows a
                    // toast. Any other status does nothing.
                    BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
                    Basis basis = result.getBasis();
                    switch (basis.getStatus()) {
                        case 0:
                            dismissProgressDialog();
                            onErrorHappened(basis.getStatus(), basis.getMsg());
                            break;
                        case 1:
                            commitAcs(basis.getMsg());
                            break;
                    }
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMsg) {
                    dismissProgressDialog();
                    ToastUtils.displayMidToast(PublishActivitiesActivity.this, errorMsg);
                }
            });
        }
    }

    private void commitAcs(String images) {
        // Built from the values commit captured; type is always 1, and a null or empty venueName
        // is sent as an empty string.
        PublishAcData params = new PublishAcData();
        params.setTitle(title);
        params.setContent(remark);
        params.setSTID(sportId);
        params.setSTName(sportType);
        params.setTimeType(timeType);
        params.setStartTime(startTime);
        params.setEndTime(endTime);
        params.setArea(cityId);
        params.setAddr(address);
        params.setSVID(venueId);
        if (!TextUtils.isEmpty(venueName))
            params.setSVName(venueName);
        else
            params.setSVName("");
        params.setCostType(costType);
        params.setPrice(price);
        params.setImages(images);
        params.setType(1);
        RequestEntity rEntity = new RequestEntity(params);
        JsonVolleyHelper request = new JsonVolleyHelper(this);
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                dismissProgressDialog();
                PublishResult result = GsonParser.getInstance().parse(response, PublishResult.class);
                Basis basis = result.getBasis();
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        // The first level message, if any, is shown before the screen closes.
                        List<Level> levels = result.getLevel();
                        if (!ListUtils.isEmpty(levels)) {
                            ToastUtils.displayMidToast(PublishActivitiesActivity.this, levels.get(0).getMsg());
                        }
                        // The picked or launch city becomes the app's stored city and is returned
                        // under extra_city with RESULT_OK.
                        SharedPreferences mSharedPreferences = SharedPreferences.getInstance();
                        mSharedPreferences.saveCityName(city.getName());
                        mSharedPreferences.saveCityId(city.getId());
                        mSharedPreferences.saveLatitude(city.getLat());
                        mSharedPreferences.saveLongitude(city.getLong());
                        Intent data = new Intent();
                        data.putExtra("extra_city", city);
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                dismissProgressDialog();
                ToastUtils.displayMidToast(PublishActivitiesActivity.this, errorMsg);
            }
        });
        request.sendPostRequest("http://api.sports-events.example/450", PojoUtils.toJSONString(rEntity, JSONReflector.JSONType.OBJECT));
    }


    /**
     * The pattern separates hour and minute with a hyphen; this text is what commitAcs sends as
     * start and end time.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm", Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * List order sets the picker indexes used by the sportId switch and by the intent-name match.
     */
    public ArrayList<String> getTypeOptions() {
        sportsOptions = new ArrayList<>();
        sportsOptions.add("跑步");
        sportsOptions.add("篮球");
        sportsOptions.add("羽毛球");
        sportsOptions.add("户外");
        sportsOptions.add("其他");
        return sportsOptions;
    }

    /**
     * Selects and shows the entry whose id equals cityId, and with several matches the last one
     * wins. With no match, the wheel and text stay unchanged. It loops over optionCities but reads
     * cityDats, so it depends on both lists being filled together.
     */
    private void setPvCitiesCurrentItem() {
        for (int i = 0; i < optionCities.size(); i++) {
            if (cityDats.get(i).getId() == cityId) {
                pvCities.setSelectOptions(i);
                tvCity.setText(cityDats.get(i).getName().substring(0, cityDats.get(i).getName().length() - 1));
            }
        }
    }

    private ArrayList<String> getCityOptions() {
        ArrayList<String> cityOptions = new ArrayList<>();
        cityOptions.add("深圳市");
        cityOptions.add("北京市");
        cityOptions.add("广州市");
        cityOptions.add("上海市");
        cityOptions.add("武汉市");
        cityOptions.add("杭州市");
        cityOptions.add("厦门市");
        cityOptions.add("南京市");
        return cityOptions;
    }

    //-----------------------------照相------------------------------------
    private TuCameraFragment.TuCameraFragmentDelegate tuCameraFragmentDelegate = new TuCameraFragment.TuCameraFragmentDelegate() {
        /** 组件异常或者发生错误 */
        @Override
        public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
            ToastUtils.displayMidToast(PublishActivitiesActivity.this, "调用相机错误");
        }

        /** 已完成拍照 */
        @Override
        public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
            // Closes the camera UI before the photo is recorded.
            fragment.hubDismissRightNow(); // 隐藏提示
            fragment.dismissActivityWithAnim();
            // The path goes into the shared selection list, which onResume and commit use, and
            // into urls. It is also added to the current adapter so the grid updates without a
            // resume.
            String imageUrl = result.imageSqlInfo.path;
            ImageItem takePhoto = new ImageItem();
            takePhoto.setImagePath(imageUrl);
            AlbumBitmaps.tempSelectBitmap.add(takePhoto);
            urls.add("file://" + imageUrl);
            adapter.addIamge("file://" + imageUrl);
        }

        /** 已完成拍照（异步） */
        @Override
        public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
            TLog.d("onTuCameraFragmentCapturedAsync: %s", result);
            return false;
        }

        /** 选择相册组件 */
        @Override
        public void onTuAlbumDemand(TuCameraFragment fragment) {

        }
    };

    //打开相机
    public void getPhotoFromCamera() {
        // 判断设备是否支持相机
        if (CameraHelper.showAlertIfNotSupportCamera(this))
            return;

        TuCameraOption option = new TuCameraOption();
        option.setComponentClazz(ExtendCameraBaseFragment.class);
        option.setRootViewLayoutId(ExtendCameraBaseFragment.getLayoutId());
        option.setSaveToTemp(false);  // 不保存临时文件, 设置拍摄后马上保存到系统相册.
        option.setSaveToAlbum(true);
        option.setEnableFilters(true);// 开启滤镜功能
        option.setGroupFilterCellWidthDP(60);
        option.setFilterBarHeightDP(60);
        option.setFilterTableCellLayoutId(R.layout.demo_extend_camera_base_filter_item_cell);
        String[] ss = { "SkinNature", "SkinPink", "SkinJelly", "SkinNoir", "SkinRuddy", "SkinPowder", "SkinSugar"};
        option.setFilterGroup(null);

        option.setAutoSelectGroupDefaultFilter(true); // 默认选中当前滤镜组默认滤镜

        // 设置比例为 1:1
        option.setRatioType(1);

        option.setEnableLongTouchCapture(false); // 设置是否允许长按拍照

        // 构建拍摄组件视图控制器
        TuCameraFragment fragment = option.fragment();
        // Captures arrive in tuCameraFragmentDelegate above.
        fragment.setDelegate(tuCameraFragmentDelegate);

        // Kept in the field; openEditMultiple also uses componentHelper when there is no previous
        // fragment.
        componentHelper = new TuSdkHelperComponent(this);
        // 使用全屏Modal包装视图控制器
        componentHelper.presentModalNavigationActivity(fragment, true);
    }

    public void getPhotoFromGallery() {
        // Created before the album opens so openEditMultiple can fall back to
        // componentHelper.activity().
        componentHelper = new TuSdkHelperComponent(this);
        TuSdkGeeV1.albumCommponent(this, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                openEditMultiple(result, error, lastFragment);
            }
        }
        ).showComponent();
    }

    private void openEditMultiple(TuSdkResult result, Error error, TuFragment lastFragment) {
        // A cancelled or failed album pick ends here, and nothing is added.
        if (result == null || error != null) return;

        TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                // The edited image's path is recorded the same three ways as a camera photo.
                String imageUrl = result.imageFile.getPath();
                ImageItem takePhoto = new ImageItem();
                takePhoto.setImagePath(imageUrl);
                AlbumBitmaps.tempSelectBitmap.add(takePhoto);
                urls.add("file://" + imageUrl);
                adapter.addIamge("file://" + imageUrl);
            }
        };

        // 调用组件
        TuEditMultipleComponent component = null;
        // The editor opens from the album's last fragment if one exists, otherwise from the
        // helper's activity.
        if (lastFragment == null)
        {
            component = TuSdkGeeV1.editMultipleCommponent(componentHelper.activity(), delegate);
        }
        else
        {
            component = TuSdkGeeV1.editMultipleCommponent(lastFragment, delegate);

        }
        // 不保存到系统相册, 保存到临时文件并自动删除
        component.componentOption().editMultipleOption().setSaveToAlbum(false);
        component.componentOption().editMultipleOption().setSaveToTemp(true);
        component.componentOption().editMultipleOption().setAutoRemoveTemp(true);
        // Hands the album's image, its info and its file to the editor, which closes itself when
        // done.
        component.setImage(result.image).setImageSqlInfo(result.imageSqlInfo)
                .setTempFilePath(result.imageFile).setAutoDismissWhenCompleted(true).showComponent();
    }

}
