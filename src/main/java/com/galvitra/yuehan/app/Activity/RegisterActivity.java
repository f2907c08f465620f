/*
 * Builds the registration screen and uses an agreement checkbox to gate submission. The back
 * button, three third-party sign-in buttons and the submit button all share one click handler. The
 * checkbox listener copies its state into isAgreed, which onClick reads when submit is pressed. A
 * clickable span appended to the agreement text both ticks the checkbox and opens
 * ProtocolActivity. Submission passes the three text fields to YHanHelper.register, while each
 * sign-in button passes the activity and a platform constant to YHanHelper.oAuthLogin.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanApplication;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.utils.OAuthUtils;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.utils.image.ImageProcessor;
import com.alvotro.quickmode.widget.view.QMImageView;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button mRegisterBack, mRegisterForQQ, mRegisterForWeiChat, mRegisterForWeiBo, mRegisterCommit;
    private EditText mRegisterEditAccount, mRegisterEditPassword, mRegisterEditconfirmPassword;
    private CheckBox mAgreedCheckBox;
    /**
     * onCheckedChanged keeps this in step with the checkbox; it starts false, so submission is
     * refused until the box is ticked.
     */
    private boolean isAgreed = false;
    private YHanApplication mISportsApp;
    private QMImageView mBackgroundImage;
    private TextView mAgreedText, mRegisterTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_register_activity_layout);
        // initActivity must run after setContentView, because every findViewById in it looks up
        // views in that layout.
        initActivity();
    }

    @Override
    protected void initActivity() {
        // Hides the navigation layout's action bar; this screen uses its own back button instead.
        getNavigationLayout().setDisplayActionBarEnabled(false);
        mRegisterBack = (Button) findViewById(R.id.register_back);
        mRegisterForQQ = (Button) findViewById(R.id.register_for_qq);
        mRegisterForWeiChat = (Button) findViewById(R.id.register_for_weichat);
        mRegisterForWeiBo = (Button) findViewById(R.id.register_for_weibo);
        mRegisterCommit = (Button) findViewById(R.id.register_commit);
        mBackgroundImage = (QMImageView) findViewById(R.id.background_image);
        mBackgroundImage.setImageDrawable(ImageProcessor.ScalingUtils.createRecyclingBitmapDrawable(getResources(), R.drawable.de_bg));
        // Posting the animation start to the handler defers it until this setup has returned, so
        // it begins on a later turn of the handler's loop rather than inside onCreate.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.translate_anim);
                mBackgroundImage.startAnimation(animation);
            }
        });


        // All five buttons share this activity as listener, and onClick tells them apart by view
        // id.
        mRegisterBack.setOnClickListener(this);
        mRegisterForQQ.setOnClickListener(this);
        mRegisterForWeiChat.setOnClickListener(this);
        mRegisterForWeiBo.setOnClickListener(this);
        mRegisterCommit.setOnClickListener(this);
        mRegisterEditAccount = (EditText) findViewById(R.id.register_edit_account);
        mRegisterEditPassword = (EditText) findViewById(R.id.register_edit_password);
        mRegisterEditconfirmPassword = (EditText) findViewById(R.id.register_edit_confirm_password);
        mAgreedCheckBox = (CheckBox) findViewById(R.id.agreed_check_box);
        mAgreedCheckBox.setOnCheckedChangeListener(this);
        mAgreedText = (TextView) findViewById(R.id.agreed_text);
        mRegisterTitle = (TextView) findViewById(R.id.register_title);
        // Only the text between the two bracket marks is styled: offsets 1 to 5, end exclusive,
        // cover characters 1 through 4 of the six, so both marks stay uncoloured and cannot be
        // clicked.
        SpannableString mAgreedString = new SpannableString("《用户协议》");  //定义hyperspan
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Ticking the box fires onCheckedChanged, so following the link also sets isAgreed
                // to true before the protocol screen opens; if the box is already ticked, no
                // callback runs and isAgreed is already true.
                mAgreedCheckBox.setChecked(true);
                ActivityScenes scenes = QModelHelper.getActivityScenes(RegisterActivity.this, ProtocolActivity.class);
                scenes.sceneTo(SwitchLayoutAnimation.SlideDirection.LEFT_TO_RIGHT, false);
            }
        };
        mAgreedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_qq_blue)), 1, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前景色
        mAgreedString.setSpan(clickableSpan, 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView does not route taps to the ClickableSpan.
        mAgreedText.setMovementMethod(new LinkMovementMethod());
        // The span is appended rather than set, so it follows whatever text the layout already
        // gives this view.
        mAgreedText.append(mAgreedString);

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.register_back:
                ActivityScenes backScenes = QModelHelper.getActivityScenes(this, LoginActivity.class);
                backScenes.sceneTo(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT, true);
                break;
            case R.id.register_for_qq:
                YHanHelper.oAuthLogin(this, OAuthUtils.Platform.TENCENT);
                break;
            case R.id.register_for_weichat:
                YHanHelper.oAuthLogin(this, OAuthUtils.Platform.WEICHAT);
                break;
            case R.id.register_for_weibo:
                YHanHelper.oAuthLogin(this, OAuthUtils.Platform.WEIBO);
                break;
            case R.id.register_commit:
                // When the box is unticked, the toast is the only effect and the fields are not
                // read.
                if (!isAgreed) {
                    BasicActivity.ToastAsist.showHandleToast(this, R.string.yh_please_agreed_protocol, Toast.LENGTH_SHORT);
                    break;
                } else {
                    // The raw field contents, which may be empty, go straight to
                    // YHanHelper.register along with an empty final argument.
                    String account = mRegisterEditAccount.getText().toString();
                    String password = mRegisterEditPassword.getText().toString();
                    String confirmPassword = mRegisterEditconfirmPassword.getText().toString();
                    //要把验证输入的事物交给YHanHelper
                    YHanHelper.register(this, account, password, confirmPassword, "");
                    break;
                }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isAgreed = isChecked;
    }
}
