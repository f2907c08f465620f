/*
 * Shows a map of nearby users and venues. Once the map has loaded, after every finished pan or
 * zoom, and when onCheckedChanged fires, it measures the visible center and span, asks the server
 * for nearby items, clears the map and adds one marker per item whose picture loads. Location
 * fixes are stored in a shared helper and in the point field, and the my-location layer is drawn
 * from the stored fix. Tapping a marker opens a dialog built from the bundle kept on that marker.
 * ucType decides which lists are requested, drawn and how taps are routed, and overlayGeneration
 * keeps late image loads from a superseded response off the map.
 */
package com.galvitra.yuehan.app.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.activity.detail.PartnerDetailActivity;
import com.galvitra.yuehan.app.activity.detail.VenueDetailActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.NearByData;
import com.galvitra.yuehan.app.pojo.response.AccountInfo;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.MapUser;
import com.galvitra.yuehan.app.pojo.response.MapVenue;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.BDLocationUtils;
import com.galvitra.yuehan.utils.PojoUtils;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicFragment;
import com.alvotro.quickmode.app.fragment.BasicGridViewAdapter;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.dialog.QMProgressDialog;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduFragment extends BasicFragment implements BaiduMap.OnMarkerClickListener,
		BaiduMap.OnMapStatusChangeListener, BDLocationListener, CompoundButton.OnCheckedChangeListener,
		BaiduMap.OnMapLoadedCallback, View.OnClickListener {

	/**
	 * The map view's lifecycle is forwarded from onResume, onPause and onDestroy; mBaiduMap is its
	 * controller, assigned in initFragment.
	 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;

	/**
	 * Last fix stored by onReceiveLocation; null until the first fix arrives.
	 */
	private LatLng point = null;

	/**
	 * Incremented on each status-1 nearby response right after the map is cleared. Image callbacks
	 * compare it with the value captured when their response was parsed, so pictures finishing
	 * after a newer response add no marker.
	 */
	private int overlayGeneration = 0;

	private AccountInfo mAccountInfo;

	/**
	 * Bundle keys on each marker's extra info: the item itself goes under MAP_USER or MAP_VENUE,
	 * and its kind under MAP_MARKER_TYPE.
	 */
	public static final String MAP_USER = "map_user";
	public static final String MAP_VENUE = "map_venue";
	public static final String MAP_MARKER_TYPE = "map_marker_type";

	public static final int MAP_MARKER_USER = 0;
	public static final int MAP_MARKER_VENUE = 1;

	/**
	 * Values for ucType, which is also sent to the server; DISPLAY_DOUBLE makes the response
	 * handler read both the users and the venues arrays.
	 */
	public static final int DISPLAY_USER = 1;
	public static final int DISPLAY_VENUE = 2;
	public static final int DISPLAY_DOUBLE = 12;

	/**
	 * Screen size in pixels, read once in initFragment; getCenter and getDistance treat the screen
	 * middle and top-left corner as map points.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * No method of this class reassigns it, so it stays DISPLAY_DOUBLE unless changed from
	 * outside.
	 */
	private int ucType = DISPLAY_DOUBLE;

	/**
	 * Details of the user whose dialog was opened last; the chat button and header click read
	 * these fields when tapped, not when the dialog was built.
	 */
	private String name = "";
	private int id = 0;
	private int sex = 0;

	@Override
	protected int getFragmentLayoutResource() {
		return R.layout.yh_map_fragment_layout;
	}

	@Override
	public void onCreateFragmentView(View resourceView, Bundle savedInstanceState) {
		// Setup runs on every view creation, including when the fragment is rebuilt from saved state.
		initFragment(resourceView);
	}

	/**
	 * Wires the map and button listeners, builds location options from "bd09ll" and 3000, starts
	 * the client and centers the map at zoom 15. The first nearby request waits for onMapLoaded,
	 * when a projection exists to measure the view.
	 */
	@SuppressWarnings({ "static-access" })
	protected void initFragment(View resourceView) {

		screenWidth = Dimens.getInstance().getScreenWidth();// 获取屏幕宽度
		screenHeight = Dimens.getInstance().getScreenHeight();// 获取屏幕高度

		ActionBar mActionBar = getNavigationLayout().getActionBar();
		mActionBar.setDisplayHomeAsTitle("发现", Dimens.getInstance().toPixel(20.0F));
		mActionBar.setDisplayHomeAsUpEnabled(false);

		mMapView = (MapView) resourceView.findViewById(R.id.bMap);
		Button mMyLocation = (Button) resourceView.findViewById(R.id.my_location);

		mMapView.showZoomControls(false);

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapLoadedCallback(this);
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapStatusChangeListener(this);

		mMyLocation.setOnClickListener(this);

		BDLocationUtils mBDLocationUtils = new BDLocationUtils();
		mBDLocationUtils.buildLocationClientOptions("bd09ll", 3000);
		mLocationClient = mBDLocationUtils.getLocationClient();

		// Registers this fragment for fixes, which arrive in onReceiveLocation.
		mBDLocationUtils.setBDLocationListener(this);

		mLocationClient.start();

		updateMapStatus();

	}

	/**
	 * Pushes the fix's radius, direction and coordinates to the my-location layer and shows the
	 * arrow icon in FOLLOWING mode. Does nothing when the map or the fix is null, as when no fix
	 * has been stored yet.
	 */
	public void myLocation(BDLocation location) {
		if (mBaiduMap != null && location != null) {
			mBaiduMap.setMyLocationEnabled(true);
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(location.getDirection()).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);

			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.yh_my_location_arrow);
			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
		}
	}

	/**
	 * Centers on point at zoom 15; point may still be null here, since it is only set once a fix
	 * arrives.
	 */
	protected void updateMapStatus() {
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(15.0F).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		if (mBaiduMap != null) {
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
	}

	/**
	 * Turns the view into the marker icon and attaches extra, so onMarkerClick can recover the
	 * item and its kind from the marker.
	 */
	private void addOverlay(View v, LatLng latLng, Bundle extra) {
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(v);
		OverlayOptions option = new MarkerOptions().position(latLng).extraInfo(extra).icon(descriptor);
		mBaiduMap.addOverlay(option);
	}

	/**
	 * Measures the view with no size limit, lays it out at that measured size and returns a bitmap
	 * created from its drawing cache.
	 */
	private Bitmap getViewBitmap(View addViewContent) {
		addViewContent.setDrawingCacheEnabled(true);
		addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());
		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();
		return Bitmap.createBitmap(cacheBitmap);
	}

	/**
	 * Maps the array to MapUser objects, inflates a round-portrait marker view for each and starts
	 * loading its portrait; markers are added later by addUserOverlay. The generation is read once
	 * before the loop, so every callback from one response compares against the same value.
	 */
	public void parsePartners(JSONArray data) throws JSONException, IllegalAccessException {
		List<MapUser> mMapUsers = JSONReflector.toModel(data, MapUser.class, Reflector.ReflectType.DEFAULT);
		final int generation = overlayGeneration;
		for (int i = 0; i < mMapUsers.size(); i++) {
			final MapUser mapUser = mMapUsers.get(i);
			final View headerLayout = getLayoutInflater().inflate(R.layout.yh_location_user_layout, null, false);
			QMImageView locationHeader = (QMImageView) headerLayout.findViewById(R.id.location_header);
			locationHeader.setImageStyle(QMImageView.ImageStyle.CIRCLE);
			locationHeader.setFromURLImage(mapUser.getPortrait(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The marker is added only once the portrait has finished loading, so markers
					// appear one by one in load order. A portrait that never completes, or that
					// completes after a newer response cleared the map, gets no marker.
					if (generation == overlayGeneration) {
						addUserOverlay(headerLayout, mapUser);
					}
				}
			});

		}
	}

	/**
	 * Same flow as parsePartners, using each venue's logo URL and handing finished views to
	 * addVenueOverlay.
	 */
	public void parseVenues(JSONArray data) throws JSONException, IllegalAccessException {
		List<MapVenue> mMapVenues = JSONReflector.toModel(data, MapVenue.class, Reflector.ReflectType.DEFAULT);
		final int generation = overlayGeneration;
		for (int i = 0; i < mMapVenues.size(); i++) {
			final MapVenue mapVenue = mMapVenues.get(i);
			final View headerLayout = getLayoutInflater().inflate(R.layout.yh_location_user_layout, null, false);
			QMImageView locationHeader = (QMImageView) headerLayout.findViewById(R.id.location_header);
			locationHeader.setImageStyle(QMImageView.ImageStyle.CIRCLE);
			locationHeader.setFromURLImage(mapVenue.getLogoURL(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (generation == overlayGeneration) {
						addVenueOverlay(headerLayout, mapVenue);
					}
				}
			});
		}
	}

	/**
	 * Sex 1 gets the male background and 2 the female one; any other value keeps the layout's own
	 * background. Position comes from the item's latitude and longitude through Double.valueOf.
	 */
	private void addUserOverlay(View v, MapUser mapUser) {
		int sex = mapUser.getSex();
		switch (sex) {
		case 1:
			v.setBackgroundResource(R.mipmap.yh_location_male);
			break;
		case 2:
			v.setBackgroundResource(R.mipmap.yh_location_female);
			break;
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable(MAP_USER, mapUser);
		bundle.putInt(MAP_MARKER_TYPE, MAP_MARKER_USER);

		addOverlay(v, new LatLng(Double.valueOf(mapUser.getLatitude()), Double.valueOf(mapUser.getLongitude())), bundle);
	}

	/**
	 * Every venue marker gets the same venue background and is tagged MAP_MARKER_VENUE so taps can
	 * tell it from user markers.
	 */
	public void addVenueOverlay(View v, MapVenue mapVenue) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(MAP_VENUE, mapVenue);
		bundle.putInt(MAP_MARKER_TYPE, MAP_MARKER_VENUE);
		v.setBackgroundResource(R.mipmap.yh_location_venue);
		addOverlay(v, new LatLng(Double.valueOf(mapVenue.getLatitude()), Double.valueOf(mapVenue.getLongitude())),
				bundle);
	}

	/**
	 * Posts a nearby query and redraws markers from the reply; distance is the center-to-corner
	 * span from getDistance and latLng the center from getCenter.
	 */
	private void requestNearby(final int distance, final LatLng latLng) {
		NetworkRequester.obtainNearBy(getActivity(), new AsyncURLConnJSONResponse() {

			@Override
			public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
				// Only status 1 redraws; any other status, like a failed request, leaves the
				// current markers in place.
				ResultEntity entity = new ResultEntity(data, null);
				Basis basis = entity.getBasis();
				int status = basis.getStatus();
				basis.getMsg();
				switch (status) {
				case 1:
					// Clearing and bumping the generation together drop the old markers and void
					// image loads still pending from the previous response.
					mBaiduMap.clear();
					overlayGeneration++;
					// The arrays read follow ucType at response time; getJSONArray throws
					// JSONException if the expected array is absent.
					switch (ucType) {
					case DISPLAY_USER:
						parsePartners(data.getJSONArray("users"));
						break;
					case DISPLAY_VENUE:
						parseVenues(data.getJSONArray("venues"));
						break;
					case DISPLAY_DOUBLE:
						parsePartners(data.getJSONArray("users"));
						parseVenues(data.getJSONArray("venues"));
						break;
					}

					break;
				}
			}

			@Override
			public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws IOException,
					JSONException, IllegalAccessException {

				// Request body: ucType, a top number of 50, the span and the center. A null
				// center, which getCenter returns while the map has no projection, is sent as
				// "0.0" for both coordinates.
				NearByData data = new NearByData();
				data.setUCType(ucType);
				data.setTopNum(50);
				data.setDistance(distance);
				data.setLat(latLng != null ? String.valueOf(latLng.latitude) : String.valueOf("0.0"));
				data.setLong(latLng != null ? String.valueOf(latLng.longitude) : String.valueOf("0.0"));
				RequestEntity entity = new RequestEntity(data);
				executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));

			}

			@Override
			public void onFailure(HttpError error, Object obj) {
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops location updates and clears markers before the map view itself is destroyed.
		mLocationClient.stop();
		mBaiduMap.clear();
		mMapView.onDestroy();
	}

	/**
	 * Converts the screen's middle pixel to a map coordinate, or returns null when the map has no
	 * projection yet. On a 1080 by 1920 screen the pixel used is (540, 960).
	 */
	private LatLng getCenter() {
		LatLng center = null;
		Projection projection = mBaiduMap.getProjection();
		if (projection != null) {
			center = projection.fromScreenLocation(new Point(screenWidth / 2, screenHeight / 2));
		}
		return center;
	}

	/**
	 * Distance from the top-left corner's map point to the center, as DistanceUtil reports it,
	 * truncated to an int; 1500.7 becomes 1500. Returns 0 when the map or its projection is
	 * missing.
	 */
	private int getDistance() {
		int distance = 0;
		if (mBaiduMap != null) {
			Projection projection = mBaiduMap.getProjection();
			if (projection != null) {
				LatLng point2 = projection.fromScreenLocation(new Point(0, 0));
				LatLng center = getCenter();
				distance = (int) DistanceUtil.getDistance(center, point2);
			}
		}
		return distance;
	}

	/**
	 * Builds and shows the user dialog from the MAP_USER entry; a missing entry shows nothing. The
	 * entry is read as AccountInfo if it is one, otherwise cast to MapUser, so any other type
	 * throws ClassCastException.
	 */
	public void clickUserMarker(Bundle bundle) {

		Serializable obj = bundle.getSerializable(MAP_USER);
		if (obj != null) {
			String portrait;
			String tags;

			if (obj instanceof AccountInfo) {
				AccountInfo accountInfo = (AccountInfo) obj;
				portrait = accountInfo.getPortrait();
				// name, id and sex are written to fields rather than locals because the chat and
				// header listeners read them later.
				name = accountInfo.getName();
				tags = accountInfo.getTags();
				id = accountInfo.getId();
				sex = accountInfo.getSex();

			} else {
				MapUser mapUser = (MapUser) obj;
				portrait = mapUser.getPortrait();
				name = mapUser.getName();
				tags = mapUser.getTags();
				id = mapUser.getId();
				sex = mapUser.getSex();

			}

			View userInfoWindow = getLayoutInflater().inflate(R.layout.yh_location_user_info_window, null, false);
			QMImageView userHeader = (QMImageView) userInfoWindow.findViewById(R.id.iw_header);
			TextView userName = (TextView) userInfoWindow.findViewById(R.id.iw_name);
			ImageView userSex = (ImageView) userInfoWindow.findViewById(R.id.iw_sex);
			ImageView userBack = (ImageView) userInfoWindow.findViewById(R.id.iw_back);
			final GridView userTags = (GridView) userInfoWindow.findViewById(R.id.iw_tags);

			QMProgressDialog.Builder builder = new QMProgressDialog.Builder(getActivity());
			final QMProgressDialog dialog = builder.setDisplayButton(true).setDisplayProgressImage(false)
					.setPositiveButton("发起私聊", new QMProgressDialog.OnClickListener() {
						@Override
						public void onClick(QMProgressDialog dialog, int witch) {
							RongIM.getInstance().startPrivateChat(getActivity(), String.valueOf(id), name);
						}
					}).setView(userInfoWindow).create();

			userBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			userHeader.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(), PartnerDetailActivity.class);
					scenes.putExtra("user_id", id);
					scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
				}
			});

			// Once loaded, the portrait is scaled and cropped to a 64dp square before being shown.
			userHeader.setFromURLImage(portrait, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					int width = (int) getActivity().getResources().getDimension(R.dimen.dimens_hdpi_64dp);
					int height = (int) getActivity().getResources().getDimension(R.dimen.dimens_hdpi_64dp);
					Bitmap scaleBitmap = ImageProcessor.ScalingUtils.createScaledBitmap(loadedImage, width, height,
							ImageProcessor.ScalingUtils.ScalingLogic.CROP);
					userHeader.setImageBitmap(scaleBitmap);
				}
			});

			userName.setText(name);
			userSex.setBackgroundResource(sex == 1 ? R.mipmap.yh_new_male : R.mipmap.yh_new_female);

			// Tags are a comma-separated string; each one is mapped to a Sport off the main
			// thread, and the grid is filled back on the main thread.
			if (!CommonUtils.isEmpty(tags)) {

				final String[] tagsArray = tags.split(",");
				final SportsGridAdapter adapter = new SportsGridAdapter(getActivity(), R.layout.yh_sport_grid);
				userTags.setAdapter(adapter);
				new AsyncTask<String[], Void, List<Sport>>() {

					@Override
					protected void onPostExecute(List<Sport> sports) {
						// At most four columns: 3 tags give 3 columns, 6 tags give 4 columns over
						// two rows.
						int size = sports.size();
						if (size >= 4) {
							userTags.setNumColumns(4);
						} else {
							userTags.setNumColumns(size);
						}
						adapter.refreshData(1, sports, null);
					}

					@Override
					protected List<Sport> doInBackground(String[]... params) {
						String[] tags = params[0];
						List<Sport> sports = new ArrayList<Sport>();
						for (int i = 0; i < tags.length; i++) {
							// Whatever YHanHelper.getSport returns for the tag is added as it is,
							// in tag order.
							Sport sport = YHanHelper.getSport(tags[i]);
							sports.add(sport);
						}
						return sports;
					}
				}.execute(tagsArray);
			}

			dialog.show();
		}

	}

	/**
	 * Shows the venue dialog; its positive button opens the venue detail page with the venue's ID
	 * under extra_venue_id. The text and logo are filled only when CommonUtils.isEmpty reports the
	 * venue as non-empty; otherwise the dialog shows the layout's own contents.
	 */
	public void clickVenueMarker(Bundle bundle) {
		final MapVenue mapVenue = (MapVenue) bundle.getSerializable(MAP_VENUE);
		View venueInfoWindow = getLayoutInflater().inflate(R.layout.yh_location_venue_info_window, null, false);

		QMProgressDialog.Builder builder = new QMProgressDialog.Builder(getActivity());
		final QMProgressDialog venueDialog = builder.setDisplayButton(true).setDisplayProgressImage(false)
				.setView(venueInfoWindow).setPositiveButton("详情", new QMProgressDialog.OnClickListener() {
					@Override
					public void onClick(QMProgressDialog dialog, int witch) {
						ActivityScenes scenes = QModelHelper.getActivityScenes(getActivity(),
								VenueDetailActivity.class);
						scenes.putExtra("extra_venue_id", mapVenue.getID());
						scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
					}
				}).create();

		final QMImageView venueHeader = (QMImageView) venueInfoWindow.findViewById(R.id.iwv_header);
		TextView venueName = (TextView) venueInfoWindow.findViewById(R.id.iwv_name);
		TextView venueAddress = (TextView) venueInfoWindow.findViewById(R.id.iwv_address);
		TextView venuePhone = (TextView) venueInfoWindow.findViewById(R.id.iwv_phone);
		TextView venuePrice = (TextView) venueInfoWindow.findViewById(R.id.iwv_price);
		ImageView venueBack = (ImageView) venueInfoWindow.findViewById(R.id.iwv_back);

		venueBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				venueDialog.dismiss();
			}
		});

		if (!CommonUtils.isEmpty(mapVenue)) {
			venueHeader.setFromURLImage(mapVenue.getLogoURL(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The logo is scaled and cropped to 112dp by 80dp; it is skipped if loading or
					// scaling yields null.
					if (loadedImage != null) {
						int width = (int) getActivity().getResources().getDimension(R.dimen.dimens_xxdpi_112dp);
						int height = (int) getActivity().getResources().getDimension(R.dimen.dimens_xxdpi_80dp);
						Bitmap newBitmap = ImageProcessor.ScalingUtils.createScaledBitmap(loadedImage, width, height,
								ImageProcessor.ScalingUtils.ScalingLogic.CROP);
						if (newBitmap != null) {
							venueHeader.setImageBitmap(newBitmap);
						}
					}
				}
			});
			venueAddress.setText(mapVenue.getAddr());
			venueName.setText(mapVenue.getName());
			String telephony = mapVenue.getTelephone();
			// An empty phone number is replaced by fixed placeholder text.
			if (CommonUtils.isEmpty(telephony)) {
				telephony = "暂无";
			}
			venuePhone.setText(telephony);
			// Price with two decimals plus a per-person suffix: a price of 35 shows as "35.00元/人".
			venuePrice.setText(String.format("%.2f", Double.valueOf(mapVenue.getPrice())) + "元/人");
		}

		venueDialog.show();
	}

	/**
	 * Routes by ucType first; only under DISPLAY_DOUBLE does the kind stored on the marker decide
	 * which dialog opens. Returning true reports the click as handled.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle bundle = marker.getExtraInfo();
		int markerType = bundle.getInt(MAP_MARKER_TYPE);
		switch (ucType) {
		case DISPLAY_USER:
			this.clickUserMarker(bundle);
			break;
		case DISPLAY_VENUE:
			this.clickVenueMarker(bundle);
			break;
		case DISPLAY_DOUBLE:
			switch (markerType) {
			case MAP_MARKER_USER:
				this.clickUserMarker(bundle);
				break;
			case MAP_MARKER_VENUE:
				this.clickVenueMarker(bundle);
				break;
			}
			break;
		}

		return true;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	/**
	 * Each finished pan or zoom re-measures the view and triggers a new request and redraw.
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		int distance = getDistance();
		LatLng center = getCenter();
		requestNearby(distance, center);
	}

	/**
	 * Stores the fix in YHanHelper, where onMapLoaded and onClick read it, and in point; it does
	 * not move the map or redraw the location layer. Null fixes are ignored.
	 */
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {

		if (bdLocation != null) {

			YHanHelper.setUserLocationInfo(bdLocation);

			bdLocation.getLatitude();
			bdLocation.getLongitude();

			point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

		}
	}

	/**
	 * Shows one icon per Sport, looked up by name from "yh_location_tag_" plus the sport's ID: ID
	 * 3 gives yh_location_tag_3.
	 */
	@SuppressWarnings("rawtypes")
	public class SportsGridAdapter extends BasicGridViewAdapter<Sport> {

		public SportsGridAdapter(Context context, int resource) {
			super(context, resource);
		}

		/**
		 * Holds the cell's image view after findViewById, so onLoadInflaterData can set its
		 * background.
		 */
		class ViewHolder extends BasicViewHolder {

			public ImageView mImageView;

			@Override
			public void findViewById(View convertView) {
				mImageView = (ImageView) convertView.findViewById(R.id.sport_image);
			}

		}

		@Override
		public BasicViewHolder onLoadHolder() {
			return new ViewHolder();
		}

		@Override
		public void onLoadInflaterData(View convertView, BasicViewHolder holder, Sport data, int position) {

			ViewHolder viewHolder = (ViewHolder) holder;
			int resourceId = CommonUtils.getResourcesId(R.mipmap.class, "yh_location_tag_" + data.getId());
			viewHolder.mImageView.setBackgroundResource(resourceId);

		}

	}

	/**
	 * Re-queries the current view the same way a finished map move does.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int distance = getDistance();
		LatLng center = getCenter();
		requestNearby(distance, center);
	}

	/**
	 * Makes the first nearby request now that a projection exists, then draws the stored location,
	 * if any.
	 */
	@Override
	public void onMapLoaded() {
		int distance = getDistance();
		LatLng center = getCenter();
		requestNearby(distance, center);

		BDLocation location = YHanHelper.getUserLocationInfo();
		myLocation(location);
	}

	/**
	 * The location button redraws the my-location layer from the stored fix; it does not ask for a
	 * new fix or request nearby items.
	 */
	@Override
	public void onClick(View v) {
		BDLocation location = YHanHelper.getUserLocationInfo();
		myLocation(location);
	}

}
