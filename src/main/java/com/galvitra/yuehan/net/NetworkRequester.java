/*
 * Routes the app's HTTP calls. Almost every public method POSTs to one backend host, and it names
 * the operation by a numeric action code that is appended to the host as the request path. doPost
 * and doGet put the URI on a request packet and pick an executor by Client. They then hand the
 * executor to the shared HttpExecutorManager, and the result comes back through the
 * OnResponseListener. That listener also writes the request body, as the collect helpers show in
 * onWrite. Some methods check form input first and only show a toast when a check fails; the two
 * WeChat helpers instead send GET requests to WeChat's OAuth API.
 */
package com.galvitra.yuehan.net;

import android.content.Context;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.Collecting;
import com.galvitra.yuehan.app.pojo.request.UnCollect;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.PojoUtils;
import com.alvotro.quickmode.app.QModel;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.BasicActivity.ToastAsist;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.http.Client;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.RequestMethod;
import com.alvotro.quickmode.http.basic.HttpExecutorManager;
import com.alvotro.quickmode.http.basic.OnResponseListener;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.exec.client.HttpClientExecutor;
import com.alvotro.quickmode.http.exec.client.HttpURLConnectionExecutor;
import com.alvotro.quickmode.http.exec.data.HttpRequestForm;
import com.alvotro.quickmode.http.exec.data.packet.AbRequestPacket;
import com.alvotro.quickmode.http.exec.data.packet.impl.HttpRequestPacket;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.Charset;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector.JSONType;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口
 * 
 */
public class NetworkRequester {
	public static final String ISPORTS_TEST_HOST = "https://api.sportsapp.example/test/t";// 测试数据
	/**
	 * Read once, when the class is first loaded, from the system property yuehan.host, with the
	 * production value as fallback. doPost joins it to the action code with no separator, so an
	 * override must end with a slash: a host ending in "/" plus LOGIN "101" gives a path ending in
	 * "/101".
	 */
	public static final String ISPORTS_HOST = System.getProperty("yuehan.host", "https://api.sportsapp.example/");// 生产环境
	
	public static final String JSON_BASIS_KEY = "basis";
	public static final String JSON_DATA_KEY = "data";
	public static final String JSON_E_VALUA_KEY = "evalua";
	public static final String JSON_APPLY_KEY = "apply";
	
	/**
	 * Each action code is used as the path segment after ISPORTS_HOST, and the wrapper methods
	 * below pass one of them to doPost. Values are not in numeric order, and two codes must not
	 * share a value, or two operations would reach the same path.
	 */
	public static final String REGISTER = "100";
	public static final String LOGIN = "101";
	public static final String FRIEND_REQUEST = "102";
	public static final String OBTAIN_NOTICES = "103";
	public static final String ADD_NOTICES_USER = "104";
	
	public static final String OBTAIN_USER_FRIENDS_GROUPS = "105";
	public static final String OBTAIN_USER_FRIENDS = "106";
	public static final String OBTAIN_USER_DETAIL = "107";
	public static final String UPDATE_USER = "108";
	
	public static final String UPDATE_HEADER = "109";
	public static final String MODIFY_USER_INFO = "110";
	public static final String MODIFY_PSW = "111";
	
	public static final String FIND_PASSWORD = "112";
	public static final String ADD_GROUPS = "114";
	public static final String RECOMMEND_FRIENDS = "115";
	public static final String NEARBY_FRIENDS = "116";
	
	public static final String EQUIPMENT_COLLECTION = "119";
	public static final String ACTIVITIES_NOTICES = "120";
	public static final String OBTAIN_SMS = "121";
	
	public static final String USER_COLLECT = "122";
	public static final String USER_UNCOLLECT = "123";
	public static final String MY_COLLECT = "126";
	public static final String OBTAIN_PERSONAL_CENTER_DATA = "125";
	public static final String DELETE_GROUP = "128";
	
