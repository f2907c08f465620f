/*
 * Collects the details of a new activity in a form, checks the required fields, fills a
 * PublishActivityRequest and calls ActivityApi.publishingActivities. Different widgets fill shared
 * fields: the sport grid popup sets sport, the city spinner sets city and cityId, and the venue
 * list result sets venue and the address. The radio group sets durationUnit, and the plus/minus
 * buttons set selectedCount. nearbyGroup comes from the launching intent. onCreate must set the
 * layout before initActivity reads the intent and builds the action bar, and initViews then looks
 * up and wires the widgets.
 */
package com.galvitra.yuehan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvitra.yuehan.AppResources;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.api.ActivityApi;
import com.galvitra.yuehan.app.activity.lookingfor.ChooseVenuesListActivity;
import com.galvitra.yuehan.app.pojo.request.PublishActivityRequest;
import com.galvitra.yuehan.app.pojo.response.City;
import com.galvitra.yuehan.app.pojo.response.NearbyGroup;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.app.pojo.response.Venue;
import com.galvitra.yuehan.service.YHanService;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.alvotro.quickmode.app.SceneFactory;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.SceneHelper;
import com.alvotro.quickmode.app.activity.tip.TipHelper;
import com.alvotro.quickmode.app.adapter.HolderAdapter;
import com.alvotro.quickmode.app.anim.SceneAnimation;
import com.alvotro.quickmode.display.DisplayScaler;
import com.alvotro.quickmode.holder.BaseViewHolder;
import com.alvotro.quickmode.utils.ViewIds;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.widget.view.LimitedEditText;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.MenuItemView;

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

