/*
 * Holds app-wide state in static fields and wraps the server calls that read or fill that state.
 * The state covers cities, hot cities, sports, friend groups, the logged-in user, location and
 * app-update data. Most request methods give NetworkRequester an AsyncURLConnJSONResponse: its
 * onWrite serializes a RequestEntity (or Global) to JSON, and its onHandle wraps the reply in
 * ResultEntity and branches on the Basis status, with 1 handled as success. Each result either
 * updates a static field, goes to an OnRequestCallback, or opens an activity. getCity and getSport
 * find nothing until obtainCity or obtainSport have filled the lists, and connRongServer needs
 * mUser set first.
 */
package com.galvitra.yuehan.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.activity.MainActivity;
import com.galvitra.yuehan.app.activity.MyQRCodeActivity;
import com.galvitra.yuehan.app.activity.PerfectInformationActivity;
import com.galvitra.yuehan.app.pojo.basic.Global;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.EquipmentCollection;
import com.galvitra.yuehan.app.pojo.request.RegisterData;
import com.galvitra.yuehan.app.pojo.request.RequestIntVal;
import com.galvitra.yuehan.app.pojo.request.RequestStringVal;
import com.galvitra.yuehan.app.pojo.request.UpdateLocation;
import com.galvitra.yuehan.app.pojo.response.AccountInfo;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.City;
import com.galvitra.yuehan.app.pojo.response.FriendsGroups;
import com.galvitra.yuehan.app.pojo.response.GroupDetail;
import com.galvitra.yuehan.app.pojo.response.GroupInfo;
import com.galvitra.yuehan.app.pojo.response.LoginUser;
import com.galvitra.yuehan.app.pojo.response.Personal;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.galvitra.yuehan.app.pojo.response.UpdateApp;
import com.galvitra.yuehan.app.pojo.response.UpdateUserData;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.service.YHanService;
import com.galvitra.yuehan.utils.BDLocationUtils;
import com.galvitra.yuehan.utils.LogInOutManager;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.RongIMUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.device.Storage;
import com.alvotro.quickmode.entity.UpdateInfo;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.basic.HttpExecutorManager;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.AutoUpdateBuilder;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.common.LogUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.tencent.mm.sdk.openapi.IWXAPI;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class YHanHelper {

    /**
     * Public and mutable, so callers may hold this list directly. obtainCity clears this same
     * object before replacing it, which empties any list an earlier getCitys caller still holds.
     * After obtainCity, the hot cities appear twice: once at the head and once in their sorted
     * place.
     */
    public static List<City> mCitys=new ArrayList<>();//全部城市

    /**
     * Filled by obtainCity with the cities whose getIsHot is true, sorted with CityListComparator.
     * The same City objects are also in mCitys.
     */
    public static List<City> mHotCitys=new ArrayList<>();//热点城市

    /**
     * Stays empty until obtainSport succeeds. obtainSport reads from a bundled asset, not the
     * network.
     */
    public static List<Sport> mSports=new ArrayList<>();//运动类别

    /**
     * Reached only through getGroups and setGroups. Nothing else in this class reads or writes it.
     */
    private static List<FriendsGroups> mGroups=new ArrayList<>();//好友列表

    /**
     * Not read directly by most callers: getUser rebuilds it from SharedPreferences when the
     * stored token changes. connRongServer reads the field itself, so it only sees what getUser or
     * setUser last put here.
     */
    private static LoginUser mUser=null;//登录实体

    /**
     * Replaced with a new instance on every startLocation call.
     */
    public static BDLocationUtils mBDLocationUtils;

    /**
     * Request body for equipmentCollection. It must be assigned before that method runs, because
     * onWrite wraps whatever this holds.
     */
    public static EquipmentCollection mEquipmentCollection=null;

    /**
     * Becomes true only after a status-1 reply to equipmentCollection. While it is false, each
     * equipmentCollection call sends the request again, so a failed or rejected attempt can be
     * retried.
     */
    private static boolean isCollectSuccess=false;

    /**
     * Only stored and returned here. Nothing in this class fills it from the location listener.
     */
    private static BDLocation mUserLocationInfo;//用户的位置信息

    /**
     * Only one builder is kept: startUpdateAppService releases the previous one before building a
     * new one.
     */
    private static AutoUpdateBuilder mAutoUpdateBuilder;//APP自动更新助手

    /**
     * Set from a status-1 update reply. It is read later, when the builder asks the
     * UpdateInfoCallback for data.
     */
    private static UpdateApp mUpdateApp;//与服务器端返回的实体对象

    /**
     * Built from mUpdateApp inside getUpdateInfo. If mUpdateApp is empty, the previously built
     * value (possibly null) is returned unchanged.
     */
    private static UpdateInfo mUpdateInfo;//最终实体对象


    /**
     * 写入调试日志
     * @param isWrit
     */
    public static void writeDebugLog(boolean isWrit){
        // Sets the static LogUtils.DEBUG flag, which applies to every caller of LogUtils, not just
        // this class.
        LogUtils.DEBUG=isWrit;
    }

    /**
     * 创建圆形用户头像
     * @param context
     * @return
     */
    public static QMImageView createUserHeader(Context context){
        // Returns an unattached view styled as a circular avatar. The caller loads the image and
        // adds the view to a layout.
        QMImageView imageView=new QMImageView(context);
        // Converts 5 units to pixels through Dimens and uses the result as equal padding on all
        // four sides.
        int padding= Dimens.getInstance().toPixel(5f);
        imageView.setPadding(padding,padding,padding,padding);
        imageView.setImageStyle(QMImageView.ImageStyle.CIRCLE);
        // The loading background serves both when the image URI is empty and while loading; only a
        // failed load shows the failed background.
        imageView.setShowImageForEmptyUri(CommonUtils.obtainDrawable(context, R.mipmap.yh_big_loading_bg));
        imageView.setShowImageOnLoading(CommonUtils.obtainDrawable(context, R.mipmap.yh_big_loading_bg));
        imageView.setShowImageOnFail(CommonUtils.obtainDrawable(context, R.mipmap.yh_big_failed_bg));
        return imageView;
    }

    /**
     * 开启应用更新服务
     */
    public static void startUpdateAppService(final Context context, final AutoUpdateBuilder.DownloadType downloadType){
        // Releasing the old builder first keeps two update builders from living at once when this
        // is called again.
        if(null!=mAutoUpdateBuilder){
            mAutoUpdateBuilder.release();
        }
        mAutoUpdateBuilder= AutoUpdateBuilder.build(context);
        // Sends an empty RequestEntity and starts the update service only on status 1. Failures
        // and every other status are silently ignored.
        NetworkRequester.updateApp(context,new AsyncURLConnJSONResponse() {
            @Override
            public void onFailure(HttpError error, Object extras) {

            }

            @Override
            public void onWrite(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                RequestEntity entity=new RequestEntity();
                // The body is a bare RequestEntity with no data object, serialized as a JSON
                // object.
                String parameter= PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT);
                abClientExecutor.doWrite(parameter);
            }

            @Override
            public void onHandle(JSONObject jsonObject) throws JSONException, IllegalAccessException {
                ResultEntity<UpdateApp> entity=new ResultEntity<>(jsonObject,UpdateApp.class);
                final Basis basis = entity.getBasis();
                int status = basis.getStatus();
                switch (status){
                    case 1:
                        // Stored statically so the callback below can read it whenever the builder
                        // asks, not just at this moment.
                        mUpdateApp = entity.getData();
                        // The builder pulls UpdateInfo through this callback instead of receiving
                        // it directly, so the conversion from UpdateApp happens when the service
                        // asks for it.
                        mAutoUpdateBuilder.startUpdateService(new AutoUpdateBuilder.UpdateInfoCallback() {
                            @Override
                            public UpdateInfo getUpdateInfo() {
                                // Rebuilds mUpdateInfo only when a reply with data has been
                                // stored; otherwise the last built value is returned.
                                if (!CommonUtils.isEmpty(mUpdateApp)) {
                                    mUpdateInfo = new UpdateInfo(mUpdateApp.getVersion(), mUpdateApp.getPath(), mUpdateApp.getName(), mUpdateApp.getDescribe());
                                }
                                return mUpdateInfo;
                            }
                        }, downloadType);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 开启定位服务
     */
    public static void startLocation(BDLocationListener l,int scanSpan){
        // Each call builds a fresh helper and overwrites mBDLocationUtils. The client started here
        // is reachable only through that field afterwards.
        mBDLocationUtils=new BDLocationUtils();
        // Sets the coordinate type string and scanSpan before the client is fetched and started.
        // The listener is attached before start, so the first fix reaches it.
        mBDLocationUtils.buildLocationClientOptions("bd09ll", scanSpan);
        LocationClient client = mBDLocationUtils.getLocationClient();
        mBDLocationUtils.setBDLocationListener(l);
        client.start();
    }

    public static void obtainSport(Context context){
        // requestSports calls back synchronously, so on success mSports is replaced before this
        // method returns. On failure the list is left as it was.
        requestSports(context, new NetworkRequester.OnRequestCallback<List<Sport>>() {
            @Override
            public void onSuccess(List<Sport> data, JSONObject source) {
                mSports=data;
            }

            @Override
            public void onFailed(HttpError error, Object extras) {

            }
        });
    }

    /**
     * （QQ/Weibo/WeChat）
     * @param context
     * @param platform
     */
    public static void oAuthLogin(final Activity context, final OAuthUtils.Platform platform){
        // The caller is expected to have shown the loading dialog, because every path below
        // dismisses it before a toast or a platform hand-off.
        final OAuthUtils oAuthUtils=OAuthUtils.getInstance();
        HttpExecutorManager httpExecutorManager=HttpExecutorManager.getInstance();
        // With no network, nothing is sent to the platform: the user gets a toast and the dialog
        // is closed.
        if(!httpExecutorManager.isNetworkAvailable()){
            BasicActivity.ToastAsist.showShortHandleToast(context,R.string.check_network_available);
            QModelHelper.getLoadingDialogAsist(context).dismissHandleDialog();
        }else{
            // Only the success callback is handled, and each platform case hides the loading
            // dialog before starting its own login screen.
            oAuthUtils.createPlatform(context, platform, new OAuthUtils.OnCreatePlatformCallback() {
                @Override
                public void onSuccess(OAuthUtils.OAuthInfo oAuthInfo) {
                    switch (platform){
                        case TENCENT:
                            // This case checks whether the package com.tencent.mm is installed
                            // before calling callTencentLogin, and shows the no-install toast if
                            // it is not.
                            if(!CommonUtils.isInstallApk(context,"com.tencent.mm")){
                                QModelHelper.getLoadingDialogAsist(context).dismissHandleDialog();
                                BasicActivity.ToastAsist.showShortHandleToast(context,R.string.yh_no_install_app);
                            }else{
                                QModelHelper.getLoadingDialogAsist(context).dismissHandleDialog();
                                oAuthUtils.callTencentLogin(context);
                            }
                            break;
                        case WEICHAT:
                            // For this platform the SDK object from createPlatform is cast to
                            // IWXAPI, and its own install check decides whether the OAuth2 login
                            // starts.
                            IWXAPI mIWXAPI= (IWXAPI) oAuthInfo.getPlatformObject();
                            if(!mIWXAPI.isWXAppInstalled()){
                                QModelHelper.getLoadingDialogAsist(context).dismissHandleDialog();
                                BasicActivity.ToastAsist.showShortHandleToast(context, R.string.yh_no_install_app);
                            }else{
                                QModelHelper.getLoadingDialogAsist(context).dismissHandleDialog();
                                oAuthUtils.callWXAPIOAuth2Login();
                            }
                            break;
                        case WEIBO:
                            // No install check here: Weibo goes straight to SSO login.
                            QModelHelper.getLoadingDialogAsist(context).dismissHandleDialog();
                            oAuthUtils.weiboSSOLogin(context);
                            break;
                    }
                }
            });
        }

    }

    /**
     * 修改地理信息
     * @param context
     * @param latitude
     * @param longitude
     * @param cityId
     */
    public static void updateLocation(Context context,String latitude,String longitude,int cityId){
        // Sends the coordinates and city id, and only logs the reply status. Errors and statuses
        // other than 0 or 1 are dropped without a message.
        NetworkRequester.updateLocation(context, new AsyncURLConnJSONResponse() {
            @Override
            public void onFailure(HttpError error, Object extras) {

            }

            @Override
            public void onWrite(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                UpdateLocation data=new UpdateLocation();
                // The entity is created before the setters run. The fields are set on the same
                // data object before serialization, so the JSON carries them.
                RequestEntity<UpdateLocation> entity=new RequestEntity<>(data);
                data.setLatitude(latitude);
                data.setLongitude(longitude);
                data.setCityID(cityId);
                abClientExecutor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }

            @Override
            public void onHandle(JSONObject jsonObject) throws JSONException, IllegalAccessException {
                // A null class is passed because only the Basis status is read from this reply.
                ResultEntity<UpdateLocation> entity=new ResultEntity<>(jsonObject,null);
                final Basis basis = entity.getBasis();
                int status = basis.getStatus();
                switch (status){
                    case 0:
                        LogUtils.d("[Update-Failed]");
                        break;
                    case 1:
                        LogUtils.d("[Update-Success]");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public static void connRongServer(final Context context){
        // Uses the mUser field directly, not getUser(), so mUser must already be set; otherwise
        // this line throws NullPointerException. A wrong token lands in the empty onTokenIncorrect
        // and nothing follows.
        RongIMUtils.getInstance().connect(mUser.getRongyunToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {
                LogUtils.d("RongYun-Success:[" + s + "]");
                //设置用户信息提供者。
                final UserInfo userInfo = new UserInfo(String.valueOf(mUser.getUserId()),mUser.getName(), Uri.parse(mUser.getPortrait()));
                // The provider ignores the requested userId and returns the logged-in user's info
                // for every id.
                RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                    @Override
                    public UserInfo getUserInfo(String userId) {
                        return userInfo;
                    }
                }, true);
                // The push alias is the user id as a decimal string. For example, userId 42
                // registers alias "42", and the result is only logged.
                String alias = String.valueOf(mUser.getUserId());
                JPushInterface.setAlias(context, alias, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        LogUtils.d("JPushInterface[i:"+i+"\ns:"+s+"\nset:"+set+"]");
                    }
                });
                // Starts YHanService with an explicit class and an action string, only after the
                // IM connection succeeds and the alias request is sent.
                Intent service=new Intent(context,YHanService.class);
                service.setAction("com.galvitra.yuehan.intent.YHanService");
                context.startService(service);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.d("RongYun-ErrorValue:[" + errorCode.getValue() + "]");
                LogUtils.d("RongYun-ErrorMessage:[" + errorCode.getMessage() + "]");
            }
        });
    }

    public static void register(final Context context,final String account,final String password,final String confirmPassword,final String verificationCode){
        // confirmPassword goes to NetworkRequester.register but not into the request body. The
        // body holds only account, password and verificationCode.
        NetworkRequester.register(context, account, password, confirmPassword, verificationCode, new AsyncURLConnJSONResponse() {
            @Override
            public void onFailure(HttpError error, Object extras) {

            }

            @Override
            public void onWrite(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                RegisterData data=new RegisterData(account,password,verificationCode);
                RequestEntity<RegisterData> entity=new RequestEntity<>(data);
                abClientExecutor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }

            @Override
            public void onHandle(JSONObject jsonObject) throws JSONException, IllegalAccessException {
                // The reply is mapped straight to Basis, not through ResultEntity, because only
                // status and msg are used.
                final Basis basis = PojoUtils.toModel(jsonObject, Basis.class, Reflector.ReflectType.DEFAULT);
                int status = basis.getStatus();
                String msg = basis.getMsg();
                switch (status){
                    case 0:
                        // Status 0 shows the server's own message; any status other than 0 or 1
                        // does nothing.
                        BasicActivity.ToastAsist.showShortHandleToast(context,msg);
                        break;
                    case 1:
                        BasicActivity.ToastAsist.showShortHandleToast(context,R.string.yh_register_success);
                        // On success the same account and password log the user in at once, so the
                        // user skips the login screen.
                        LogInOutManager.getInstance().login(context,account, password, new LogInOutManager.OnLoginCallback() {
                            @Override
                            public void onSuccess(LoginUser loginInfo, int status) {
                                // Overall 0 sends the user to PerfectInformationActivity with the
                                // value as an "Overall" extra; any other value opens MainActivity.
                                if(loginInfo.getOverall()==0){//postOverall 0:完善资料,1:完成
                                    final ActivityScenes activityScenes=QModelHelper.getActivityScenes(context, PerfectInformationActivity.class);
                                    activityScenes.putExtra("Overall", loginInfo.getOverall());
                                    activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT,true);
                                }else{
                                    final ActivityScenes activityScenes=QModelHelper.getActivityScenes(context, MainActivity.class);
                                    activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT,true);
                                }
                                BasicActivity.ToastAsist.showShortHandleToast(context,R.string.yh_login_success);
                            }
                            @Override
                            public void onFailed(HttpError error, Object extras) {

                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public static void obtainCity(Context context){
        // The cached JSON is read before the request starts. A previous successful reply then
        // serves as a fallback if this reply's city list is empty.
        final String  allCitys= SharedPreferences.getInstance().obtainAllCity();
        requestCitys(context, new NetworkRequester.OnRequestCallback<List<City>>() {
            @Override
            public void onSuccess(List<City> data, JSONObject source) {
                try {
                    // Clears the list objects that are current now, then replaces mCitys with the
                    // reply's list, so getCitys callers holding the old list see it empty.
                    YHanHelper.mCitys.clear();
                    YHanHelper.mHotCitys.clear();
                    YHanHelper.mCitys =data;
                    // An empty reply list falls back to parsing the cached JSON string. A cached
                    // string that is not valid JSON throws JSONException, which is caught below;
                    // in that case mCitys stays the empty reply list and mHotCitys stays empty.
                    if(CommonUtils.isEmpty(YHanHelper.mCitys)){
                        ResultEntity<City> entity=new ResultEntity<City>(new JSONObject(allCitys),City.class);
                        YHanHelper.mCitys = entity.getData();
                    }
                    for (City city : YHanHelper.mCitys) {
                        if(city.getIsHot()){
                            YHanHelper.mHotCitys.add(city);
                        }
                    }
                    // Both lists are sorted by the first pinyin character. Collections.sort is
                    // stable, so cities sharing that character keep their reply order.
                    Collections.sort(YHanHelper.mCitys, new YHanHelper.CityListComparator());
                    Collections.sort(YHanHelper.mHotCitys, new YHanHelper.CityListComparator());
                    // Hot cities are put in front of the full list, which keeps them in their
                    // sorted place too. Example: sorted [A, B(hot), C(hot)] becomes [B, C, A, B,
                    // C].
                    YHanHelper.mCitys.addAll(0, YHanHelper.mHotCitys);
                    // Caches the whole raw reply. requestCitys calls onSuccess only on status 1,
                    // so only status-1 replies are cached.
                    SharedPreferences.getInstance().saveAllCity(source.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(HttpError error, Object extras) {

            }
        });
    }

    public static void equipmentCollection(final Context context){
        // Once a status-1 reply has been seen, later calls return at once without a request.
        if(!isCollectSuccess){
            NetworkRequester.equipmentCollection(context,new AsyncURLConnJSONResponse() {
                @Override
                public void onFailure(HttpError error, Object extras) {

                }

                @Override
                public void onWrite(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                    // Wraps the static mEquipmentCollection as it is when the write happens, not
                    // when this method was called.
                    RequestEntity<EquipmentCollection> entity=new RequestEntity<>(mEquipmentCollection);
                    abClientExecutor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
                }

                @Override
                public void onHandle(JSONObject jsonObject) throws JSONException, IllegalAccessException {
                    ResultEntity<Object> entity=new ResultEntity<Object>(jsonObject,null);
                    final Basis basis = entity.getBasis();
                    int status = basis.getStatus();
                    String msg = basis.getMsg();
                    switch (status){
                        case 0:
                            // Status 0 shows the server message and leaves the flag false, so the
                            // next call tries again.
                            BasicActivity.ToastAsist.showShortHandleToast(context,msg);
                            break;
                        case 1:
                            isCollectSuccess=true;
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Takes a raw OnRequestCallback. Network failures are passed on, but an empty reply or a
     * status other than 1 invokes neither callback method.
     */
    public static void requestCitys(final Context context,final NetworkRequester.OnRequestCallback callback){
        NetworkRequester.getCityList(context, new AsyncURLConnJSONResponse() {
            @Override
            public void onFailure(HttpError error, Object extras) {
                if(null!=callback){
                    callback.onFailed(error,extras);
                }
            }

            @Override
            public void onWrite(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                // The request body is a serialized Global object, not a RequestEntity as in the
                // other requests.
                Global global=new Global();
                abClientExecutor.doWrite(PojoUtils.toJSONString(global, JSONReflector.JSONType.OBJECT));
            }

            @Override
            public void onHandle(JSONObject jsonObject) {
                // An empty reply is skipped without telling the callback.
                if(!CommonUtils.isEmpty(jsonObject)){
                    ResultEntity<City> entity=new ResultEntity<City>(jsonObject,City.class);
                    Basis basis = entity.getBasis();
                    int status = basis.getStatus();
                    switch(status){
                        case 0:

                            break;
                        case 1:
                            if(null!=callback){
                                // Passes the parsed city list and the raw JSON. obtainCity uses
                                // the raw JSON to refresh its cache.
                                callback.onSuccess(entity.getData(),jsonObject);
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        });
    }

    /**
     * Despite the callback shape, this reads a bundled asset synchronously and makes no network
     * call. The callback fires before the method returns.
     */
    public static void requestSports(Context context,NetworkRequester.OnRequestCallback<List<Sport>> callback){
        try {
            // Reads html/sports.json from the app assets, and the JSON text is parsed into
            // ResultEntity the same way as a server reply.
            InputStream inputStream= Storage.getInstance().readToAsset(context,"html/sports.json",0);
            String result= Storage.getInstance().readToFile(inputStream);
            JSONObject jsonObject=new JSONObject(result);
            ResultEntity<Sport> entity=new ResultEntity<Sport>(jsonObject,Sport.class);
            if(null!=callback){
                callback.onSuccess(entity.getData(),jsonObject);
            }
        } catch (IOException | JSONException e) {
            if(null!=callback){
                // Read or parse errors are reported as HttpError.ERROR_EXCEPTION, with the caught
                // exception passed as extras.
                callback.onFailed(HttpError.ERROR_EXCEPTION,e);
            }
        }
    }

    public static void updateUser(String targetId,Context context,NetworkRequester.OnRequestCallback<UpdateUserData> callback){
        // Fetches one user's profile by targetId. Only status 1 reaches the callback, so other
        // statuses give no callback at all.
        NetworkRequester.updateUser(context, new AsyncURLConnJSONResponse<UpdateUserData>() {
            @Override
            public void onFailure(HttpError error, Object extras) {
                if(null!=callback){
                    callback.onFailed(error,extras);
                }
            }
            @Override
            public void onWrite(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                // The target id goes into the body as a string value wrapped in a RequestEntity.
                RequestStringVal reqUserId=new RequestStringVal(String.valueOf(targetId));//请求用户的id
                RequestEntity<RequestStringVal> reqEntity=new RequestEntity<RequestStringVal>(reqUserId);
                abClientExecutor.doWrite(PojoUtils.toJSONString(reqEntity, JSONReflector.JSONType.OBJECT));
            }

            @Override
            public void onHandle(JSONObject jsonObject) throws JSONException, IllegalAccessException {
                // On status 1 the data object is passed on together with the raw JSON.
                ResultEntity<UpdateUserData> entity = new ResultEntity<UpdateUserData>(jsonObject, UpdateUserData.class);
                final Basis basis = entity.getBasis();
                int status = basis.getStatus();
                switch (status) {
                    case 1:
                        UpdateUserData updateData = entity.getData();
                        if(null!=callback){
                            callback.onSuccess(updateData,jsonObject);
                        }
                        break;
                }
            }
        });
    }


    public static void requestGroupsDetail(Context context, final int groupId,final NetworkRequester.OnRequestCallback<GroupDetail> callback){
        // Sends groupId as an int value. Only a status-1 reply calls onSuccess; network failures
        // call onFailed.
        NetworkRequester.getGroupsDetail(context, new AsyncURLConnJSONResponse() {
            @Override
            public void onFailure(HttpError error, Object extras) {
                if(null!=callback){
                    callback.onFailed(error,extras);
                }
            }

            @Override
            public void onWrite(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                RequestIntVal data=new RequestIntVal();
                data.setVal(groupId);
                RequestEntity<RequestIntVal> entity=new RequestEntity<>(data);
                abClientExecutor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }

            @Override
            public void onHandle(JSONObject jsonObject) throws JSONException, IllegalAccessException {
                // Any status other than 1 falls through the switch, and the callback never hears
                // back.
                ResultEntity<GroupDetail> entity = new ResultEntity<GroupDetail>(jsonObject, GroupDetail.class);
                final Basis basis = entity.getBasis();
                int status = basis.getStatus();
                switch (status) {
                    case 1:
                        GroupDetail mGroupDetail = entity.getData();
                        if(null!=callback){
                            callback.onSuccess(mGroupDetail,jsonObject);
                        }
                        break;
                }
            }
        });
    }

    public static void updateGroup(final String targetGroupId, Context context,NetworkRequester.OnRequestCallback<GroupInfo> callback){
        // Fetches group info for a group id given as a string. Only status 1 reaches the callback.
        NetworkRequester.obtainGroupInfo(context, new AsyncURLConnJSONResponse<GroupInfo>() {
            @Override
            public void onFailure(HttpError error, Object extras) {
                if(null!=callback){
                    callback.onFailed(error,extras);
                }
            }

            @Override
            public void onWrite(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                // The id string is parsed here inside onWrite. A non-numeric targetGroupId throws
                // NumberFormatException from Integer.valueOf during the write.
                RequestIntVal reqGroupId=new RequestIntVal(Integer.valueOf(targetGroupId));//请求群组的id
                RequestEntity<RequestIntVal> reqEntity=new RequestEntity<RequestIntVal>(reqGroupId);
                abClientExecutor.doWrite(PojoUtils.toJSONString(reqEntity, JSONReflector.JSONType.OBJECT));
            }

            @Override
            public void onHandle(JSONObject jsonObject) throws JSONException, IllegalAccessException {
                ResultEntity<GroupInfo> entity = new ResultEntity<GroupInfo>(jsonObject, GroupInfo.class);
                final Basis basis = entity.getBasis();
                int status = basis.getStatus();
                switch (status) {
                    case 1:
                        GroupInfo updateData = entity.getData();
                        if(null!=callback){
                            callback.onSuccess(updateData,jsonObject);
                        }
                        break;
                }
            }
        });
    }

    public static void getMyQRCode(final Context context){
        // Loads the logged-in user's account and opens MyQRCodeActivity on status 1. Status 2
        // toasts the server message; status 0 and other values do nothing.
        NetworkRequester.getUserInfo(context, new AsyncURLConnJSONResponse() {
            @Override
            public void onFailure(HttpError error, Object extras) {

            }

            @Override
            public void onWrite(AbClientExecutor abClientExecutor, HttpURLConnection httpURLConnection) throws IOException, JSONException, IllegalAccessException {
                RequestStringVal msg=new RequestStringVal();
                // getUser() is read at write time, which rebuilds the user from SharedPreferences
                // if the stored token has changed.
                msg.setVal(String.valueOf(YHanHelper.getUser().getUserId()));
                RequestEntity<RequestStringVal> entity=new RequestEntity<RequestStringVal>(msg);
                abClientExecutor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }

            @Override
            public void onHandle(JSONObject jsonObject) throws JSONException, IllegalAccessException {
                ResultEntity<AccountInfo> resultEntity = new ResultEntity<AccountInfo>(jsonObject, AccountInfo.class);
                final Basis basis = resultEntity.getBasis();
                int status = basis.getStatus();
                String msg = basis.getMsg();
                switch(status){
                    case 0:

                        break;
                    case 1:
                        AccountInfo accountInfo = resultEntity.getData();
                        // The city name comes from a top-level "personal" object in the reply,
                        // separate from the data entity. getJSONObject throws JSONException if
                        // that key is absent.
                        Personal personal = JSONReflector.toModel(jsonObject.getJSONObject("personal"), Personal.class, Reflector.ReflectType.DEFAULT);
                        final ActivityScenes activityScenes=QModelHelper.getActivityScenes(context, MyQRCodeActivity.class);
                        // These extras carry the QR code, name, portrait, city name and sex to
                        // MyQRCodeActivity.
                        activityScenes.putExtra("qr_code",accountInfo.getQuickMark());
                        activityScenes.putExtra("qr_code_user_name",accountInfo.getName());
                        activityScenes.putExtra("qr_code_user_header",accountInfo.getPortrait());
                        activityScenes.putExtra("qr_code_user_area",personal.getCityName());
                        activityScenes.putExtra("qr_code_user_sex",accountInfo.getSex());
                        activityScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
                        break;
                    case 2:
                        BasicActivity.ToastAsist.showHandleToast(context,msg,Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Linear search that returns the first City with a matching id, or null if the list is null,
     * empty or has no match. After obtainCity a hot city is found at the head, and it is the same
     * object as its sorted copy.
     */
    public static City getCity(int id){
        if(null!=mCitys&&!mCitys.isEmpty()){
            for (City mCity : mCitys) {
                if(id==mCity.getId()){
                    return mCity;
                }
            }
        }
        return null;
    }

    public static City getCurrentCity(){
        // The city id comes from SharedPreferences, so this returns null until obtainCity has
        // filled mCitys or when no city matches.
        int cityId= SharedPreferences.getInstance().obtainCityId();
        return getCity(cityId);
    }

    /**
     * Exact, case-sensitive match on getName; the first match wins. A null or empty name returns
     * the city with id 1607, but only when the list is non-empty.
     */
    public static City getCity(String name){
        if(null!=mCitys&&!mCitys.isEmpty()){
            if(CommonUtils.isEmpty(name)){
                return getCity(1607);
            }
            for (City mCity : mCitys) {
                if(name.equals(mCity.getName())){
                    return mCity;
                }
            }
        }
        return null;
    }

    /**
     * Linear search over mSports, which stays empty until obtainSport succeeds; returns null when
     * nothing matches.
     */
    public static Sport getSport(int id){
        if(null!=mSports&&!mSports.isEmpty()){
            for (Sport mSport : mSports) {
                if(id==mSport.getId()){
                    return mSport;
                }
            }
        }
        return null;
    }

    /**
     * Matches names with equals, so the lookup is exact and case-sensitive; the first match wins.
     */
    public static Sport getSport(String name){
        if(null!=mSports&&!mSports.isEmpty()){
            for (Sport mSport : mSports) {
                if(name.equals(mSport.getName())){
                    return mSport;
                }
            }
        }
        return null;
    }

    public static List<City> getCitys() {
        return mCitys;
    }

    /**
     * Replaces the reference; obtainCity later clears whatever list is current here.
     */
    public static void setCitys(List<City> citys) {
        YHanHelper.mCitys = citys;
    }

    public static List<City> getHotCitys() {
        return mHotCitys;
    }

    public static void setHotCitys(List<City> hotCitys) {
        YHanHelper.mHotCitys = hotCitys;
    }

    public static List<Sport> getSports() {
        return mSports;
    }

    public static void setSports(List<Sport> sports) {
        YHanHelper.mSports = sports;
    }

    public static List<FriendsGroups> getGroups() {
        return mGroups;
    }

    public static void setGroups(List<FriendsGroups> groups) {
        YHanHelper.mGroups = groups;
    }

    /**
     * When logged in, rebuilds mUser from the stored login data if it is null or its token differs
     * from the stored token. When logged out, it returns the cached mUser unchanged, which may be
     * null or an earlier user.
     */
    public static LoginUser getUser() {
        if (LogInOutManager.getInstance().isLogin() && (mUser == null || !SharedPreferences.getInstance().obtainUserToken().equals(mUser.getToken()))) {
            mUser = new LoginUser();
            mUser.setData(SharedPreferences.getInstance().obtainLoginUser());
        }
        return mUser;
    }

    /**
     * Sets the field directly. The next getUser call keeps this value only if its token equals the
     * stored token.
     */
    public static void setUser(LoginUser user) {
        YHanHelper.mUser = user;
    }

    public static BDLocation getUserLocationInfo() {
        return mUserLocationInfo;
    }

    /**
     * Only stores the value; nothing in this class reads it except the getter.
     */
    public static void setUserLocationInfo(BDLocation userLocationInfo) {
        YHanHelper.mUserLocationInfo = userLocationInfo;
    }

    /**
     * 城市列表比较器
     */
    public static class CityListComparator implements Comparator<City> {

        @Override
        public int compare(City lhs, City rhs) {
            // Compares only the first character of the string CommonUtils.getFirstPinYinString
            // returns for each name, as char codes. For example, 'B' (66) against 'S' (83) gives
            // -1.
            int lbc= CommonUtils.getFirstPinYinString(lhs.getName()).charAt(0), rbc=CommonUtils.getFirstPinYinString(rhs.getName()).charAt(0);
            // Names whose strings start with the same character compare as 0, so full names are
            // never compared; order among them comes from the stable sort.
            return lbc > rbc ? 1 : lbc < rbc ? -1 : 0;
        }

    }

}
