/*
 * Collects a feedback title and body, checks that neither is empty when the right-hand action-bar
 * menu is tapped, and sends them through NetworkRequester.feedback. A loading dialog stays up
 * while the request runs. The anonymous response handler builds the request body as a JSON
 * RequestEntity wrapping FeedBackData, then reads the status from the response: 1 closes the
 * screen with a right-to-left slide, and 0 shows the server message. The dialog is dismissed on
 * both the handled and the failure paths.
 */
package com.galvitra.yuehan.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.FeedBackData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.view.LimitedEditText;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈意见
 */
public class FeedbackActivity extends BaseActivity {
    /** 加载提示对话框 **/
    private LoadingDialogAsist mLoadingDialogAsist;

    /**
     * Read only inside the complete-menu click handler, so they only need to be bound before the
     * first click, not before the listener is attached.
     */
    private ActionBar mActionBar;
    private EditText mTitleEdit;
    private LimitedEditText mContentEdit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_feedback_layout);
        initActivity();

    }

    @Override
    protected void initActivity() {
        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(this);
        mActionBar = getNavigationLayout().getActionBar();

        // Both the title size here and the menu text size below go through Dimens.toPixel before
        // being applied.
        mActionBar.setDisplayHomeAsTitle(R.string.yh_feedback_title, Dimens.getInstance().toPixel(20.0F));

        TopMenu completeMenu = new TopMenu(this);
        completeMenu.menuText(R.string.yh_complete_menu_txt, Dimens.getInstance().toPixel(16.0F));


        // Placing the menu in the RIGHT module puts the submit action opposite the title.
        mActionBar.addMenu(completeMenu, ActionBar.Module.RIGHT);

        completeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read at click time, so the latest input is sent, and the values are
                // captured by the onWrite callback below.
                String title = mTitleEdit.getText().toString();
                final String content = mContentEdit.getText().toString();

                // The title is checked first, so when both fields are empty only the title toast
                // appears and no request is made.
                if (CommonUtils.isEmpty(title)) {
                    ToastAsist.showShortHandleToast(FeedbackActivity.this, "标题不能为空");
                } else if (CommonUtils.isEmpty(content)) {
                    ToastAsist.showShortHandleToast(FeedbackActivity.this, "内容不能为空");
                } else {
                    mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_refreshing_tips);
                    // The dialog shown above must be closed by one of the callbacks below, because
                    // nothing else here dismisses it.
                    NetworkRequester.feedback(FeedbackActivity.this, new AsyncURLConnJSONResponse() {
                        @Override
                        public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                            // Status and message come from the Basis section of the response
                            // wrapper.
                            ResultEntity entity = new ResultEntity(data, null);
                            Basis basis = entity.getBasis();
                            int status = basis.getStatus();
                            String msg = basis.getMsg();
                            // Only 1 and 0 have actions. Any other status leaves the screen open
                            // with no toast, but the dialog is still dismissed below.
                            switch (status) {
                                case 1:
                                    ActivityScenes scenes = QModelHelper.getActivityScenes(FeedbackActivity.this);
                                    scenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
                                    break;
                                case 0:
                                    ToastAsist.showShortHandleToast(FeedbackActivity.this, msg);
                                    break;
                            }
                            mLoadingDialogAsist.dismissHandleDialog();
                        }

                        @Override
                        public void onFailure(HttpError error, Object obj) {
                            // A failure only removes the dialog, so the form and its text stay in
                            // place for another attempt.
                            mLoadingDialogAsist.dismissHandleDialog();
                        }

                        @Override
                        public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws
                                IOException, JSONException, IllegalAccessException {
                            // The title and content captured at click time are wrapped in a
                            // RequestEntity and written as one JSON object.
                            FeedBackData feedBackData = new FeedBackData(title, content);
                            RequestEntity entity = new RequestEntity(feedBackData);
                            executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
                        }
                    });
                }
            }
        });

        // Bound after the listener is attached. This still works because the listener dereferences
        // these fields only when clicked.
        mTitleEdit = (EditText) findViewById(R.id.feedback_title);
        mContentEdit = (LimitedEditText) findViewById(R.id.feedback_content);

    }

}
