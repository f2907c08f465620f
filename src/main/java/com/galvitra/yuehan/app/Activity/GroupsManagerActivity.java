/*
 * Lets the user manage friend groups and pick one. On start it loads the group list from the
 * server into a list adapter. The add button opens a name dialog that posts a new group, and each
 * row's delete button asks for confirmation and posts a deletion; both reload the list when the
 * server answers status 1. Tapping a row returns that group's id and name to the caller and
 * finishes. All requests share one loading dialog helper, which is created in the first list load,
 * so that load must run before an add or delete.
 */
package com.galvitra.yuehan.app.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.ApplyGroup;
import com.galvitra.yuehan.app.pojo.request.DeleteGroupData;
import com.galvitra.yuehan.app.pojo.request.QueryStringData;
import com.galvitra.yuehan.app.pojo.request.SearchUserData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.FriendsGroups;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.utils.PojoUtils;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.activity.LoadingDialogAsist;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.view.dialog.QMProgressDialog;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupsManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Kept as a field so the dialog's positive-button listener can read the typed name after the
     * dialog has been built.
     */
    private EditText addGroupEdit;

    /**
     * Shared loading dialog helper for all three requests. It is assigned only in
     * reqUserFriendsGroups, so the list load must have run before add or delete can show it.
     */
    private LoadingDialogAsist mLoadingDialogAsist;

    /**
     * Result keys carrying the id and name of the tapped group.
     */
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_GROUP_NAME = "group_name";

    /**
     * Result key carrying the add request's server status; it is set only when that status is 0 or
     * 1.
     */
    public static final String EXTRA_ADD_GROUP_STATUS = "add_group_status";

    private GroupListAdapter mGroupListAdapter;
    /**
     * Last list received from the server; every successful load replaces it rather than merging
     * into it.
     */
    private List<FriendsGroups> mGroups = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_groups_layout);
        initActivity();
    }

    /**
     * Loads the user's groups. It shows the loading dialog, posts a query and, on status 1,
     * replaces the adapter's rows with the returned list. The dialog is dismissed after any parsed
     * response or failure; any other status leaves the list as it was.
     */
    private void reqUserFriendsGroups() {
        mLoadingDialogAsist = QModelHelper.getLoadingDialogAsist(this);
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.getUserFriendsGroups(this, new AsyncURLConnJSONResponse() {
            @Override
            public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                // Parses the response with FriendsGroups as the element type, so getData yields
                // the list of groups that is cast below.
                ResultEntity entity = new ResultEntity(data, FriendsGroups.class);
                Basis basis = entity.getBasis();
                int status = basis.getStatus();
                basis.getMsg();
                switch (status) {
                    case 1:
                        mGroups = (List<FriendsGroups>) entity.getData();
                        mGroupListAdapter.refreshData(1, mGroups, null);
                        break;
                }
                mLoadingDialogAsist.dismissHandleDialog();
            }

            @Override
            public void onFailure(HttpError error, Object obj) {
                mLoadingDialogAsist.dismissHandleDialog();
            }

            @Override
            public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws IOException, JSONException, IllegalAccessException {
                // The request body filters on Status "1"; it is wrapped in a RequestEntity and
                // written as a JSON object.
                SearchUserData data = new SearchUserData();
                List<QueryStringData> queryStringDatas = new ArrayList();
                queryStringDatas.add(new QueryStringData("Status", "1"));
                data.setQueryString(queryStringDatas);
                RequestEntity entity = new RequestEntity(data);
                executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
            }
        });
    }

    /**
     * Posts a new group named groupName. Status 0 or 1 records RESULT_OK with that status under
     * EXTRA_ADD_GROUP_STATUS, so the caller learns the outcome when this screen closes; only
     * status 1 also reloads the list. Example: the server answers 1, the result intent holds 1 and
     * a fresh list load starts.
     */
    private void requestAddGroups(final String groupName) {
        mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_loading_tips);
        NetworkRequester.addGroups(this, new AsyncURLConnJSONResponse() {
            @Override
            public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                ResultEntity<Void> entity = new ResultEntity<Void>(data, null);
                Basis basis = entity.getBasis();
                int status = basis.getStatus();
                switch (status) {
                    case 0:
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_ADD_GROUP_STATUS, 0);
                        GroupsManagerActivity.this.setResult(RESULT_OK, intent);
                        break;
                    case 1:
                        Intent temp = new Intent();
                        temp.putExtra(EXTRA_ADD_GROUP_STATUS, 1);
                        GroupsManagerActivity.this.setResult(RESULT_OK, temp);
                        reqUserFriendsGroups();
                        break;
                }
                mLoadingDialogAsist.dismissHandleDialog();
            }

            @Override
            public void onFailure(HttpError error, Object obj) {
                mLoadingDialogAsist.dismissHandleDialog();
            }

            @Override
            public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws IOException, JSONException, IllegalAccessException {
                // A new group is sent with id 0, status 1 and sort 0; only the name comes from the
                // user.
                ApplyGroup applyGroup = new ApplyGroup();
                applyGroup.setId(0);
                applyGroup.setName(groupName);
                applyGroup.setStatus(1);
                applyGroup.setSort(0);
                RequestEntity entity = new RequestEntity(applyGroup);
                executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));

            }
        });
    }

    @Override
    protected void initActivity() {

        // The bar's back menu is rewired to set RESULT_OK with no data and finish, matching
        // onBackPressed.
        final ActionBar mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsTitle(R.string.yh_groups_manager_title, Dimens.getInstance().toPixel(20));
        mActionBar.getBackMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupsManagerActivity.this.setResult(RESULT_OK);
                GroupsManagerActivity.this.finish();
            }
        });
        TextView mUgAddGroupsBtn = (TextView) findViewById(R.id.ug_add_groups);
        ListView mUgGroups = (ListView) findViewById(R.id.ug_groups);

        // Rows use the item layout. The adapter starts empty and is filled when the list load
        // answers.
        mGroupListAdapter = new GroupListAdapter(this, R.layout.yh_user_groups_list_item);
        mUgGroups.setAdapter(mGroupListAdapter);

        mUgAddGroupsBtn.setOnClickListener(this);
        mUgGroups.setOnItemClickListener(this);

        // Runs last so the adapter exists before the response calls refreshData. It also creates
        // the loading helper that the add and delete requests rely on.
        reqUserFriendsGroups();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hands the tapped group's id and name back as the activity result and closes with a
        // right-to-left slide.
        ActivityScenes scenes = new ActivityScenes(this);
        FriendsGroups data = (FriendsGroups) mGroupListAdapter.getItem(position);
        scenes.putExtra(EXTRA_GROUP_ID, data.getId());
        scenes.putExtra(EXTRA_GROUP_NAME, data.getName());
        setResult(RESULT_OK, scenes);
        scenes.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
    }

    /**
     * Builds the add-group dialog around an inflated edit field. An empty name only shows a toast;
     * any other text starts requestAddGroups.
     */
    @TargetApi(21)
    private void createDialog() {
        View editView = getLayoutInflater().inflate(R.layout.yh_add_group_edit, null, false);
        addGroupEdit = (EditText) editView.findViewById(R.id.add_group_edit);
        QMProgressDialog.Builder builder = new QMProgressDialog.Builder(this);
        QMProgressDialog dialog = builder.setDisplayButton(true).setDisplayTitle(true)
                .setDisplayMessage(true).setDisplayProgressImage(false)
                .setTitle("填写你的分组名")
                .setPositiveButton("确定", new QMProgressDialog.OnClickListener() {
                    @Override
                    public void onClick(QMProgressDialog dialog, int witch) {
                        String groupName = addGroupEdit.getText().toString();
                        if (CommonUtils.isEmpty(groupName)) {
                            BasicActivity.ToastAsist.showShortHandleToast(GroupsManagerActivity.this, R.string.yh_group_name_is_null);
                        } else {
                            requestAddGroups(groupName);
                        }
                    }
                })
                .setNegativeButton("取消", new QMProgressDialog.OnClickListener() {
                    @Override
                    public void onClick(QMProgressDialog dialog, int witch) {
                        dialog.cancel();
                    }
                })
                .setView(editView)
                .create();

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; clicks on other views are ignored.
        int id = v.getId();
        switch (id) {
            case R.id.ug_add_groups:
                createDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with RESULT_OK and no data, the same as the bar's back menu.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Adapter for the group rows. It also owns the delete flow, which calls back into the outer
     * activity to reload the list.
     */
    class GroupListAdapter extends BasicListViewAdapter<FriendsGroups> {

        public GroupListAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public BasicViewHolder onLoadHolder() {
            return new GroupsViewHolder();
        }

        @Override
        public void onLoadInflaterData(View convertView, BasicViewHolder holder, final FriendsGroups data, int position) {
            GroupsViewHolder groupsViewHolder = (GroupsViewHolder) holder;
            if (!CommonUtils.isEmpty(data)) {
                String groupName = data.getName();
                if (!CommonUtils.isEmpty(groupName)) {
                    if (groupName.equals("我的好友")) {
                        groupsViewHolder.mGroupDeleteBtn.setVisibility(View.GONE);
                    } else {
                        groupsViewHolder.mGroupDeleteBtn.setVisibility(View.VISIBLE);
                    }
                    groupsViewHolder.mGroupName.setText(groupName);
                }
            }
            groupsViewHolder.mGroupDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation dialog shows the group's name; confirming deletes by the
                    // captured group's id.
                    QMProgressDialog.Builder builder = new QMProgressDialog.Builder(getContext());
                    QMProgressDialog dialog = builder.setDisplayButton(true).setDisplayTitle(true)
                            .setDisplayMessage(true).setDisplayProgressImage(false)
                            .setTitle("确定要删除分组？")
                            .setMessage("您选择的分组是'" + data.getName() + "'")
                            .setPositiveButton("确定", new QMProgressDialog.OnClickListener() {
                                @Override
                                public void onClick(QMProgressDialog dialog, int witch) {
                                    requestDeleteUserGroup(data.getId());
                                }
                            })
                            .setNegativeButton("取消", new QMProgressDialog.OnClickListener() {
                                @Override
                                public void onClick(QMProgressDialog dialog, int witch) {
                                    dialog.cancel();
                                }
                            })
                            .create();

                    dialog.show();
                }
            });
        }

        /**
         * Posts the deletion of groupId. Status 1 reloads the whole list from the server; status 0
         * shows the server's message as a toast; any other status only dismisses the loading
         * dialog.
         */
        private void requestDeleteUserGroup(final int groupId) {
            mLoadingDialogAsist.showHandleDialog(R.string.yh_dialog_refreshing_tips);
            NetworkRequester.deleteUserGroup(getContext(), new AsyncURLConnJSONResponse() {
                @Override
                public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                    ResultEntity<Void> entity = new ResultEntity<Void>(data, null);
                    Basis basis = entity.getBasis();
                    int status = basis.getStatus();
                    String msg = basis.getMsg();
                    switch (status) {
                        case 0:
                            BasicActivity.ToastAsist.showShortHandleToast(GroupListAdapter.this.getContext(), msg);
                            break;
                        case 1:
                            reqUserFriendsGroups();
                            break;
                    }
                    mLoadingDialogAsist.dismissHandleDialog();
                }

                @Override
                public void onFailure(HttpError error, Object obj) {
                    mLoadingDialogAsist.dismissHandleDialog();

                }

                @Override
                public void onWrite(AbClientExecutor executor, HttpURLConnection writable) throws IOException, JSONException, IllegalAccessException {
                    // The request body carries only the group id.
                    DeleteGroupData data = new DeleteGroupData(groupId);
                    RequestEntity entity = new RequestEntity(data);
                    executor.doWrite(PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));

                }
            });
        }

        /**
         * Holds the name label and delete button of one row, looked up once per inflated view.
         */
        public class GroupsViewHolder extends BasicViewHolder {
            private TextView mGroupName;
            private Button mGroupDeleteBtn;

            @Override
            public void findViewById(View convertView) {
                mGroupDeleteBtn = (Button) convertView.findViewById(R.id.group_delete_btn);
                mGroupName = (TextView) convertView.findViewById(R.id.group_name);
            }
        }
    }
}
