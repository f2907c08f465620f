/*
 * Lets a user change their password. Three fields are checked locally, then the old and new
 * passwords are posted as ModifyPasswordData, wrapped in a RequestEntity and serialized to JSON.
 * The reply is parsed into ResultEntity, and its Basis status decides between showing the server's
 * message and closing the screen with a success toast.
 */
package com.galvitra.yuehan.app.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.ModifyPasswordData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity implements
	android.view.View.OnClickListener {

    private EditText etOldPass;
    private EditText etNewPass;
    private EditText etNewPassTwo;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_modify_password);
	// Stops the soft keyboard from opening on its own when this screen's window appears.
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	setupToolbar();
	initView();
	initData();
    }

    @Override
    public void initView() {
	etOldPass = (EditText) findViewById(R.id.et_modify_pass_old_pass);
	etNewPass = (EditText) findViewById(R.id.et_modify_pass_new_pass_one);
	etNewPassTwo = (EditText) findViewById(R.id.et_modify_pass_new_pass_two);
	btnSubmit = (Button) findViewById(R.id.btn_modify_pass_submit);
	btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupToolbar() {
	setCenterTitle("修改密码");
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
	case R.id.btn_modify_pass_submit:
	    submit();
	    break;

	default:
	    break;
	}
    }

    private void submit() {
	String oldPass = etOldPass.getText().toString();
	String newPassOne = etNewPass.getText().toString();
	String newPassTwo = etNewPassTwo.getText().toString();

	// Validation stops at the first failing check, so each tap shows one toast. The old password
	// is only checked for emptiness here; whether it is correct is decided by the server's status.
	if (TextUtils.isEmpty(oldPass)) {
	    ToastUtils.displayMidToast(this, "旧密码不能为空");
	} else if (TextUtils.isEmpty(newPassOne)) {
	    ToastUtils.displayMidToast(this, "新密码不能为空");
	} else if (TextUtils.isEmpty(newPassTwo)) {
	    ToastUtils.displayMidToast(this, "请再次确定新密码");
	} else if (!newPassOne.equals(newPassTwo)) {
	    ToastUtils.displayMidToast(this, "两次密码输入不一致");
	} else {
	    String url = "http://api.sample.example/111";
	    ModifyPasswordData modifyPassword = new ModifyPasswordData(oldPass,
		    newPassOne);
	    RequestEntity entity = new RequestEntity(modifyPassword);
	    JsonVolleyHelper request = new JsonVolleyHelper(
		    this);
	    request.setUIDataListener(new UIDataListener() {

		@Override
		public void onDataChanged(JSONObject response) {
		    // This local entity shadows the outer RequestEntity of the same name. Inside the
		    // listener it refers to the parsed response.
		    ResultEntity entity = GsonParser.getInstance().parse(response,
			    ResultEntity.class);
		    Basis basis = entity.getBasis();
		    int status = basis.getStatus();
		    String msg = basis.getMsg();
		    // Status 0 reuses onErrorHappened to toast the server's msg. Status 1 toasts success
		    // and finishes. Other values are ignored.
		    switch (status) {
		    case 0:
			onErrorHappened(basis.getStatus(), msg);

			break;

		    case 1:
			ToastUtils.displayMidToast(ModifyPasswordActivity.this, "修改密码成功");
			finish();
			break;

		    default:
			break;
		    }
		}

		@Override
		public void onErrorHappened(int errorCode, String errorMsg) {
		    ToastUtils.displayMidToast(ModifyPasswordActivity.this, errorMsg);
		}

	    });
	    request.sendPostRequest(url, PojoUtils.toJSONString(entity,
		    JSONReflector.JSONType.OBJECT));
	}

    }
}
