/*
 * A password-recovery screen that hides the navigation action bar and uses its own back,
 * request-code and commit buttons over an animated background. Requesting a code checks that the
 * phone field has exactly 11 characters, then asks the server to send an SMS code. Commit trims
 * the four fields and sends account, code and new password. Both requests share one loading
 * dialog, which is shown before the call and dismissed in the response or failure callback. A
 * status of 1 on commit, or a tap on the back button, moves to LoginActivity, while a status of 0
 * from either request shows the server message.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.FindPasswordData;
import com.galvitra.yuehan.app.pojo.request.ObtainSMSData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.utils.reflect.Reflector;
import com.alvotro.quickmode.widget.view.QMImageView;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the single click listener for all three buttons and dispatches on view id
 * in onClick.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Button mForgetBack;
    private Button mForgetCommit;
    private Button mForgetReqVerificationCode;
    private EditText mForgetEditAccount;
    private EditText mForgetEditVerificationCode;
    private EditText mForgetEditPassword;
    private EditText mForgetEditconfirmPassword;
    private TextView mForgetTitle;

    private QMImageView mBackgroundImage;

    /** 加载提示对话框 **/
    private LoadingDialogAsist mLoadingDialogAsist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_forget_password_activity_layout);
        initActivity();
    }

    @Override
    protected void initActivity() {
        // The layout has its own back button and title, so the navigation action bar is turned
        // off.
        getNavigationLayout().setDisplayActionBarEnabled(false);
        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(this);

        mForgetBack = (Button) findViewById(R.id.forget_back);
        mForgetCommit = (Button) findViewById(R.id.forget_commit);
        mForgetReqVerificationCode = (Button) findViewById(R.id.forget_req_verification_code);
        mForgetEditAccount = (EditText) findViewById(R.id.forget_edit_account);
        mForgetEditVerificationCode = (EditText) findViewById(R.id.forget_edit_verification_code);
        mForgetEditPassword = (EditText) findViewById(R.id.forget_edit_password);
        mForgetEditconfirmPassword = (EditText) findViewById(R.id.forget_edit_confirm_password);
        mForgetTitle = (TextView) findViewById(R.id.forget_title);

        mBackgroundImage = (QMImageView) findViewById(R.id.background_image);

        // The background drawable comes from ImageProcessor's recycling-bitmap helper rather than
        // a plain resource load.
        mBackgroundImage.setImageDrawable(ImageProcessor.ScalingUtils.createRecyclingBitmapDrawable(getResources(),
                R.drawable.de_bg));

        // Posting to the main handler starts the animation in a later main-thread message instead
        // of inside initActivity.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(ForgetPasswordActivity.this, R.anim.translate_anim);
                mBackgroundImage.startAnimation(animation);
            }
        });

        // Every button routes to onClick below, where the view id selects the action.
        mForgetBack.setOnClickListener(this);
        mForgetCommit.setOnClickListener(this);
        mForgetReqVerificationCode.setOnClickListener(this);



    }

    /**
     * Performs no validation of its own. It receives the trimmed field values from onClick and
     * sends the request as is.
     */
    private void commit(final String account, final String verificationCode, final String newPassword, final String confirmPassword) {


        // This overload takes a resolved string, while getVerificationCode passes the resource id
        // for the same text.
        mLoadingDialogAsist.showHandleDialog(getString(R.string.yh_dialog_commit_data_tips));
        NetworkRequester.forgetPassword(ForgetPasswordActivity.this, account,
                verificationCode, newPassword, confirmPassword, new AsyncURLConnJSONResponse() {


            @Override
            public void onHandle(JSONObject data) {
                try {
                    // An empty response shows a toast and skips navigation, but execution still
                    // reaches the dismiss at the end.
                    if (CommonUtils.isEmpty(data)) {
                        ToastAsist.showShortHandleToast(ForgetPasswordActivity.this, "数据为空");
                    } else {
                        // The response is mapped straight onto Basis with PojoUtils.toModel,
                        // unlike the ResultEntity wrapper used in getVerificationCode.
                        Basis basis = (Basis)PojoUtils.toModel(data, Basis.class, Reflector.ReflectType.DEFAULT);

                        int status = basis.getStatus();
                        String msg = basis.getMsg();
                        // On 1 the success toast is shown before switching to LoginActivity. On 0
                        // the server message is shown. Other values do nothing beyond dismissing
                        // the dialog.
                        switch (status) {
                            case 1:
                                ToastAsist.showShortHandleToast(ForgetPasswordActivity.this, R.string.modifier_password_success);
                                ActivityScenes scenes = QModelHelper.getActivityScenes(ForgetPasswordActivity.this, LoginActivity.class);
                                scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
                                break;
                            case 0:
                                ToastAsist.showShortHandleToast(ForgetPasswordActivity.this, msg);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are caught here rather than thrown, so the failure toast shows
                    // and the dismiss below still runs.
                    e.printStackTrace();
                    ToastAsist.showShortHandleToast(ForgetPasswordActivity.this, "数据解析失败");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    ToastAsist.showShortHandleToast(ForgetPasswordActivity.this, "数据解析失败");
                }


                // Reached on every onHandle path that returns normally, including empty data and
                // caught parse errors.
                mLoadingDialogAsist.dismissHandleDialog();

            }

            @Override
            public void onFailure(HttpError error, Object obj) {
                mLoadingDialogAsist.dismissHandleDialog();
            }

            @Override
            public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws IOException,
                    JSONException, IllegalAccessException {
                // The body carries account, code and new password, wrapped in RequestEntity and
                // serialized as a JSON object.
                FindPasswordData data = new FindPasswordData(account,verificationCode, newPassword);
                RequestEntity entity = new RequestEntity(data);

                executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }
        });
    }


    /**
     * Receives the untrimmed phone text and validates it before any request is made.
     */
    private void getVerificationCode(final String account) {
        if (CommonUtils.isEmpty(account)) {
            ToastAsist.showShortHandleToast(ForgetPasswordActivity.this, "请填写手机号码");
        } else if (account.length() < 11 || account.length() > 11) {
            ToastAsist.showShortHandleToast(ForgetPasswordActivity.this, "请填写正确的手机号码");
        } else {
            mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_commit_data_tips);
            // The phone number is not passed to obtainVerificationCode. It reaches the server only
            // through the ObtainSMSData written in onWrite.
            NetworkRequester.obtainVerificationCode(ForgetPasswordActivity.this, new AsyncURLConnJSONResponse() {
                @Override
                public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                    ResultEntity entity = new ResultEntity(data, null);
                    Basis basis = entity.getBasis();
                    int status = basis.getStatus();
                    String msg = basis.getMsg();
                    // A status of 1 only confirms that the SMS was requested and leaves the user
                    // on this screen to enter the code.
                    switch (status) {
                        case 1:
                            ToastAsist.showShortHandleToast(ForgetPasswordActivity.this, "请求成功，请注意验证短信的到来");
                            break;
                        case 0:
                            ToastAsist.showShortHandleToast(ForgetPasswordActivity.this, msg);
                            break;
                    }
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onFailure(HttpError error, Object obj) {
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws
                        IOException, JSONException, IllegalAccessException {
                    ObtainSMSData obtainSMSData = new ObtainSMSData(account);
                    RequestEntity entity = new RequestEntity(obtainSMSData);
                    executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.forget_back:
                // Leads to LoginActivity with the same transition and flag that a successful
                // commit uses.
                ActivityScenes backScenes = QModelHelper.getActivityScenes(ForgetPasswordActivity.this, LoginActivity.class);
                backScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
                break;

            case R.id.forget_req_verification_code:
                // Not trimmed, unlike the commit fields, so surrounding spaces count toward the
                // 11-character check.
                String mobile = mForgetEditAccount.getText().toString();
                getVerificationCode(mobile);
                break;

            case R.id.forget_commit:
                // Each field is trimmed, so " abc " becomes "abc" before commit receives it.
                String account = mForgetEditAccount.getText().toString().trim();
                String verificationCode = mForgetEditVerificationCode.getText().toString().trim();
                String newPassword = mForgetEditPassword.getText().toString().trim();
                String confirmPassword = mForgetEditconfirmPassword.getText().toString().trim();
                commit(account, verificationCode, newPassword, confirmPassword);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