	public static final String OBTAIN_USER_PHOTO = "132";
	public static final String PUBLISH_PHOTO = "130";
	public static final String OBTAIN_SHOOT_DETAIL = "133";
	public static final String COMMENT_PRAISE = "134";
	public static final String OBTAIN_SHOOT_COMMENT = "137";
	public static final String SHOOT_COMMENT = "135";
	public static final String SEARCH_TO = "138";
	
	public static final String UPDATE_LOCATION = "140";
	public static final String IS_FRIEND = "141";
	public static final String REMOVE_FRIEND = "142";
	public static final String REMOVE_AC_NOTICE = "143";
	
	public static final String ACTIVITIES_PAGE = "405";
	public static final String PUBLISHING_ACTIVITIES = "401";
	public static final String EDIT_ACTIVITIES = "402";
	public static final String CANCLE_ACTIVITIES = "403";
	public static final String ACTIVITIES_PAGE_DETAIL = "404";
	public static final String ACTIVITIES_REGISTRATION = "406";
	public static final String CANCLE_ACTIVITIES_REGISTRATION = "408";
	public static final String OBTAIN_ACTIVITIES_REGISTRATION_MEMBER = "409";
	public static final String USER_COMMENT = "410";
	public static final String COPY_ACTIVITIES = "434";
	
	public static final String MAIN_RECOMMEND = "430";
	public static final String OBTAIN_MAIN = "432";
	public static final String FEEDBACK = "503";
	public static final String HOT_CITYS = "500";
	public static final String CITYS = "501";
	public static final String WEEKDAY = "504";
	public static final String SPORTS = "502";
	
	public static final String UPDATE_APP = "505";
	public static final String OBTAIN_AD = "506";
	public static final String OBTAIN_AUTH = "507";
	
	public static final String ACTIVITIES_COMMENT_LIST = "413";
	
	public static final String ATTENTION_VENUES = "602";
	public static final String OBTAIN_VENUES = "601";
	public static final String VENUE_COMMENT = "604";
	public static final String NEARBY_VENUES = "603";
	public static final String VENUES_DETAIL = "607";
	public static final String VENUES_COMMENT_LIST = "606";
	public static final String PUBLISH_VENUE_LIST = "609";
	public static final String OBTAIN_NEARBY_LIST = "610";
	public static final String RECOMMEND_VENUES = "608";
	
	public static final String MY_REGISTRATION_LIST = "415";
	public static final String OAUTH_LOGIN = "196";
	
	public static final String GROUP_PERSONAL_RECHARGE = "703";
	public static final String GROUP_MEMBER = "714";
	public static final String SPORT_GROUPS = "716";
	public static final String SPORT_GROUPS_DETAIL = "715";
	public static final String RECOMMEND_GROUPS = "717";
	
	public static final String CREATE_GROUP = "701";
	public static final String MY_GROUPS = "721";
	public static final String CHECK_HAS_GROUP = "722";
	public static final String OBTAIN_PERSONAL_CONSUMPTIOM = "720";
	public static final String JOIN_GROUP = "709";
	
	public static final String USER_SIGN_OUT = "198";
	public static final String OBTAIN_GROUP_BALANCE = "704";
	public static final String OBTAIN_GROUP_INFO = "723";

	public static final String EDIT_GROUP = "702";
	public static final String ADD_NOTICES_GROUP = "712";

    public static final String PAGE_SPORTS_NEWS = "801";//获取体育新闻

	public static final String DATA_COLLECT = "999";// 数据采集

	private static HttpClientExecutor mHttpClientExecutor = new HttpClientExecutor();
	private static HttpURLConnectionExecutor mHttpURLConnectionExecutor = new HttpURLConnectionExecutor();
	/**
	 * Set once at class initialization from QModel.getTopActivity(), so it holds whichever
	 * activity was on top at that moment, not the current one.
	 */
	public static final Context context = QModel.getTopActivity();
	
