/*
 * Builds the app's home screen and fills it from one network request. The action bar holds the
 * user's avatar, which opens the sliding menu; a QR scanner; and a city picker. Below it sit a row
 * of sport buttons, an auto-sliding ad carousel and a list of hot activity cards. The selected
 * city's id, name and coordinates live both in fields and in SharedPreferences. requestMain sends
 * the city id and the user's tags, then builds the carousel and cards from the reply.
 * onActivityResult handles the city, user-update and QR-scan results; after a city change it saves
 * the new city and calls requestMain again.
 */
package com.galvitra.yuehan.app.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Constants;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.activity.ApplyFriendActivity;
import com.galvitra.yuehan.app.Activity.CityActivity;
import com.galvitra.yuehan.app.activity.ExerciseActivity;
import com.galvitra.yuehan.app.activity.MainActivity;
import com.galvitra.yuehan.app.activity.ScanQRCodeActivity;
import com.galvitra.yuehan.app.activity.YHWebViewActivity;
import com.galvitra.yuehan.app.activity.detail.ActivitiesDetailActivity;
import com.galvitra.yuehan.app.activity.lookingfor.InterestSearchActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Ad;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.City;
import com.galvitra.yuehan.app.pojo.response.MainHotActivities;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.app.pojo.response.UpdateUserData;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicFragment;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.entity.WebData;
import com.alvotro.quickmode.graphics.displayer.RecyclingBitmapDisplayer;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.AutoUpdateBuilder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;
import com.alvotro.quickmode.widget.view.AutoSlideViewPager;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.SLTextView;
import com.alvotro.quickmode.widget.view.navigation.NavigationLayout;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.Menu;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BasicFragment implements OnClickListener{

	public static final String EXTRA_INPUT_SPORT = "input_sport";

	/**
	 * Read in parallel with SPORTS_SELECTOR: index i pairs a label with its background selector in
	 * initView. Both arrays hold 17 entries, so an entry added to one must also be added to the
	 * other at the same position.
	 */
	private static final int[] SPORTS_TEXT  = new int[]{
			R.string.yh_sport_basketball,
			R.string.yh_sport_running,
			R.string.yh_sport_badminton,
			R.string.yh_sport_football,
			R.string.yh_sport_golf,
			R.string.yh_sport_slide,
			R.string.yh_sport_fitness,
			R.string.yh_sport_volleyball,
			R.string.yh_sport_table_tennis,
			R.string.yh_sport_riding,
			R.string.yh_sport_billiards,
			R.string.yh_sport_tennis,
			R.string.yh_sport_swimming,
			R.string.yh_sport_bowling,
			R.string.yh_sport_yoga,
			R.string.yh_sport_outdoor,
			R.string.yh_sport_other,
	};

	private static final int[] SPORTS_SELECTOR = new int[]{
			R.drawable.selector_basketball,
			R.drawable.selector_running,
			R.drawable.selector_badminton,
			R.drawable.selector_football,
			R.drawable.selector_golf,
			R.drawable.selector_slide,
			R.drawable.selector_fitness,
			R.drawable.selector_volleyball,
			R.drawable.selector_table_tennis,
			R.drawable.selector_riding,
			R.drawable.selector_billiards,
			R.drawable.selector_tennis,
			R.drawable.selector_swimming,
			R.drawable.selector_bowling,
			R.drawable.selector_yoga,
			R.drawable.selector_outdoor,
			R.drawable.selector_other,
	};

	/**
	 * Holds one bitmap per sport button, taken from that button's drawing cache in initView.
	 * Entries may be null, and onDestroyView recycles only the non-null, not-yet-recycled ones.
	 */
	private List<Bitmap> mSportsLayouts = new ArrayList<>();

	/**
	 * The ad and activity progress bars are hidden only after a status-1 response has filled the
	 * carousel and the card list.
	 */
	private ProgressBar mAdProgress, mAcProgress;

	// contain shared user settings
	private SharedPreferences mSharedPreferences;

	private ActionBar mActionBar;

	private LinearLayout mScrollActivities;

	private AutoSlideViewPager mAutoSlideViewPager;

	private TopMenu cityMenu;

	private SlidingMenu mSlidingMenu;

	private QMImageView mUserHeader;

	/**
	 * Sent as the city filter of the activities query. obtainData and onWrite reload it from
	 * preferences, and a city picked in onActivityResult overwrites it.
	 */
	private int mCityId = 0;

	/**
	 * Both values are in pixels, converted from 20dp and 5dp in onCreateFragmentView, and set the
	 * card margins in requestMain.
	 */
	private int margin = 0;

	private int padding = 0;

	/**
	 * The screen size sets each activity card's width and height and the target width of the
	 * scaled ad images.
	 */
	private int screenWidth = 0;

	private int screenHeight = 0;

	/**
	 * Coordinates are kept as strings and stay "0.0" until obtainData reads preferences or a city
	 * is picked.
	 */
	private String mLatitude = "0.0";

	private String mLongitude = "0.0";

	/**
	 * The city name is shown and saved with every "市" character removed.
	 */
	private String mCityName = "";

	/**
	 * Each status-1 response replaces this list wholesale with the parsed "sports" array.
	 */
	private List<MainHotActivities> mainActivities = new ArrayList<>();

	private List<Ad> mAds;

	@Override
	protected int getFragmentLayoutResource() {
		return R.layout.yh_main_fragment;
	}

	@Override
	public void onCreateFragmentView(View resourceView, Bundle savedInstanceState) {
		YHanHelper.startUpdateAppService(getFragmentActivity(), AutoUpdateBuilder.DownloadType.BROWSER);

		// getDimension returns float pixels, and the int cast drops the fraction.
		margin 			= (int) getResources().getDimension(R.dimen.dimens_20dp);
		padding 		= (int) getResources().getDimension(R.dimen.dimens_5dp);
		screenWidth 	= Dimens.getInstance().getScreenWidth();
		screenHeight 	= Dimens.getInstance().getScreenHeight();
		mSharedPreferences = SharedPreferences.getInstance();

		// The order matters. obtainData loads the city fields, and initView finds the carousel,
		// list container and progress bars. The response callback started by requestMain writes
		// into those views, so initView must have run first.
		initView(resourceView);
		obtainData();
		requestMain();
	}

	@Override
	public void onPause() {
		// Sliding stops while the fragment is paused and restarts in onResume, so the carousel
		// does not advance off screen.
		mAutoSlideViewPager.stopSlide();
		super.onPause();
	}

	@Override
	public void onResume() {
		mAutoSlideViewPager.restartAutoSlide();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		mAutoSlideViewPager.stopSlide();
		super.onDestroy();
	}

	/**
	 * Reloads the city id, coordinates and name from preferences. A non-empty name loses every "市"
	 * character, so "杭州市" becomes "杭州"; an empty name is kept as it is.
	 */
	private void obtainData() {
		mCityId   = mSharedPreferences.obtainCityId();
		mLatitude = mSharedPreferences.obtainLatitude();
		mLongitude= mSharedPreferences.obtainLongitude();
		mCityName = mSharedPreferences.obtainCityName();
		if (!CommonUtils.isEmpty(mCityName)) {
			mCityName = mCityName.replace("市", "");
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView(View rootView) {
		NavigationLayout mNavigationLayout = getNavigationLayout();

		mActionBar = mNavigationLayout.getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(false);

		// Casts the host to MainActivity to reach its sliding menu, so this fragment works only
		// inside MainActivity; any other host throws ClassCastException.
		final MainActivity context = (MainActivity) getFragmentHandler().getFragmentGenerator().getActivitySwitcher();
		mSlidingMenu = context.getSlidingMenu();

		mUserHeader = YHanHelper.createUserHeader(getActivity());
		mUserHeader.setFromURLImage(YHanHelper.getUser().getPortrait());

		// Fades the avatar as the menu opens, with alpha = 1 - percentOpen: a half-open menu gives
		// 0.5, and a fully open one hides it. A duration of 0 applies each frame at once.
		mSlidingMenu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(final Canvas canvas, final float percentOpen) {
				ViewPropertyAnimator.animate(mUserHeader).setDuration(0).alpha(1-percentOpen);
			}
		});

		mUserHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSlidingMenu.toggle();
			}
		});

		float actionBarTextSize = Dimens.getInstance().toPixel(20);
		mActionBar.setDisplayHomeAsTitle(R.string.app_name, actionBarTextSize);
		mActionBar.addCustomMenu(mUserHeader,
				new LinearLayout.LayoutParams(
						(int) getResources().getDimension(R.dimen.dimens_hdpi_48dp),
						(int) getResources().getDimension(R.dimen.dimens_hdpi_48dp)),
				ActionBar.Module.LEFT);

		// Opens the scanner for a result under REQUEST_CODE_SCAN_QR, and onActivityResult handles
		// the scanned text.
		TopMenu qrCodeScan = new TopMenu(getFragmentActivity());
		qrCodeScan.setMenuIconDirection(CommonUtils.obtainDrawable(getFragmentActivity(), R.drawable.selector_qrcode_scan),
				Menu.DrawablePosition.DRAWABLE_RIGHT);
		qrCodeScan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityScenes intent = QModelHelper.getActivityScenes(getActivity(), ScanQRCodeActivity.class);
				intent.sceneToForResult(BaseActivity.REQUEST_CODE_SCAN_QR, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
			}
		});
		mActionBar.addMenu(qrCodeScan, ActionBar.Module.RIGHT);

		cityMenu = new TopMenu(getFragmentActivity());
		// The fixed id lets this fragment's own onClick tell the city menu apart from other views
		// that use the same listener.
		cityMenu.setId(Constants.TOP_MENU_CITY_ID);
		cityMenu.setCompoundDrawablePadding(Dimens.getInstance().toPixel(3));
		// Reads the name again and strips "市" the same way obtainData does, so the menu shows the
		// short form.
		mCityName = mSharedPreferences.obtainCityName();
		if (!CommonUtils.isEmpty(mCityName)) {
			mCityName = mCityName.replace("市", "");
		}
		cityMenu.menuText(mCityName, Dimens.getInstance().toPixel(18));
		cityMenu.setMenuIconDirection(
				CommonUtils.obtainDrawable(getFragmentActivity(), R.mipmap.yh_ic_city_list_arrow),
				Menu.DrawablePosition.DRAWABLE_RIGHT);
		cityMenu.setOnClickListener(this);
		mActionBar.addMenu(cityMenu, ActionBar.Module.LEFT);

		mAdProgress = (ProgressBar) rootView.findViewById(R.id.adProgress);
		mAcProgress = (ProgressBar) rootView.findViewById(R.id.acProgress);

		mAutoSlideViewPager = (AutoSlideViewPager) rootView.findViewById(R.id.autoSlideViewPager);
		mScrollActivities 	= (LinearLayout) rootView.findViewById(R.id.scroll_ac);
		TextView mHotActivitiesMore = (TextView) rootView.findViewById(R.id.hot_activities_more_txt);
		mHotActivitiesMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityScenes intent = QModelHelper.getActivityScenes(getActivity(), ExerciseActivity.class);
				intent.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
			}
		});

		LinearLayout mContainerScrollView = (LinearLayout) rootView.findViewById(R.id.top_selector_layout);

		for (int i = 0; i < SPORTS_TEXT.length; i++) {
			// Inflates with the container as parent but without attaching it, so the layout
			// parameters come from the container; addView below attaches it explicitly.
			final View sportsView = getLayoutInflater().inflate(
					R.layout.yh_hot_sport_btn_layout,
					mContainerScrollView, false);
			final RelativeLayout mSportsLayout = (RelativeLayout) sportsView.findViewById(R.id.sports_layout);
			final SLTextView mSportName = (SLTextView) sportsView.findViewById(R.id.sport_txt);

			mSportsLayout.setBackgroundResource(SPORTS_SELECTOR[i]);
			mSportName.setText(SPORTS_TEXT[i]);

			mContainerScrollView.addView(sportsView);
			// Stores whatever the drawing cache returns at this point, null included, so
			// onDestroyView can release it.
			mSportsLayouts.add(mSportsLayout.getDrawingCache());
			mSportsLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the shown label back and looks up the Sport with that name. If no
					// sport matches, the click does nothing and no screen opens.
					ActivityScenes intent = QModelHelper.getActivityScenes(getActivity(), InterestSearchActivity.class);
					String sportName = mSportName.getText().toString().trim();
					Sport sport = YHanHelper.getSport(sportName);
					if (sport != null) {
						intent.putExtra("sport_id", sport.getId());
						intent.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
					}
				}
			});
		}
	}

	/**
	 * The request runs in two steps. onWrite builds the request body from the city id and user
	 * tags, and onHandle turns the reply into carousel pages and activity cards.
	 */
	private void requestMain() {
		NetworkRequester.obtainMain(getActivity(), new AsyncURLConnJSONResponse() {
			@Override
			public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
				ResultEntity acResultEntity = new ResultEntity(data, null);
				Basis basis = acResultEntity.getBasis();
				// Only status 1 is handled. Any other status leaves the views as they are and the
				// progress bars showing.
				int status = basis.getStatus();
				switch (status) {
				case 1:
					// The "sports" array maps to MainHotActivities and "article" maps to Ad. A
					// missing key makes getJSONArray throw JSONException, and onHandle passes it
					// on.
					mainActivities = JSONReflector.toModel(data.getJSONArray("sports"),
							MainHotActivities.class, Reflector.ReflectType.DEFAULT);

					mAds = JSONReflector.toModel(data.getJSONArray("article"),
							Ad.class, Reflector.ReflectType.DEFAULT);
					int adSize = mAds.size();
					// Builds one page per ad; an empty "article" array gives an empty page array.
					View[] views = new View[adSize];
					for (int i=0; i<adSize; i++) {
						final Ad ad = mAds.get(i);
						final View slidePagerView = getLayoutInflater().inflate(
								R.layout.yh_auto_slide_pager_layout,
								mAutoSlideViewPager, false);
						final TextView slideTitle = (TextView) slidePagerView.findViewById(R.id.slide_title);
						final QMImageView slideImage  = (QMImageView) slidePagerView.findViewById(R.id.slide_icon);

						slideTitle.setText(ad.getTitle());
						// Opening an ad shows its URL in the web view, titled with the ad title,
						// as utf-8 HTML with a progress bar and built-in zoom.
						slidePagerView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), YHWebViewActivity.class);

								WebData webData = new WebData();
								webData.setTitle(ad.getTitle());
								webData.setData(ad.getUrl());
								webData.setEncoding("utf-8");
								webData.setMimeType("text/html");
								webData.setUseProgress(true);
								webData.setBuiltInZoom(true);

								scenes.putExtra("web_data", webData);
								scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
							}
						});
						// Once loaded, the ad image is cropped and scaled to the full screen width
						// and 30dp of height, and the scaled copy replaces the loaded image.
						slideImage.setFromURLImage(ad.getIcon(), new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								Bitmap scalingBmp = ImageProcessor.ScalingUtils.createScaledBitmap(loadedImage, screenWidth,
										(int) getResources().getDimension(R.dimen.dimens_30dp),
										ImageProcessor.ScalingUtils.ScalingLogic.CROP);
								RecyclingBitmapDisplayer.RecyclingBitmapDrawable drawable = new RecyclingBitmapDisplayer.RecyclingBitmapDrawable(getResources(), scalingBmp);
								slideImage.setImageDrawable(drawable);
							}
						});
						views[i] = slidePagerView;
					}
					// Page indicators sit at the bottom right, and auto sliding starts with an
					// interval value of 3000.
					mAutoSlideViewPager.addNavigationViews(Gravity.BOTTOM|Gravity.RIGHT, views);
					mAutoSlideViewPager.startAutoSlide(3000);
					mAdProgress.setVisibility(View.GONE);

					// Clears the old cards first, so a repeat request after a city change replaces
					// the list instead of adding to it.
					mScrollActivities.removeAllViews();

					for (int i = 0; i < mainActivities.size(); i++) {
						final MainHotActivities activities = mainActivities.get(i);
						View acView = getLayoutInflater().inflate(
								R.layout.yh_main_activities_pager_item,
								mScrollActivities, false);

						QMImageView mALogo = (QMImageView) acView.findViewById(R.id.ma_logo);
						TextView mATitle   = (TextView) acView.findViewById(R.id.ma_title);
						TextView mAAddr   = (TextView) acView.findViewById(R.id.ma_address);
						TextView mStatus   = (TextView) acView.findViewById(R.id.ma_status);

						mALogo.setFromURLImage(activities.getSTIcon());
						mATitle.setText(activities.getTitle());
						mAAddr.setText(activities.getAddr());

						int acViewPadding = (int) getResources().getDimension(R.dimen.dimens_2dp);
						acView.setPaddingRelative(acViewPadding, acViewPadding, acViewPadding, acViewPadding);

						// Each card is the screen width minus six margins wide and half the screen
						// height tall. For example, a 1080-pixel-wide screen with a 60-pixel
						// margin gives 720-pixel cards. Left and right margins are 20dp; top and
						// bottom are 5dp.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								screenWidth - margin * 6, screenHeight / 2);
						params.setMargins(margin, padding, margin, padding);

						mScrollActivities.addView(acView, params);

						acView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), ActivitiesDetailActivity.class);
								scenes.putExtra("activities_key", activities.getId());
								scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
							}
						});

						// Maps activity status codes to labels: 1 open for signup, 2 cancelled, 3
						// in progress, 4 ended, 9 settled. Any other code leaves the label as
						// inflated from the layout.
						switch (activities.getStatus()) {
							case 1:
								mStatus.setText("报名中");
								break;
							case 2:
								mStatus.setText("已取消");
								break;
							case 3:
								mStatus.setText("进行中");
								break;
							case 4:
								mStatus.setText("已结束");
								break;
							case 9:
								mStatus.setText("已结算");
								break;
						}
					}

					mAcProgress.setVisibility(View.GONE);
					break;
				}
			}
			
			@Override
			public void onFailure(HttpError error, Object obj) {
				
			}
			
			@Override
			public void onWrite(AbClientExecutor executor, HttpURLConnection writable)
					throws IOException, JSONException, IllegalAccessException {
				// Asks for the first page with five items.
				SearchData searchData = new SearchData();
				searchData.setIndex(1);
				searchData.setSize(5);

				// Rereads the city id at write time, so a city saved just before the request is
				// the one sent.
				mCityId = mSharedPreferences.obtainCityId();
				String tagId = YHanHelper.getUser().getTags();

				// Adds the city and tag filters to the query data QueryUtils keeps, then attaches
				// its activity query strings. onDestroyView passes this data to
				// QueryUtils.recycle.
				QueryUtils.addQueryData(QueryUtils.QueryType.ACTIVITIES, QueryUtils.Tag.CITY_ID, String.valueOf(mCityId));
				QueryUtils.addQueryData(QueryUtils.QueryType.ACTIVITIES, QueryUtils.Tag.TAGS_ID, tagId);
				searchData.setQueryString(QueryUtils.activityQueryStrings);
				RequestEntity entity = new RequestEntity(searchData);
				executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Releases the query data built in onWrite, then recycles the sport button bitmaps.
		QueryUtils.recycle();
		super.onDestroyView();
		for (Bitmap bitmap : mSportsLayouts) {
			if (bitmap != null && !bitmap.isRecycled()) 
				bitmap.recycle();
		}
	}

	@Override
	public void onDetach() {
		// The avatar was added to the navigation layout's action bar, not to this fragment's view,
		// so it is removed here when the fragment detaches.
		mActionBar.getActionBarArea(ActionBar.Module.LEFT).removeView(mUserHeader);
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		// Only the city menu is handled; clicks from any other view fall through.
		int viewId = v.getId();
		if (viewId == Constants.TOP_MENU_CITY_ID) {
			ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), CityActivity.class);
			scenes.sceneToForResult(BaseActivity.REQUEST_CODE_CITY_LIST, SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == BaseActivity.REQUEST_CODE_CITY_LIST) {
				// A missing "extra_city" gives null, and then nothing changes.
				City city = (City) data.getSerializableExtra("extra_city");
				if (city != null) {
					int cityId = city.getId();
					String cityName = "";
					if (!CommonUtils.isEmpty(city.getName())) {
						cityName = city.getName().replace("市", "");
					}
					mCityId = cityId;
					mLatitude = city.getLat();
					mLongitude= city.getLong();

					// The menu and preferences get the stripped name; the coordinates are saved as
					// received. The device collection receives the new city id and name, and is
					// then passed to equipmentCollection.
					cityMenu.setText(cityName);
					mSharedPreferences.saveCityId(mCityId);
					mSharedPreferences.saveCityName(cityName);
					mSharedPreferences.saveLatitude(mLatitude);
					mSharedPreferences.saveLongitude(mLongitude);
					YHanHelper.mEquipmentCollection.setCityId(cityId);
					YHanHelper.mEquipmentCollection.setCityName(cityName);
					YHanHelper.equipmentCollection(getFragmentActivity());

					// obtainData reloads what was just saved, and requestMain rebuilds the
					// carousel and cards for the new city.
					obtainData();
					requestMain();
				}
			} else if (requestCode == BaseActivity.REQUEST_CODE_UPDATE_USER) {
				// Fetches the current user again. On success the name and portrait are copied into
				// the in-memory user and the avatar reloads; a failure is ignored.
				YHanHelper.updateUser(YHanHelper.getUser().getUserId() + "",
						getActivity(),
						new NetworkRequester.OnRequestCallback<UpdateUserData>() {
					@Override
					public void onSuccess(UpdateUserData data, JSONObject obj) {
						if (data != null) {
							YHanHelper.getUser().setName(data.Name);
							YHanHelper.getUser().setPortrait(data.Portrait);
							mUserHeader.setFromURLImage(data.Portrait);
						}
					}

					@Override
					public void onFailed(HttpError error, Object obj) { }
				});
			} else if (requestCode == BaseActivity.REQUEST_CODE_SCAN_QR) {
				// A scanned text that is neither empty nor an http URL is treated as a user id
				// after "UserID-" is removed, so "UserID-42" becomes "42". The id opens the
				// friend-apply screen only after the user lookup succeeds, and Integer.valueOf
				// throws for text that is not a number.
				String result = data.getExtras().getString("result");
				if (!CommonUtils.isEmpty(result) && !CommonUtils.isHttpUrl(result)) {
					final String userId = result.replace("UserID-", "");
					YHanHelper.updateUser(userId, getActivity(),
							new NetworkRequester.OnRequestCallback<UpdateUserData>() {
						@Override
						public void onSuccess(UpdateUserData data, JSONObject obj) {
							ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), ApplyFriendActivity.class);
							scenes.putExtra("apply_user_id", Integer.valueOf(userId));
							scenes.putExtra("apply_user_header", data.getPortrait());
							scenes.putExtra("apply_user_name", data.getName());
							scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
						}

						@Override
						public void onFailed(HttpError error, Object obj) { }
					});
				} else if (CommonUtils.isHttpUrl(result)) {
					if (!CommonUtils.isEmpty(result)) {
						Uri uri = Uri.parse(result);
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(browserIntent);
					} else {
						BasicActivity.ToastAsist.showShortHandleToast(getActivity(), "下载失败");
					}
				} else {
					// Reached when the scan is empty: a short toast says the QR code could not be
					// read.
					BasicActivity.ToastAsist.showShortHandleToast(getActivity(), "二维码不能被解析");
				}
			}
		}
	}
}