public class PublishAcSecondStep extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, 
	AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener
	{
	/**
	 * Chooses whether the number in durationEdit is added to the start time as days or as hours in
	 * publishActivity.
	 */
	public enum DurationUnit {
		HOUR, DAY
	};

	/**
	 * 主题框
	 */
	private EditText titleEdit;
	/**
	 * 运动项目
	 */
	private EditText sportNameEdit;
	/**
	 * 地址
	 */
	private EditText addressEdit;
	/**
	 * 活动时间
	 */
	private EditText timeEdit;
	/**
	 * 周期
	 */
	private EditText durationEdit;
	/**
	 * 人数设置
	 */
	private EditText peopleNumberEdit;
	/**
	 * 费用
	 */
	private EditText priceEdit;
	/**
	 * 详细说明
	 */
	private LimitedEditText descriptionEdit;

	/**
	 * 选择场馆
	 */
	private Button venueButton;
	/**
	 * 减
	 */
	private Button reductionButton;

	/**
	 * 加
	 */
	private Button plusButton;

	/**
	 * 所在地
	 */
	private Spinner citySpinner;
	/**
	 * 不限制人数
	 */
	private CheckBox unlimitedCheck;

	/**
	 * 免费
	 */
	private CheckBox freeCheck;
	
	/**
	 * 运动类型
	 */
	private Sport sport;

	private RadioGroup timeGroup;
	/**
	 * Defaults to HOUR, so the duration counts as hours until the day option is checked.
	 */
	private DurationUnit durationUnit = DurationUnit.HOUR;
	
	/**
	 * Counter behind the plus and minus buttons. It never drops below zero and is written into
	 * durationEdit as text, which publishActivity parses as the duration.
	 */
	private int selectedCount;
	/**
	 * Inflated once in initSportGrid and reused as the popup content each time the sport field is
	 * tapped.
	 */
	private View sportGridView;
	
	/**
	 * Area id sent with the request. Zero counts as "no city chosen" and publishActivity rejects
	 * it. It is seeded from the saved city id and replaced whenever the spinner reports a
	 * selection.
	 */
	private int cityId;
	
	/**
	 * The city last picked in the spinner, passed to the venue list as "extra_city".
	 */
	private City city;
	
	/**
	 * Venue returned by the venue list. While it is null, the request carries SVID 0 and an empty
	 * SVName, and the typed address is used.
	 */
	private Venue venue;
	
	/**
	 * Non-null makes the request a group activity (type 0, TID = group id); null makes it personal
	 * (type 1, TID 0).
	 */
	private NearbyGroup nearbyGroup;
	
	PublishActivityRequest publishRequest;
	
	SceneHelper sceneHelper;
	
	private void initViews(){
		citySpinner = (Spinner) findViewById(R.id.action_area_spinner);
		citySpinner.setPrompt("选择城市");
		
		// This local, not the field, is used only to preselect the spinner from the saved city id.
		City city = YHanService.getInstance().getCity(
				SharedPreferences.getInstance().obtainCityId());
		
		List<City> cities = YHanService.getInstance().getCitys();
		CityAdapter adapter = new CityAdapter(cities);
		citySpinner.setAdapter(adapter);
		// The selection is by list position, so the saved city is preselected only if an element
		// of getCitys equals it.
		citySpinner.setSelection(cities.indexOf(city), true);
		citySpinner.setOnItemSelectedListener(this);

		titleEdit = (EditText) findViewById(R.id.action_title_edit);
		sportNameEdit = (EditText) findViewById(R.id.action_sport_name);
		addressEdit = (EditText) findViewById(R.id.action_address_edit);
		timeEdit = (EditText) findViewById(R.id.action_time_edit);
		durationEdit = (EditText) findViewById(R.id.action_duration_edit);
		peopleNumberEdit = (EditText) findViewById(R.id.action_people_number_edit);
		priceEdit = (EditText) findViewById(R.id.action_free_of_charge_edit);
		descriptionEdit = (LimitedEditText) findViewById(R.id.action_description_edit);
	
		venueButton = (Button) findViewById(R.id.action_venue);
		reductionButton = (Button) findViewById(R.id.action_reduction);
		plusButton = (Button) findViewById(R.id.action_plus);
		
		unlimitedCheck = (CheckBox) findViewById(R.id.action_unlimited);
		freeCheck = (CheckBox) findViewById(R.id.action_free_of_charge);
		
		// Both boxes go to onCheckedChanged(CompoundButton, boolean), which tells them apart by
		// view id.
		unlimitedCheck.setOnCheckedChangeListener(this);
		freeCheck.setOnCheckedChangeListener(this);
		
		timeGroup = (RadioGroup) findViewById(R.id.action_time_group);
		
		initSportGrid();
		bindListeners();
	}
	
	
	/**
	 * 选择运动项目的gridView
	 */
	private void initSportGrid(){
		sportGridView = getLayoutInflater().inflate(R.layout.yh_sport_grid_layout, 
				null, false);
		GridView gridView = (GridView) sportGridView.findViewById(R.id.sport_grid);
		List<Sport> originSports = YHanService.getInstance().getSports();
		SportGridAdapter adapter = new SportGridAdapter(this,R.layout.yh_sport_grid_item);
		adapter.refreshData(1, originSports, null);
		gridView.setAdapter(adapter);
		// A tap goes to onItemClick, which stores the sport, shows its name and closes the popup.
		gridView.setOnItemClickListener(this);
	}
	
	/**
	 * Every click goes to onClick, which dispatches on view id. The radio group goes to the
	 * RadioGroup overload of onCheckedChanged.
	 */
	private void bindListeners() {
		sportNameEdit.setOnClickListener(this);
		timeEdit.setOnClickListener(this);
		venueButton.setOnClickListener(this);
		reductionButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		timeGroup.setOnCheckedChangeListener(this);
		// Tapping the people count or the price field unchecks the matching "unlimited" or "free"
		// box in onClick.
		peopleNumberEdit.setOnClickListener(this);
		priceEdit.setOnClickListener(this);
	}
	
	@Override
	protected void initActivity() {
		
		//发布活动Request实体
		publishRequest = new PublishActivityRequest();
		sceneHelper = SceneFactory.createSceneHelper(this);
		// Without this extra the value is null, and the activity is published as personal.
		nearbyGroup = (NearbyGroup) getIntent().getSerializableExtra("nearbyGroup");
		NavigationLayout navigationLayout = getNavigationLayout();
		navigationLayout.setDisplayActionBarEnabled(true);

		ActionBar actionBar = navigationLayout.getActionBar();
		MenuItemView completedMenu = new MenuItemView(this);
		// onClick matches this id to run publishActivity.
		completedMenu.setId(ViewIds.MENU_COMPLETE);
		completedMenu.setMenuText(R.string.yh_complete_menu_txt, DisplayScaler.getInstance().scale(16.0F));
		
		completedMenu.setOnClickListener(this);
		
		actionBar.addMenuItem(completedMenu, ActionBar.Side.RIGHT);
		actionBar.setTitle("发布活动(2/2)", DisplayScaler.getInstance().scale(20.0F));
		
		// The city field has not been set yet at this point, so cityId starts from the saved
		// preference.
		if(city == null){
			cityId = SharedPreferences.getInstance().obtainCityId();
		}
		initViews();
	}
	
	private void publishActivity() throws ParseException {
		String title = titleEdit.getText().toString();
		String spName = sportNameEdit.getText().toString();
		String activityTime = timeEdit.getText().toString();
		String description = descriptionEdit.getText();
		String address = addressEdit.getText().toString();
		String fee = priceEdit.getText().toString();
		String peopleNumText = peopleNumberEdit.getText().toString();
		// An empty fee counts as 0. The price is parsed before the checks below, so it is computed
		// even when one of them returns early.
		double priceValue = Double.valueOf(CommonUtils.isEmpty(fee) ? "0" : fee);
		
		// The checks run in order and each returns after one alert, so only the first missing
		// field is reported. The sport is checked through its name text.
		if(CommonUtils.isEmpty(title)){
			TipHelper.showAlert(this, "主题不能为空");
			return;
		}else if(CommonUtils.isEmpty(spName)){
			TipHelper.showAlert(this, "请选择运动项目");
			return;
		}else if(cityId == 0){
			TipHelper.showAlert(this, "请选择所在地区");
			return;
		}else if(CommonUtils.isEmpty(address)){
			TipHelper.showAlert(this, "请填写详细地址或选择场馆");
			return;
		}else if(CommonUtils.isEmpty(activityTime)){
			TipHelper.showAlert(this, "请选择活动时间");
			return;
		}
		
		if(nearbyGroup != null){
			publishRequest.setTID(nearbyGroup.getId());
			publishRequest.setType(0);
		}else{
			publishRequest.setTID(0);
			publishRequest.setType(1);
		}
		
		publishRequest.setTitle(title);
		publishRequest.setContent(description);
		publishRequest.setSTID(sport.getId());
		publishRequest.setArea(cityId);
		// The registration deadline is always sent as an empty string.
		publishRequest.setRegDeadline("");
		
		publishRequest.setStartTime(activityTime);
		
		int day = 0;
		int hours = 0;
		// Only one of day and hours is set. For example, DAY with "2" gives day=2 and hours=0,
		// while HOUR with "3" gives day=0 and hours=3.
		switch (durationUnit) {
			case DAY:
				day = Integer.valueOf(durationEdit.getText().toString());
				break;
			case HOUR:
				hours = Integer.valueOf(durationEdit.getText().toString()); 
				break;
		}

		// The end time is the start text offset by day days and hours hours in the "yyyy-MM-dd
		// HH:mm" pattern, so the start must be in that form. The ParseException this method
		// declares is caught in onClick.
		String endTime = CommonUtils.offsetTime(activityTime, "yyyy-MM-dd HH:mm", day, hours, 0, false);
		LogUtils.debug("startTime:"+endTime);
		
		publishRequest.setEndTime(endTime);
		publishRequest.setAddr(address);
		publishRequest.setSVID(venue == null ? 0 : venue.getID());
		publishRequest.setSVName(venue == null ? "" : venue.getName());
		
		boolean isUnlimited = unlimitedCheck.isChecked();
		boolean isFree = freeCheck.isChecked();
		// The limit is 0 when "unlimited" is checked or the count is empty; otherwise it is the
		// typed count.
		publishRequest.setUserlimit(isUnlimited ? 0 : 
			(CommonUtils.isEmpty(peopleNumText) ? 0 : Integer.valueOf(peopleNumText)));
		
		//总费用=单人费用*人数
		if(isFree)
			priceValue = 0.00;
		// When "free" is checked the price is forced to 0, even if a fee was typed.
		publishRequest.setPrice(priceValue);
		
		// For example, a price of 20 with a count of "5" gives a total of 100. With an empty count
		// the total equals the single price.
		if(!CommonUtils.isEmpty(peopleNumText)){
			int cons = Integer.valueOf(peopleNumText);
			publishRequest.setTotalPrice(cons * priceValue);
		}else{
			publishRequest.setTotalPrice(priceValue);
		}
		ActivityApi.publishingActivities(this, new PublishResultListener(this));
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the venue list is used. A non-null "extra_venue" replaces the
		// address text with the venue's address.
		if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_VENUE_LIST){
			venue = (Venue) data.getSerializableExtra("extra_venue");
			if(venue != null)
				addressEdit.setText(venue.getAddr());
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		EditText focusedTxt = null;
		// Checking a box locks its field (not focusable) and hides the keyboard. Unchecking
		// unlocks it and shows the keyboard. Focus is requested in both cases.
		switch (buttonView.getId()) {
			case R.id.action_unlimited :
				peopleNumberEdit.setFocusable(!buttonView.isChecked());
				peopleNumberEdit.setFocusableInTouchMode(buttonView.isChecked() ? false : true);
				peopleNumberEdit.requestFocus();
				focusedTxt = peopleNumberEdit;
				break;
			case R.id.action_free_of_charge :
				priceEdit.setFocusable(!buttonView.isChecked());
				priceEdit.setFocusableInTouchMode(buttonView.isChecked() ? false : true);
				priceEdit.requestFocus();
				focusedTxt = priceEdit;
				break;
		}
		
		if(isChecked)
			CommonUtils.hideSoftInput(this, focusedTxt);
		else
			CommonUtils.showSoftInput(this, focusedTxt);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the two options leave durationUnit unchanged.
		switch (checkedId) {
			case R.id.action_duration_txt :
				durationUnit = DurationUnit.HOUR;
				break;
			case R.id.action_day_txt :
				durationUnit = DurationUnit.DAY;
				break;
		}
	}
	
	@Override
	public void onClick(View view) {
		// After publishing, execution still reaches the switch below, where the menu id matches no
		// case.
		if(ViewIds.MENU_COMPLETE == view.getId()){
			try {
				publishActivity();
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
		}
		
		switch (view.getId()) {
			case R.id.action_sport_name :
				getNavigationLayout().setPopupView(sportGridView, 0, 0);
				getNavigationLayout().togglePopup();
				break;
			case R.id.action_venue :
				// With no sport picked yet, the sport named "其他" is looked up so the venue list
				// gets a sport.
				if(sport == null) 
					sport = YHanService.getInstance().getSport("其他");
				ActivityScenes scenes = SceneFactory.createActivityScenes(this, ChooseVenuesListActivity.class);
				// The casts pick the Parcelable and Serializable overloads of putExtra.
				scenes.putExtra("sport", (Parcelable)sport);
				scenes.putExtra("extra_city", (Serializable)city);
				// The result returns to onActivityResult under REQUEST_CODE_VENUE_LIST.
				scenes.startForResult(REQUEST_CODE_VENUE_LIST, SceneAnimation.Direction.LEFT_TO_RIGHT, false);
				break;
			case R.id.action_time_edit :
				showDatePicker(timeEdit, true);
				break;
			case R.id.action_reduction :
				// This keeps the counter at zero or above: 3 becomes 2, and 0 stays 0.
				if(selectedCount > 0)
					selectedCount--;
				else if(selectedCount <= 0)
					selectedCount = 0;
				
				durationEdit.setText(selectedCount + "");
				break;
			case R.id.action_plus :
				// The counter is never negative, so each tap adds one: 0 becomes 1.
				if(selectedCount >= 0)
					selectedCount++;
				
				durationEdit.setText(selectedCount + "");
				break;
			case R.id.action_people_number_edit :
				unlimitedCheck.setChecked(false);
				break;
			case R.id.action_free_of_charge_edit :
				freeCheck.setChecked(false);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initActivity, because initViews looks up every view with
		// findViewById.
		setContentView(R.layout.yh_publish_ac_second_step);
		initActivity();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, 
			int position, long id) {
		// Stores the sport used for the request's STID and for the venue search.
		sport = (Sport) parent.getAdapter().getItem(position);
		sportNameEdit.setText(sport.getName());
		getNavigationLayout().togglePopup();
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Keeps city and cityId in step with the spinner. The id is what publishActivity checks
		// and sends.
		city = (City) parent.getAdapter().getItem(position);
		cityId = city.getId();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	
	/**
	 * 选择活动城市的适配
	 */
	private class CityAdapter extends BaseAdapter {

		/**
		 * Holds the list it is given; positions in the spinner index straight into it.
		 */
		private List<City> cities;
		
		public CityAdapter(List<City> citys) {
			this.cities = citys;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is the position itself.
			return position;
		}

		class CityViewHolder extends BaseViewHolder {
			public TextView mCityName;

			@Override
			public void findViewById(View view) {
				mCityName = (TextView) view.findViewById(R.id.cityName);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			CityViewHolder holder;
			// Recycled rows keep their holder in the view tag, so a view is inflated only when
			// none is offered.
			if(convertView == null){
				holder = new CityViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.yh_spinner_city_item, 
						null, false);
				holder.findViewById(convertView);
				convertView.setTag(holder);
			}else{
				holder = (CityViewHolder) convertView.getTag();
			}
			
			City city = (City) getItem(position);
			holder.mCityName.setText(city.getName());
			return convertView;
		}
	}
	
	
	/**
	 * Gives the sport grid one holder per cell and binds each sport's icon and name into it.
	 */
	private class SportGridAdapter extends HolderAdapter<Sport> {

		public SportGridAdapter(Context context,int itemLayout) {
			super(context,itemLayout);
		}

		@Override
		public BaseViewHolder onLoadHolder() {
			return new SportViewHolder();
		}

		@Override
		public void onLoadInflaterData(View view,BaseViewHolder holder,
				Sport t, int position) {
			SportViewHolder sportHolder = (SportViewHolder) holder;
			// The icon is found by a name built from the sport id; for example, id 5 gives
			// "yh_sport_icon_5" among AppResources.SportIconResources.
			sportHolder.mGridSportIcon.setBackgroundResource(CommonUtils.getResourceId(
					AppResources.SportIconResources.class, "yh_sport_icon_"+t.getId()));
			sportHolder.mGridSportText.setText(t.getName());
		}

		class SportViewHolder extends BaseViewHolder {
			public QMImageView mGridSportIcon;
			public TextView mGridSportText;

			@Override
			public void findViewById(View view) {
				mGridSportIcon = (QMImageView) view.findViewById(R.id.grid_sport_icon);
				mGridSportText = (TextView) view.findViewById(R.id.grid_sport_name);
			}
		}
	}
}