	/**
	 * Core POST path. It sets the packet URI to the host plus the action code and marks the
	 * packet's form as POST, replacing any form it already had. It then wraps the packet in a new
	 * executor, attaches the listener and queues the executor on the singleton
	 * HttpExecutorManager. A new executor is built on every call, so concurrent requests share no
	 * executor state.
	 */
	public static void doPost(Context context, String path, Client client, AbRequestPacket packet, OnResponseListener listener) {
		packet.setUri(ISPORTS_HOST + path);
		packet.setHttpRequestForm(HttpRequestForm.create(RequestMethod.POST));
		AbClientExecutor clientExecutor;
		// Only Client.HTTP_CLIENT selects the HttpClient-based executor; any other value, null
		// included, falls through to the HttpURLConnection executor.
		if (client == Client.HTTP_CLIENT) {
			clientExecutor = new HttpClientExecutor();
		} else {
			clientExecutor = new HttpURLConnectionExecutor();
		}
		clientExecutor.setRequestPacket(packet);
		clientExecutor.setOnResponseListener(listener);
		HttpExecutorManager.getInstance().execute(clientExecutor);
	}
	
	/**
	 * Unlike doPost, the url is used exactly as given, with no host prefix, and the packet's own
	 * form is kept. The caller must therefore attach a form with the method and parameters first,
	 * as the WeChat helpers do with a GET form.
	 */
	public static void doGet(Context context, String url, Client client, AbRequestPacket packet, OnResponseListener listener) {
		packet.setUri(url);
		AbClientExecutor clientExecutor;
		if (client == Client.HTTP_CLIENT) {
			clientExecutor = new HttpClientExecutor();
		} else {
			clientExecutor = new HttpURLConnectionExecutor();
		}
		clientExecutor.setRequestPacket(packet);
		clientExecutor.setOnResponseListener(listener);
		HttpExecutorManager.getInstance().execute(clientExecutor);
	}
	
	/**
	 * Shortcut used by every wrapper method: a fresh, empty packet sent over HttpURLConnection.
	 * Whatever body the server receives must come from the listener's write callback, as in
	 * requestUserCollect.
	 */
	public static void doPost(Context context, String path, OnResponseListener listener) {
		doPost(context, path, Client.HTTP_URL_CONNECTION, HttpRequestPacket.create(), listener);
	}
	
	/**
	 * Writes a JSON string as the raw request body of an already opened connection. It must run
	 * before the response is read, because headers can only be set and the output stream opened
	 * while the request has not yet been sent.
	 */
	public static void doWrite(String toJSONString, HttpURLConnection connection) throws IOException, IllegalAccessException {
		byte[] mPostStringBytes;
		// The length header is taken from the UTF-8 byte array, not from the string length, so
		// multibyte text is counted correctly. For example, a two-character Chinese value such as
		// 收藏 becomes 6 bytes, so Content-length is 6, not 2.
		mPostStringBytes = toJSONString.getBytes("UTF-8");
		connection.setRequestProperty("Content-Encoding", "gzip");
		connection.setRequestProperty("Content-length", "" + mPostStringBytes.length);
		connection.setRequestProperty("Content-Type", "application/octet-stream");
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Charset", Charset.UTF_8.obtain());
		OutputStream outStream = connection.getOutputStream();
		// The stream is closed in finally, so it is released even when the write throws.
		try {
			outStream.write(mPostStringBytes);
		} finally {
			outStream.close();
		}
	}
	
	
	/**
	 * Exchanges a WeChat authorization code for an access token with a GET request carrying the
	 * app id, the app secret, the code and the standard grant_type authorization_code. The
	 * response goes straight to the listener and is not parsed here.
	 */
	public static void getWeiChatToken(Context ctx, String code, OnResponseListener listener){
		HttpRequestForm httpRequestForm = HttpRequestForm.create(RequestMethod.GET);
		httpRequestForm.put("appid", OAuthUtils.getInstance().getWXAppId());
		httpRequestForm.put("secret", OAuthUtils.getInstance().getWXAppSecret());
		httpRequestForm.put("code", code);
		httpRequestForm.put("grant_type", "authorization_code");
		AbRequestPacket httpRequestPacket = HttpRequestPacket.create().setHttpRequestForm(httpRequestForm);
		doGet(ctx,  "https://api.weixin.qq.com/sns/oauth2/access_token", Client.HTTP_URL_CONNECTION, httpRequestPacket, listener);
	}
	
