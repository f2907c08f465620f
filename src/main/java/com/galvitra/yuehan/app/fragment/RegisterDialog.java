/*
 * Shows a registration form in a dialog and sends two kinds of request: one asks for a
 * verification code for the entered phone, and the other creates the account. show() adds a new
 * instance to the activity's fragment manager. onCreateDialog inflates the form and wraps it in a
 * MaterialDialog. It must call findView before initListener, because the listeners are set on
 * fields that findView fills. The code button calls getCode, and the register button calls
 * register, which checks the fields before posting. Each request has its own anonymous listener
 * that turns the server status into toasts.
 */
package com.galvitra.yuehan.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.CountDownButtonView;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.GetCodeData;
import com.galvitra.yuehan.app.pojo.request.RegisterData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.Level;
import com.galvitra.yuehan.app.pojo.response.RegisterResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;

import java.util.List;

import org.json.JSONObject;

public class RegisterDialog extends DialogFragment implements View.OnClickListener {

    private EditText etPhone;

    private CountDownButtonView btnGetCode;

    private EditText etPass;

    private EditText etCode;

    private EditText etInviteId;

    private Button btnRegister;

    private TextView tvProtocol;

    /**
     * Uses the class's simple name as the fragment tag; each call creates and adds a new instance
     * under that same tag.
     */
    public static void show(AppCompatActivity context) {

        RegisterDialog dialog = new RegisterDialog();

        dialog.show(context.getSupportFragmentManager(), RegisterDialog.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View contentView;

        // Inflated with no parent, because the view is handed to customView instead of being added
        // to a parent here.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_register, null);

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .theme(Theme.LIGHT)
                .customView(contentView, false)
                .build();

        findView(contentView);

        initListener();

        return dialog;
    }

    private void initListener() {

        tvProtocol.setOnClickListener(this);

        btnRegister.setOnClickListener(this);
    }

    private void findView(View contentView) {

        etPhone = (EditText) contentView.findViewById(R.id.et_register_phone);

        etPass = (EditText) contentView.findViewById(R.id.et_register_pass);

        etCode = (EditText) contentView.findViewById(R.id.et_register_code);

        etInviteId = (EditText) contentView.findViewById(R.id.et_register_invite_id);

        btnGetCode = (CountDownButtonView) contentView.findViewById(R.id.btn_register_get_code);

        // The code button has its own click interface. getCode stops its countdown when no request
        // is sent or the server refuses.
        btnGetCode.setOnCountDownButtonClickListener(new CountDownButtonView.OnCountDownButtonClickListener() {

            @Override
            public void onClick(View v) {

                getCode();
            }
        });

        btnRegister = (Button) contentView.findViewById(R.id.btn_register_register);

        tvProtocol = (TextView) contentView.findViewById(R.id.tv_register_protocol);
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; the register button's id starts register().
        switch (v.getId()) {

            case R.id.btn_register_register:

                register();

                break;
        }

    }

    private void register() {

        // All four fields are trimmed before checking. The invite id is optional and may be sent
        // as an empty string.
        String account = etPhone.getText().toString().trim();

        String password = etPass.getText().toString().trim();

        String verificationCode = etCode.getText().toString().trim();

        String inviteId = etInviteId.getText().toString().trim();

        // Checks run in the order account, verification code, password. Only the first empty field
        // is reported and nothing is sent. For example, with account and password filled but no
        // code, only the code message appears.
        if (TextUtils.isEmpty(account)) {

            ToastUtils.displayMidToast(getActivity(), "账户名不能为空");
        } else if (TextUtils.isEmpty(verificationCode)) {

            ToastUtils.displayMidToast(getActivity(), "验证码不能为空");
        } else if (TextUtils.isEmpty(password)) {

            ToastUtils.displayMidToast(getActivity(), "密码不能为空");
        } else {

            RegisterData data = new RegisterData(account, password, verificationCode, inviteId);

            RequestEntity entity = new RequestEntity(data);

            JsonVolleyHelper request = new JsonVolleyHelper(getActivity());

            request.setUIDataListener(new UIDataListener() {

                @Override
                public void onDataChanged(JSONObject response) {

                    // Unlike the other listeners in this class, this one parses the response from
                    // its string form.
                    RegisterResult result = GsonParser.getInstance().parse(response.toString(), RegisterResult.class);

                    Basis basis = result.getBasis();

                    // Status 1 shows the success toast and then runs the loop once for each Level
                    // in the result. Status 0 goes to this listener's own onErrorHappened, which
                    // toasts the server message. Other statuses do nothing.
                    switch (basis.getStatus()) {

                        case 1:

                            ToastUtils.displayToast(getActivity(), "注册成功");

                            List<Level> levels = result.getLevel();

                            for (Level level : levels) {

                                ToastUtils.displayMidToast(getActivity(), level.getMsg());

                                LoginDialog.show((AppCompatActivity) getActivity());
                            }
                            break;

                        case 0:

                            onErrorHappened(basis.getStatus(), basis.getMsg());

                            break;
                    }
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMsg) {

                    ToastUtils.displayMidToast(getActivity(), errorMsg);
                }
            });

            request.sendPostRequest("http://api.app-server.example/100", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
        }
    }

    public void getCode() {

        String phone = etPhone.getText().toString();

        // With no phone entered the countdown is stopped at once, because no request goes out.
        if (TextUtils.isEmpty(phone)) {

            ToastUtils.displayMidToast(getActivity(), "请输入手机号");

            btnGetCode.stopCountDown();
        } else {

            GetCodeData data = new GetCodeData(phone, 0);

            RequestEntity entity = new RequestEntity(data);

            JsonVolleyHelper request = new JsonVolleyHelper(getActivity());

            request.setUIDataListener(new UIDataListener() {

                @Override
                public void onDataChanged(JSONObject response) {

                    BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);

                    Basis basis = result.getBasis();

                    // Only status 0 is handled: it stops the countdown and shows the server
                    // message. On status 1 the countdown keeps running.
                    switch (basis.getStatus()) {

                        case 0:

                            btnGetCode.stopCountDown();

                            ToastUtils.displayMidToast(getActivity(), basis.getMsg());

                            break;
                    }
                }

                @Override
                public void onErrorHappened(int errorCode, String errorMsg) {

                    // A transport error shows a toast only; the countdown is not stopped here.
                    ToastUtils.displayToast(getActivity(), errorMsg);
                }
            });

            request.sendPostRequest("http://api.app-server.example/510", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
        }
    }
}
