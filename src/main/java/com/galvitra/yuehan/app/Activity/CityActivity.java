/*
 * Lets the user pick a city, either the one found by a single Baidu location fix or one from a
 * list. The list is parsed from a cached JSON string, or fetched by POST and then cached when
 * nothing is stored. initView loads the cities before building the adapter, then starts locating.
 * onReceiveLocation matches the located city name against that list, saves it, shows it in the
 * header and stops the location client. Choosing a row, or the header when a city was located,
 * saves that city and returns it to the caller with RESULT_OK as "extra_city".
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.adapter.CityListAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.CityResult;
import com.galvitra.yuehan.app.pojo.response.CityResult.Data;
import com.galvitra.yuehan.utils.BDLocationUtils;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, BDLocationListener {

	private SharedPreferences mSharedPreferences;

	/**
	 * Replaced outright when a cached or fetched list is parsed. The adapter keeps the list it was
	 * built with until refreshDatas passes it the new one.
	 */
	private List<Data> mCityList;
	private CityListAdapter mCityAdapter;
	private TextView mCityNameView;
	private Button mStartLBS;
	private ProgressBar mLBSProgress;
	/**
	 * City matched from the location fix; null until a fix matches. Used both by the header text
	 * and by a header tap.
	 */
	private Data locCity;

	public BDLocationUtils mBDLocationUtils;

	private String[] LETTER = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "N", "M", "O", "P", "Q", "R", "S", "t", "U", "V",
			"W", "X", "Z" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);

		mSharedPreferences = SharedPreferences.getInstance();

		setupToolbar();

		initView();

		initData();

	}

	@Override
	public void initView() {

		mCityList = new ArrayList<>();

		// Runs before the adapter is created, so a cached list is already parsed and sorted into
		// mCityList. With no cache, the adapter starts with the empty list and the response
		// refreshes it later.
		getCitys();

		ListView mCityListView = (ListView) findViewById(R.id.cityList);
		mCityAdapter = new CityListAdapter(this, mCityList, R.layout.item_city);

		mCityListView.setOnItemClickListener(this);
		View headerView = getLayoutInflater().inflate(R.layout.header_city_list, mCityListView, false);
		TextView mTitleView = (TextView) headerView.findViewById(R.id.titleView);
		mCityNameView = (TextView) headerView.findViewById(R.id.cityNameView);
		mStartLBS = (Button) headerView.findViewById(R.id.startLBS);
		mLBSProgress = (ProgressBar) headerView.findViewById(R.id.lbsProgress);
		mStartLBS.setOnClickListener(this);
		mTitleView.setText("定位城市");
		// Started after the header views above are assigned, because onReceiveLocation writes to
		// mCityNameView and mStartLBS.
		startLocation(this, 0);

		// The header goes in before setAdapter, so list position 0 is the header and city rows
		// start at 1.
		mCityListView.addHeaderView(headerView);
		mCityListView.setAdapter(mCityAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearLocation();
	}

	public void startLocation(BDLocationListener l, int duration) {
		// 初始化BDLocationUtils
		mBDLocationUtils = new BDLocationUtils(this);
		mBDLocationUtils.buildLocationClientOptions("bd09ll", duration);
		LocationClient locationClient = mBDLocationUtils.getLocationClient();
		mBDLocationUtils.setBDLocationListener(l);
		locationClient.start();
		locationClient.requestLocation();
	}

	@Override
	public void initData() {

	}

	@Override
	public void setupToolbar() {
		setCenterTitle("选择城市");
		setHomeAsUpEnabled(true);
		setShowHomeAsUp(new BaseActivity.NavigationClickedListener() {
			@Override
			public void onNavigationClicked(View view) {
				finish();
			}
		});
	}

	public void getCitys() {
		SharedPreferences instance = SharedPreferences.getInstance();
		String allCity = instance.obtainAllCity();
		if (!TextUtils.isEmpty(allCity)) {
			// The cached string is the raw response saved after a successful fetch, so it parses
			// with the same CityResult type.
			mCityList = GsonParser.getInstance().parse(allCity, CityResult.class).getData();
			srotCities();
		} else {
			JsonVolleyHelper helperCity = new JsonVolleyHelper(this);
			helperCity.setUIDataListener(new UIDataListener() {

				@Override
				public void onDataChanged(JSONObject response) {
					CityResult result = GsonParser.getInstance().parse(response, CityResult.class);

					Basis basis = result.getBasis();
					switch (basis.getStatus()) {
					case 0:
						onErrorHappened(basis.getStatus(), basis.getMsg());
						break;
					case 1:
						// Cached on status 1 only when the data list is not empty.
						if (!ListUtils.isEmpty(result.getData())) {
							SharedPreferences.getInstance().saveAllCity(response.toString());
							// clear() empties the list the adapter was built with; the field is
							// then pointed at the fetched list, and refreshDatas hands that list
							// to the adapter.
							mCityList.clear();
							mCityList = result.getData();

							srotCities();
							mCityAdapter.refreshDatas(mCityList);
						}
						break;
					default:
						break;
					}

				}

				@Override
				public void onErrorHappened(int errorCode, String errorMsg) {
					// Falls back to a fixed message when the server gives none.
					Toast.makeText(CityActivity.this, TextUtils.isEmpty(errorMsg) ? "获取城市列表失败" : errorMsg, Toast.LENGTH_SHORT).show();
				}
			});
			helperCity.sendPostRequest("http://api.sports.example/512", PojoUtils.toJSONString(new RequestEntity(), JSONReflector.JSONType.OBJECT));
		}
	}

	private void srotCities() {
		// Hot cities are copied, not moved, so each one appears twice. With list [C, A, B] and hot
		// [B, A], the result is [A, B, A, B, C].
		List<Data> mHotCitys = new ArrayList<Data>();
		for (Data city : mCityList) {
			if (city.getIsHot()) {
				mHotCitys.add(city);
			}
		}
		Collections.sort(mCityList, new CityListComparator());
		Collections.sort(mHotCitys, new CityListComparator());
		mCityList.addAll(0, mHotCitys);
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// A null location leaves locCity as it was, null on the first callback.
		if (bdLocation != null) {
			String mCityName = bdLocation.getCity();
			String mLatitude = String.valueOf(bdLocation.getLatitude());
			String mLongitude = String.valueOf(bdLocation.getLongitude());
			locCity = getCity(mCityName);
			// With no matching city nothing is saved.
			if (!CommonUtils.isEmpty(locCity)) {
				int mCityId = locCity.getId();
				// An empty name still yields the fallback city from getCity, so latitude and
				// longitude are saved, but the city name and id are not.
				if (!CommonUtils.isEmpty(mCityName)) {
					mSharedPreferences.saveCityName(mCityName);
					mSharedPreferences.saveCityId(mCityId);
				}
				mSharedPreferences.saveLatitude(mLatitude);
				mSharedPreferences.saveLongitude(mLongitude);
			}
		}
		if (!CommonUtils.isEmpty(locCity)) {
			mCityNameView.setText(locCity.getName());
		} else {
			mCityNameView.setText("获取定位城市失败");
			mStartLBS.setVisibility(View.VISIBLE);
		}
		// The client is stopped after the first callback, so only one fix is used.
		clearLocation();
	}

	/**
	 * 停止定位
	 */
	public void clearLocation() {
		// mBDLocationUtils is null until startLocation runs.
		if (mBDLocationUtils != null) {
			LocationClient locationClient = mBDLocationUtils.getLocationClient();
			locationClient.stop();
		}
	}

	public Data getCity(int id) {
		if (mCityList != null && !mCityList.isEmpty()) {
			for (Data mCity : mCityList) {
				// Linear search that returns the first city with this id, or null.
				if (id == mCity.getId()) {
					return mCity;
				}
			}
		}
		return null;
	}

	public Data getCity(String name) {
		if (mCityList != null && !mCityList.isEmpty()) {
			// unknown location name falls back to the default city
			if (CommonUtils.isEmpty(name)) {
				return getCity(1607);
			}
			for (Data mCity : mCityList) {
				// Needs an exact match between the located name and the list entry; otherwise the
				// result is null.
				if (name.equals(mCity.getName())) {
					return mCity;
				}
			}
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header. Without a located city, tapping it closes the screen without
		// setting a result.
		if (position == 0) {
			if (!CommonUtils.isEmpty(locCity)) {
				respCity(locCity);
			} else {
				finish();
			}
		} else {
			// parent.getAdapter() is the list's header-aware wrapper, so getItem(position) already
			// skips the header row.
			Data city = (Data) parent.getAdapter().getItem(position);
			respCity(city);
		}
	}

	protected void respCity(Data city) {
		SharedPreferences mSharedPreferences = SharedPreferences.getInstance();
		// The chosen city's name, id and coordinates overwrite whatever onReceiveLocation stored.
		mSharedPreferences.saveCityName(city.getName());
		mSharedPreferences.saveCityId(city.getId());
		mSharedPreferences.saveLatitude(city.getLat());
		mSharedPreferences.saveLongitude(city.getLong());
		Intent data = new Intent();
		data.putExtra("extra_city", city);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
	}

	public static class CityListComparator implements Comparator<Data> {

		@Override
		public int compare(Data lhs, Data rhs) {
			// Only the first character of each converted name is compared. Names starting with 'B'
			// and 'S' give -1, and two names with the same first character give 0.
			// Collections.sort is stable, so such names keep their prior relative order.
			int flag = 0;
			String lhsName = lhs.getName();
			String rhsName = rhs.getName();
			// charAt(0) throws if the converted string is empty.
			char left = CommonUtils.getFirstPinYinString(lhsName).charAt(0);
			char right = CommonUtils.getFirstPinYinString(rhsName).charAt(0);
			if (left > right) {
				flag = 1;
			} else if (left < right) {
				flag = -1;
			}
			return flag;
		}

	}
}