	/**
	 * Fetches the WeChat user profile by GET. The access_token and openid parameters are the ones
	 * the token exchange in getWeiChatToken returns, so this call comes second.
	 */
	public static void getWeiChatUserInfo(Context ctx, String accessToken, String openId, OnResponseListener listener){
		HttpRequestForm httpRequestForm = HttpRequestForm.create(RequestMethod.GET);
		httpRequestForm.put("access_token", accessToken);
		httpRequestForm.put("openid", openId);
		AbRequestPacket httpRequestPacket = HttpRequestPacket.create().setHttpRequestForm(httpRequestForm);
		doGet(ctx,  "https://api.weixin.qq.com/sns/userinfo", Client.HTTP_URL_CONNECTION, httpRequestPacket, listener);
	}
	
	/**
	 * Checks registration input in a fixed order and stops at the first failure, showing only that
	 * one toast and sending nothing. The request goes out only when every check passes; the values
	 * themselves are not added to the packet by this method.
	 */
	public static void register(Context context, String mobile, String password, String confirm_password, String passcode, OnResponseListener listener) {
		if (CommonUtils.isEmpty(mobile)) {
			ToastAsist.showShortToast(context, R.string.yh_phone_is_null);
		} else if (mobile.length() < 11 || mobile.length() > 11) {
			ToastAsist.showShortToast(context, R.string.yh_phone_11);
		} else if (CommonUtils.isEmpty(password)) {
			ToastAsist.showShortToast(context, R.string.yh_password_is_null);
		} else if (CommonUtils.isEmpty(confirm_password)) {
			ToastAsist.showShortToast(context, R.string.yh_confirm_is_null);
		} else if(password.length() < 6 || password.length() > 12){
			ToastAsist.showShortToast(context, R.string.yh_password_length_6_12);
		} else if(confirm_password.length() < 6 || confirm_password.length() > 12){
			ToastAsist.showShortToast(context, R.string.yh_password_length_6_12);
		} else if(!password.equals(confirm_password)){
			ToastAsist.showShortToast(context, R.string.yh_confirm_and_pw_not_equal);
		} else {
			doPost(context, REGISTER, listener);
		}
	}
	
	/**
	 * Login only checks that both fields are non-empty; there are no length rules here, unlike
	 * register.
	 */
	public static void login(Context context, String mobile, String password, OnResponseListener listener) {
		if (CommonUtils.isEmpty(mobile)) {
			ToastAsist.showShortToast(context, R.string.yh_phone_is_null);
		} else if (CommonUtils.isEmpty(password)) {
			ToastAsist.showShortToast(context, R.string.yh_password_is_null);
		} else {
			doPost(context, LOGIN, listener);
		}
	}
	
	
	/**
	 * 找回密码
	 * 
	 * @param context
	 * @param mobile
	 * @param passcode
	 * @param new_password
	 * @param confirm_password
	 * @param listener
	 */
	public static void forgetPassword(Context context, String mobile, String passcode, String new_password, String confirm_password, OnResponseListener listener) {
		// The checks run in order and the first failure shows a toast instead of sending. There
		// are no length limits on the new password here.
		if (CommonUtils.isEmpty(mobile)) {
			ToastAsist.showShortToast(context, R.string.yh_phone_is_null);
		} else if (CommonUtils.isEmpty(passcode)) {
			ToastAsist.showShortToast(context, R.string.yh_passcode_is_null);
		} else if (CommonUtils.isEmpty(new_password)) {
			ToastAsist.showShortToast(context, R.string.yh_password_is_null);
		} else if (!new_password.equals(confirm_password)) {
			ToastAsist.showShortHandleToast(context, R.string.yh_password_is_not_equals);
		} else {
			doPost(context, FIND_PASSWORD, listener);
		}
	}
	
