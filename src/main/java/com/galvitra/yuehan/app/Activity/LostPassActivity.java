/*
 * Lets a user reset a forgotten password in two steps. getCode runs from the countdown button and
 * posts the phone number to request a verification code. submit runs from the submit button,
 * checks the four fields, then posts the account, code and new password. Both requests wrap their
 * data in a RequestEntity, serialize it as a JSON object through PojoUtils and send it with a new
 * JsonVolleyHelper. Its UIDataListener parses the reply into BasisResult and branches on the Basis
 * status. The phone field is the only state the two flows share, and both read it.
 */
package com.galvitra.yuehan.app.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.CountDownButtonView;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.FindPasswordData;
import com.galvitra.yuehan.app.pojo.request.LostPassGetCodeData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;

import org.json.JSONObject;

public class LostPassActivity extends BaseActivity implements
	android.view.View.OnClickListener {

    private EditText etPhone;
    private EditText etCode;
    private EditText etPass;
    private EditText etPassTwo;
    private CountDownButtonView btnCode;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_lost_password);
	setupToolbar();
	initView();
    }

    @Override
    public void initView() {
	etPhone = (EditText) findViewById(R.id.et_lost_pass_phone);
	etCode = (EditText) findViewById(R.id.et_lost_pass_code);
	etPass = (EditText) findViewById(R.id.et_lost_pass_new_pass);
	etPassTwo = (EditText) findViewById(R.id.et_lost_pass_new_pass_two);
	btnCode = (CountDownButtonView) findViewById(R.id.btn_lost_pass_verify);
	// The countdown button's own listener triggers getCode. The countdown is stopped again in
	// getCode's response handler when the server reports status 0.
	btnCode.setOnCountDownButtonClickListener(new CountDownButtonView.OnCountDownButtonClickListener() {

	    @Override
	    public void onClick(View v) {
		getCode();
	    }
	});
	btnSubmit = (Button) findViewById(R.id.btn_lost_pass_submit);
	// The activity handles the submit click itself; onClick dispatches on view id, so any other
	// view registered here falls through to the empty default.
	btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupToolbar() {
	setCenterTitle("忘记密码");
	setHomeAsUpEnabled(true);
	setShowHomeAsUp(new NavigationClickedListener() {

	    @Override
	    public void onNavigationClicked(View view) {
		finish();
	    }
	});
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_lost_pass_submit:
	    submit();
	    break;

	default:
	    break;
	}
    }

    private void submit() {
	String account = etPhone.getText().toString();
	String verificationCode = etCode.getText().toString();
	String newPassword = etPass.getText().toString();
	String newPassTwo = etPassTwo.getText().toString();

	// Checks run in order and stop at the first failure, so each tap shows at most one toast. For
	// example, a filled phone with an empty code shows the code-missing message and sends nothing.
	if (TextUtils.isEmpty(account)) {
	    ToastUtils.displayMidToast(this, "账号不能为空");
	} else if (TextUtils.isEmpty(verificationCode)) {
	    ToastUtils.displayMidToast(this, "验证码不能为空");
	} else if (TextUtils.isEmpty(newPassword)) {
	    ToastUtils.displayMidToast(this, "密码不能为空");
	} else if (TextUtils.isEmpty(newPassTwo)) {
	    ToastUtils.displayMidToast(this, "请确认密码");
	} else if (!newPassword.equals(newPassTwo)) {
	    ToastUtils.displayMidToast(this, "两次密码输入不一致");
	} else {
	    String url = "http://api.sample.example/112";
	    JsonVolleyHelper request = new JsonVolleyHelper(
		    this);
	    request.setUIDataListener(new UIDataListener() {

		@Override
		public void onDataChanged(JSONObject response) {
		    BasisResult result = GsonParser.getInstance().parse(response,
			    BasisResult.class);
		    Basis basis = result.getBasis();
		    // Status 0 goes through onErrorHappened, so a server failure shows its msg the same
		    // way a transport error does. Status 1 toasts success and closes the screen. Any other
		    // status is ignored.
		    switch (basis.getStatus()) {
		    case 0:
			onErrorHappened(basis.getStatus(), basis.getMsg());

			break;
		    case 1:
			ToastUtils.displayMidToast(LostPassActivity.this, "修改密码成功");
			finish();
			break;
		    default:
			break;
		    }
		}

		@Override
		public void onErrorHappened(int errorCode, String errorMsg) {
		    ToastUtils.displayMidToast(LostPassActivity.this, errorMsg);
		}

	    });
	    // Only the first password field is sent; the second is used just for the match check
	    // above.
	    FindPasswordData data = new FindPasswordData(account,
		    verificationCode, newPassword);
	    RequestEntity entity = new RequestEntity(data);
	    request.sendPostRequest(url, PojoUtils.toJSONString(entity,
		    JSONReflector.JSONType.OBJECT));
	}
    }

    /**
     * 获取验证码
     */
    public void getCode() {
	String phone = etPhone.getText().toString();
	// Only emptiness is checked, not the phone format. An empty phone shows a prompt and sends
	// nothing.
	if (TextUtils.isEmpty(phone)) {
	    ToastUtils.displayMidToast(this, "请输入手机号");
	} else {
	    LostPassGetCodeData data = new LostPassGetCodeData(phone);
	    RequestEntity entity = new RequestEntity(data);
	    JsonVolleyHelper request = new JsonVolleyHelper(
		    this);
	    request.setUIDataListener(new UIDataListener() {

		@Override
		public void onDataChanged(JSONObject response) {
		    BasisResult result = GsonParser.getInstance().parse(response,
			    BasisResult.class);
		    Basis basis = result.getBasis();
		    // Only status 0 is handled: it stops the countdown so a new code can be requested,
		    // then shows the server's message. Any other status leaves the countdown running.
		    switch (basis.getStatus()) {
		    case 0:
			btnCode.stopCountDown();
			ToastUtils.displayMidToast(LostPassActivity.this, basis.getMsg());
			break;
		    default:
			break;
		    }
		}

		@Override
		public void onErrorHappened(int errorCode, String errorMsg) {
		    // Transport errors here use displayToast, while the submit flow uses displayMidToast.
		    ToastUtils.displayToast(LostPassActivity.this, errorMsg);
		}
	    });
	    request.sendPostRequest("http://api.sample.example/121", PojoUtils.toJSONString(entity,
		    JSONReflector.JSONType.OBJECT));
	}
    }

}