	/**
	 * Adds a collect (favourite) for the item given by ucType and ucid. A loading dialog stays up
	 * for the whole request, the server's basis status is turned into a toast, and the callback is
	 * told about success or transport failure. The body is built lazily in onWrite, so the ids are
	 * read only when the executor opens the connection.
	 */
	public static void requestUserCollect(Context context, int ucType, int ucid, OnRequestCallback<Object> callback){
		final LoadingDialogAsist loadingDialogAsist = QModelHelper.getLoadingDialogAsist(context);
		// Shown before the request is queued so the user cannot start a second one while this one
		// runs. Both onHandle and onFailure dismiss it.
		loadingDialogAsist.showHandleDialog(context.getString(R.string.yh_dialog_refreshing_tips));
		NetworkRequester.userCollect(context, new AsyncURLConnJSONResponse() {
			@Override
			public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
				ResultEntity mResultEntity = new ResultEntity(data, null);
				Basis basis = mResultEntity.getBasis();
				int stat = basis.getStatus();
				String msg = basis.getMsg();
				// Status 1 means success: it shows the fixed success toast and passes the parsed
				// data section plus the raw JSON to the callback. Status 0 shows the server's
				// message and does not call the callback at all. Any other status shows nothing
				// and only dismisses the dialog.
				switch (stat) {
				case 0:
					ToastAsist.showHandleToast(context, msg, Toast.LENGTH_SHORT);
					break;
				case 1:
					ToastAsist.showHandleToast(context, "收藏成功", Toast.LENGTH_SHORT);
					if (callback != null) {
						callback.onSuccess(mResultEntity.getData(), data);
					}
					break;
				}
				// Dismissal comes after parsing, so it runs only when the ResultEntity
				// construction and basis reads above do not throw.
				loadingDialogAsist.dismissHandleDialog();
			}
			
			@Override
			public void onFailure(HttpError error, Object extras) {
				loadingDialogAsist.dismissHandleDialog();
				if (callback != null) {
					callback.onFailed(error, extras);
				}
			}
			
			@Override
			public void onWrite(AbClientExecutor executor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
				Collecting collect = new Collecting();
				collect.setUCType(ucType);
				collect.setUCID(ucid);
				RequestEntity entity = new RequestEntity(collect);
				executor.doWrite(PojoUtils.toJSONString(entity, JSONType.OBJECT));
			}
		});
	}
	
	/**
	 * Mirror of requestUserCollect that posts to the uncollect action with an UnCollect payload.
	 * Status handling, dialog lifetime and callback rules are the same, except that the success
	 * toast says the collect was cancelled.
	 */
	public static void cancelUserCollect(Context context, int ucType, int ucid, OnRequestCallback<Object> callback){
		final LoadingDialogAsist loadingDialogAsist = QModelHelper.getLoadingDialogAsist(context);
		loadingDialogAsist.showHandleDialog(R.string.yh_dialog_refreshing_tips);
		NetworkRequester.userUnCollect(context, new AsyncURLConnJSONResponse() {
			@Override
			public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
				ResultEntity mResultEntity = new ResultEntity(data, null);
				Basis basis = mResultEntity.getBasis();
				int stat = basis.getStatus();
				String msg = basis.getMsg();
				switch (stat) {
				case 0:
					ToastAsist.showHandleToast(context, msg, Toast.LENGTH_SHORT);
					break;
				case 1:
					ToastAsist.showHandleToast(context, "已取消收藏", Toast.LENGTH_SHORT);
					if (callback != null) {
						callback.onSuccess(mResultEntity.getData(), data);
					}
					break;
				}
				loadingDialogAsist.dismissHandleDialog();
			}
			
			@Override
			public void onFailure(HttpError error, Object extras) {
				loadingDialogAsist.dismissHandleDialog();
				if (callback != null) {
					callback.onFailed(error, extras);
				}
			}
			
			@Override
			public void onWrite(AbClientExecutor executor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
				UnCollect unCollect = new UnCollect();
				unCollect.setUCType(ucType);
				unCollect.setUCID(ucid);
				RequestEntity entity = new RequestEntity(unCollect);
				executor.doWrite(PojoUtils.toJSONString(entity, JSONType.OBJECT));
			}
		});
	}
	
	/**
	 * 获取活动页面
	 * 
	 * @param context
	 * @param listener
	 */
	public static void activitiesPage(Context context, OnResponseListener listener) {
		// This and the other one-line wrappers below add no checks: each one posts its action code
		// through the shortcut doPost, and the listener supplies the body.
		doPost(context, ACTIVITIES_PAGE, listener);
	}
	
	public static void updateHeader(Context context, OnResponseListener listener){
		doPost(context, UPDATE_HEADER, listener);
	}
	
	public static void modifyUserInfo(Context context, OnResponseListener listener) {
		doPost(context, MODIFY_USER_INFO, listener);
	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param oldpassword
	 * @param password
	 * @param confirmPassword
	 * @param listener
	 */
	public static void modifyPassword(Context context, String oldpassword, String password, String confirmPassword, OnResponseListener listener) {
		// The three checks run in order, and only the first failure produces a toast. As in
		// forgetPassword, a null confirmPassword reaches equals and is reported as a mismatch.
		if (CommonUtils.isEmpty(oldpassword)) {
			ToastAsist.showShortToast(context, R.string.yh_old_password_is_null);
		} else if (CommonUtils.isEmpty(password)) {
			ToastAsist.showShortToast(context, R.string.yh_new_password_is_null);
		} else if (!password.equals(confirmPassword)) {
			ToastAsist.showShortHandleToast(context, R.string.yh_password_is_not_equals);
		} else {
			doPost(context, MODIFY_PSW, listener);
		}
	}
	
	public static void getCityList(Context context, OnResponseListener listener) {
		doPost(context, CITYS, listener);
	}

	public static void getWeekDay(Context context, OnResponseListener listener) {
		doPost(context, WEEKDAY, listener);
	}
	
	public static void getSports(Context context, OnResponseListener listener) {
		doPost(context, SPORTS, listener);
	}
	

	public static void getActivitiesDetail(Context context, OnResponseListener listener) {
		doPost(context, ACTIVITIES_PAGE_DETAIL, listener);
	}
	
	public static void activitiesRegistration(Context context, OnResponseListener listener) {
		doPost(context, ACTIVITIES_REGISTRATION, listener);
	}
	public static void cancelRegistration(Context context, OnResponseListener listener){
		doPost(context, CANCLE_ACTIVITIES_REGISTRATION, listener);
	}
	
	public static void activitiesUserComment(Context context, OnResponseListener listener) {
		doPost(context, USER_COMMENT, listener);
	}

	public static void getActivitiesRegistrationMembers(Context context, OnResponseListener listener) {
		doPost(context,OBTAIN_ACTIVITIES_REGISTRATION_MEMBER , listener);
	}

	public static void publishingActivities(Context context, OnResponseListener listener) {
		doPost(context, PUBLISHING_ACTIVITIES, listener);
	}

	public static void getNearbyFriendsList(Context context, OnResponseListener listener) {
		doPost(context,NEARBY_FRIENDS , listener);
	}

	public static void getNearbyVenueList(Context context, OnResponseListener listener) {
		doPost(context,NEARBY_VENUES , listener);
	}

	public static void getSportGroupsList(Context context, OnResponseListener listener) {
		doPost(context, SPORT_GROUPS, listener);
	}

	public static void getUserInfo(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_USER_DETAIL, listener);
	}

	public static void applyFriend(Context context, OnResponseListener listener) {
		doPost(context, FRIEND_REQUEST, listener);
	}

	public static void getActivitiesCommentList(Context context, OnResponseListener listener) {
		doPost(context, ACTIVITIES_COMMENT_LIST, listener);
	}

	public static void getVenueCommentList(Context context, OnResponseListener listener) {
		doPost(context, VENUES_COMMENT_LIST, listener);
	}

	public static void getAttentionVenueList(Context context, OnResponseListener listener) {
		doPost(context, ATTENTION_VENUES, listener);
	}

	public static void venueUserComment(Context context, OnResponseListener listener) {
		doPost(context, VENUE_COMMENT, listener);
	}

	public static void getVenueDetail(Context context, OnResponseListener listener) {
		doPost(context, VENUES_DETAIL, listener);
	}

	public static void getRecommendVenueList(Context context, OnResponseListener listener) {
		doPost(context, RECOMMEND_VENUES, listener);
	}

	
	public static void getRecommendPartnerList(Context context, OnResponseListener listener) {
		doPost(context, RECOMMEND_FRIENDS, listener);
	}

	public static void getGroupsDetail(Context context, OnResponseListener listener) {
		doPost(context, SPORT_GROUPS_DETAIL, listener);
	}

	public static void getRecommendGroups(Context context, OnResponseListener listener) {
		doPost(context, RECOMMEND_GROUPS, listener);
	}

	/**
	 * Low-level collect request used by requestUserCollect. Calling it directly means the listener
	 * must write the Collecting body itself.
	 */
	public static void userCollect(Context context, OnResponseListener listener) {
		doPost(context, USER_COLLECT, listener);
	}
	
	/**
	 * Sign-out request. It sends only what the listener writes, and no local session state is
	 * touched here.
	 */
	public static void logout(Context context, OnResponseListener listener){
		doPost(context, USER_SIGN_OUT, listener);
	}

	public static void getUserGroups(Context context, OnResponseListener listener) {
		doPost(context, MY_GROUPS, listener);
	}

	public static void getNotices(Context context, OnResponseListener listener ){
		doPost(context, OBTAIN_NOTICES, listener);
	}
	
	public static void getActivitiesNotices(Context context,OnResponseListener listener ){
		doPost(context, ACTIVITIES_NOTICES, listener);
	}

	public static void getUserFriendsGroups(Context context, OnResponseListener listener ){
		doPost(context, OBTAIN_USER_FRIENDS_GROUPS, listener);
	}
	
	public static void getUserFriends(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_USER_FRIENDS, listener);
	}
	
	public static void updateUser(Context context, OnResponseListener listener) {
		doPost(context, UPDATE_USER, listener);
	}
	public static void getPersonalCenterData(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_PERSONAL_CENTER_DATA, listener);
	}
	
	public static void addGroups(Context context, OnResponseListener listener) {
		doPost(context, ADD_GROUPS, listener);
	}
	
	public static void joinGroup(Context context, OnResponseListener listener){
		doPost(context, JOIN_GROUP, listener);
	}

	public static void createGroup(Context context, OnResponseListener listener) {
		doPost(context, CREATE_GROUP, listener);
	}

	public static void getMyRegistraionList(Context context, OnResponseListener listener) {
		doPost(context, MY_REGISTRATION_LIST, listener);
	}


	public static void getMyCollect(Context context, OnResponseListener listener) {
		doPost(context, MY_COLLECT, listener);
	}

	public static void getPersonalConsumptions(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_PERSONAL_CONSUMPTIOM, listener);
	}
	
	public static void deleteUserGroup(Context context, OnResponseListener listener) {
		doPost(context, DELETE_GROUP, listener);
	}

	public static void addNoticesUser(Context context, OnResponseListener listener) {
		doPost(context, ADD_NOTICES_USER, listener);
	}

	public static void addNoticesGroup(Context context, OnResponseListener listener) {
		doPost(context, ADD_NOTICES_GROUP, listener);
	}
	public static void getVenuesList(Context context, OnResponseListener listener) {
		doPost(context, PUBLISH_VENUE_LIST, listener);
	}

	public static void editGroup(Context context, OnResponseListener listener) {
		doPost(context, EDIT_GROUP, listener);
	}
	public static void hasGroup(Context context, OnResponseListener listener){
		doPost(context, CHECK_HAS_GROUP, listener);
	}

	public static void feedback(Context context, OnResponseListener listener) {
		doPost(context, FEEDBACK, listener);
	}

	/**
	 * Requests the SMS verification code whose value register and forgetPassword take as passcode.
	 */
	public static void obtainVerificationCode(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_SMS, listener);
	}
	
	public static void equipmentCollection(Context context, OnResponseListener listener) {
		doPost(context, EQUIPMENT_COLLECTION, listener);
	}
	
	public static void getGroupMembers(Context context, OnResponseListener listener) {
		doPost(context, GROUP_MEMBER, listener);
	}

	public static void groupPersonalRecharge(Context context, OnResponseListener listener) {
		doPost(context, GROUP_PERSONAL_RECHARGE, listener);
	}

	public static void obtainGroupBalance(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_GROUP_BALANCE, listener);
	}
	
	public static void updateApp(Context context, OnResponseListener listener) {
		doPost(context, UPDATE_APP, listener);
	}

	public static void obtainAd(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_AD, listener);
	}
	
	public static void obtainGroupInfo(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_GROUP_INFO, listener);
	}

	public static void obtainMainRecommend(Context context, OnResponseListener listener) {
		doPost(context, MAIN_RECOMMEND, listener);
	}
	
	public static void obtainNearBy(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_NEARBY_LIST, listener);
	}

	public static void obtainUserPhoto(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_USER_PHOTO, listener);
	}
	
	public static void searchTo(Context context, OnResponseListener listener) {
		doPost(context, SEARCH_TO, listener);
	}

	public static void publishPhoto(Context context, OnResponseListener listener) {
		doPost(context, PUBLISH_PHOTO, listener);
	}

	public static void obtainShootDetail(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_SHOOT_DETAIL, listener);
	}
	
	public static void obtainShootCommentList(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_SHOOT_COMMENT, listener);
	}
	
	public static void commentPraise(Context context, OnResponseListener listener) {
		doPost(context, COMMENT_PRAISE, listener);
	}
	public static void shootComment(Context context, OnResponseListener listener) {
		doPost(context, SHOOT_COMMENT, listener);
	}
	
	public static void updateLocation(Context context, OnResponseListener listener) {
		doPost(context, UPDATE_LOCATION, listener);
	}
	
	/**
	 * Backend login after a third-party OAuth flow such as the WeChat helpers above. The listener
	 * must write the identity details to send.
	 */
	public static void oauthLogin(Context context, OnResponseListener listener) {
		doPost(context, OAUTH_LOGIN, listener);
	}
	
	/**
	 * Low-level uncollect request used by cancelUserCollect. The listener must write the UnCollect
	 * body.
	 */
	public static void userUnCollect(Context context, OnResponseListener listener) {
		doPost(context, USER_UNCOLLECT, listener);
	}
	
	public static void obtainAuth(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_AUTH, listener);
	}

    public static void pageNews(Context context, OnResponseListener listener) {
        doPost(context, PAGE_SPORTS_NEWS, listener);
    }

	public static void obtainMain(Context context, OnResponseListener listener) {
		doPost(context, OBTAIN_MAIN, listener);
	}
	
	public static void editActivities(Context context, OnResponseListener listener) {
		doPost(context, EDIT_ACTIVITIES, listener);
	}
	
	public static void isFriend(Context context, OnResponseListener listener) {
		doPost(context, IS_FRIEND, listener);
	}
	
	public static void copyActivities(Context context, OnResponseListener listener) {
		doPost(context, COPY_ACTIVITIES, listener);
	}
	public static void removeActivitiesNotice(Context context, OnResponseListener listener) {
		doPost(context, REMOVE_AC_NOTICE, listener);
	}
	
	public static void removeFriend(Context context, OnResponseListener listener) {
		doPost(context, REMOVE_FRIEND, listener);
	}
	/**
	 * Result callback for the collect helpers. onSuccess receives the parsed data section and the
	 * full response JSON. onFailed receives the transport error and its extras, and it is called
	 * only for request failures, not for server status 0.
	 */
	public static interface OnRequestCallback<T>{
		public abstract void onSuccess(T result, JSONObject mData);
		public abstract void onFailed(HttpError error, Object params);
	}
	
}
