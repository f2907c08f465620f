/*
 * Shows notices in a two-group expandable list: group 0 holds friend-request notices as UserData
 * and group 1 holds group-join notices as TeamData. Each child row shows the sender's portrait, a
 * message chosen by the notice type, a remark or reply, and a date. A pending notice (apply status
 * "0") gets agree and refuse buttons, each opening a dialog with a text box. Confirming sends the
 * reply through noticesForUser or noticesForGroup, with apply type 1 for agree and 2 for refuse. A
 * successful response makes the owning NoticesFragment refresh, and an agreed group notice may
 * also call YHanService.joinGroup.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.NoticesFragment;
import com.galvitra.yuehan.app.pojo.basic.Data;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.entity.ResultEntity;
import com.galvitra.yuehan.app.pojo.request.ApplyGroupCall;
import com.galvitra.yuehan.app.pojo.request.ApplyUserCall;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.TeamData;
import com.galvitra.yuehan.app.pojo.response.UserData;
import com.galvitra.yuehan.net.NetworkRequester;
import com.galvitra.yuehan.service.YHanService;
import com.galvitra.yuehan.utils.PojoUtils;
import com.alvotro.quickmode.app.activity.BasicActivity;
import com.alvotro.quickmode.app.fragment.BasicExpandableListViewAdapter;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.http.HttpError;
import com.alvotro.quickmode.http.exec.client.AbClientExecutor;
import com.alvotro.quickmode.http.handler.conn.AsyncURLConnJSONResponse;
import com.alvotro.quickmode.utils.common.CommonUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.SLEditText;
import com.alvotro.quickmode.widget.view.dialog.QMProgressDialog;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticesExpandableListAdapter extends BasicExpandableListViewAdapter<String, Data> {

    public static int groupId;

    public static String groupName;
    /**
     * Holds the item of the last group-0 row bound and is overwritten on every bind, so the click
     * handlers fetch their item again through getChild.
     */
    private UserData userData;
    private TeamData teamData;

    /**
     * Trimmed status of the last child row bound, shared by all rows. The group-1 refuse handler
     * reads this field at the moment its dialog is confirmed.
     */
    private String applyStatus = "";

    /**
     * Owning fragment, told to refresh after a server reply with status 1.
     */
    private NoticesFragment iSportsNoticesFragment;

    public NoticesExpandableListAdapter(NoticesFragment iSportsNoticesFragment, Context context, int groupLayoutResId, int childLayoutResId) {
        super(context, groupLayoutResId, childLayoutResId);
        this.iSportsNoticesFragment = iSportsNoticesFragment;
    }

    @Override
    public BasicViewHolder onCreateGroupViewHolder() {
        return new GroupViewHolder();
    }

    @Override
    public BasicViewHolder onCreateChildViewHolder() {
        return new ChildViewHolder();
    }

    @Override
    public void onLoadInflaterGroupData(View converView, BasicViewHolder basicViewHolder, String data, final int groupPosition, boolean isExpanded) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) basicViewHolder;

        groupViewHolder.mExpandListViewGroup.setText(data);
    }

    @Override
    public void onLoadInflaterChildData(View converView, BasicViewHolder basicViewHolder, final Data data, final int groupPosition, final int childPosition, boolean isLastChild) {
        ChildViewHolder childViewHolder = (ChildViewHolder) basicViewHolder;

        // Defaults are empty so that a group position other than 0 or 1 binds a blank portrait,
        // reply and date.
        int at;
        String logo = "";
        String reply = "";
        String date = "";
        String name = "";
        // Group 0 items are cast to UserData and group 1 items to TeamData. Data placed in the
        // wrong group fails the cast.
        if (groupPosition == 0) {
            userData = (UserData) data;
            at = userData.getAT();
            applyStatus = userData.getApplyStatus().trim();
            logo = userData.getPortrait();
            userData.getApplyRemarks();
            name = userData.getName();
            // Apply time is converted to a Long and shown as month-day hour:minute.
            date = CommonUtils.dateFormat("MM-dd HH:mm", Long.valueOf(userData.getApplyTime()));

            // AT 2 is an incoming friend request, worded "'name' asks to add you as a friend" plus
            // its note (无, "none", when empty), but only while the status is "0". AT 1 is the
            // answer to the user's own request, built as name, then getMsg, then "了您的请求" ("your
            // request"). Any other AT leaves the remarks view untouched and the reply empty.
            switch (at) {
                case 2:// 请求加好友 （个人发到个人）
                    String applyResult = "";
                    if (applyStatus.equals("0")) {
                        applyResult = "'" + name + "'请求加您为好友";
                        reply = "请求备注:" + (CommonUtils.isEmpty(userData.getApplyRemarks()) ? "无" : userData.getApplyRemarks());
                    }
                    childViewHolder.mNoticesRemarks.setText(applyResult);
                    break;
                case 1:// 同意 拒绝好友（个人发到个人）
                    childViewHolder.mNoticesRemarks.setText("'" + name + "'" + userData.getMsg() + "了您的请求");
                    reply = "回复内容:" + (CommonUtils.isEmpty(userData.getReply()) ? "无" : userData.getReply());
                    break;
            }
            childViewHolder.mNoticesReply.setText(reply);
        } else if (groupPosition == 1) {
            // Group 1 reads the status from getStatus and the time from getCreateTime, not the
            // UserData equivalents.
            teamData = (TeamData) data;
            at = teamData.getAT();
            applyStatus = teamData.getStatus().trim();
            logo = teamData.getPortrait();
            teamData.getRemarks();
            name = teamData.getName();
            date = CommonUtils.dateFormat("MM-dd HH:mm", Long.valueOf(teamData.getCreateTime()));


            // AT 3 means someone applied to join the user's group, and the row shows their note.
            // AT 4 is the group's answer: status "1" words it as agreed and "2" as refused. Any
            // other status leaves the message empty but still shows the reply.
            switch (at) {
                case 3:// 请求加群组（个人发到群组）
                    childViewHolder.mNoticesRemarks.setText("'" + name + "'" + "申请加入您的群组");
                    reply = "请求备注:" + (CommonUtils.isEmpty(teamData.getRemarks()) ? "无" : teamData.getRemarks());
                    break;
                case 4:// 同意 拒绝加群组（群组发到个人）
                    String applyResult = "";
                    if (applyStatus.equals("1")) {
                        applyResult = "'" + name + "'"+"同意了您的加入请求";
                    } else if (applyStatus.equals("2")) {
                        applyResult = "'" + name + "'"+"拒绝了您的加入请求";
                    }
                    reply = "回复内容:" + (CommonUtils.isEmpty(teamData.getReply()) ? "无" : teamData.getReply());
                    childViewHolder.mNoticesRemarks.setText(applyResult);
                    break;
            }
            childViewHolder.mNoticesReply.setText(reply);
        }
        // Buttons appear only for status "0". For groups 0 and 1, applyStatus was just set from
        // this row's item, so the choice follows the bound row.
        if (applyStatus.equals("0")) {
            childViewHolder.mNoticesAgreed.setVisibility(View.VISIBLE);
            childViewHolder.mNoticesRefuse.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.mNoticesAgreed.setVisibility(View.GONE);
            childViewHolder.mNoticesRefuse.setVisibility(View.GONE);
        }
        childViewHolder.mNoticesLogo.setFromURLImage(logo);
        childViewHolder.mNoticesDate.setText("创建时间:" + date);
        // Agree opens a dialog with an edit box padded by Dimens.toPixel(10f) on all sides.
        // Confirming sends apply type 1 with the typed text.
        childViewHolder.mNoticesAgreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SLEditText replyEdit = new SLEditText(getContext());
                int w_h = Dimens.getInstance().toPixel(10f);
                replyEdit.setBackgroundResource(R.mipmap.yh_edit_border);
                replyEdit.setPadding(w_h, w_h, w_h, w_h);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                replyEdit.setHint("请填写留言...");
                replyEdit.setLayoutParams(layoutParams);
                QMProgressDialog.Builder builder = new QMProgressDialog.Builder(getContext());
                QMProgressDialog dialog = builder
                        .setDisplayButton(true)
                        .setDisplayTitle(true)
                        .setDisplayMessage(true)
                        .setDisplayProgressImage(false)
                        .setTitle("填写你的回复内容:")
                        .setView(replyEdit)
                        .setPositiveButton("确定", new QMProgressDialog.OnClickListener() {
                            @Override
                            public void onClick(QMProgressDialog dialog, int witch) {
                                // groupPosition and childPosition are captured when the row is
                                // bound, and getChild rereads the item for them when the button is
                                // confirmed.
                                if (groupPosition == 0) {
                                    noticesForUser((UserData) getChild(groupPosition, childPosition), 1, replyEdit.getText().toString());
                                } else if (groupPosition == 1) {
                                    // For a group notice, agree passes that item's own trimmed
                                    // status. noticesForGroup later parses it as an integer.
                                    noticesForGroup((TeamData) getChild(groupPosition, childPosition), replyEdit.getText().toString(), 1, ((TeamData) getChild(groupPosition, childPosition)).getStatus().trim());
                                }
                            }
                        })
                        .setNegativeButton("取消", new QMProgressDialog.OnClickListener() {
                            @Override
                            public void onClick(QMProgressDialog dialog, int witch) {
                                // Cancelling only closes the dialog; nothing is sent.
                                dialog.cancel();
                            }
                        }).create();
                dialog.show();
            }
        });
        // Refuse builds the same kind of dialog and sends apply type 2.
        childViewHolder.mNoticesRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SLEditText refuseEdit = new SLEditText(getContext());
                int w_h = Dimens.getInstance().toPixel(10f);
                refuseEdit.setBackgroundResource(R.mipmap.yh_edit_border);
                refuseEdit.setPadding(w_h, w_h, w_h, w_h);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                refuseEdit.setHint("请填写留言...");
                refuseEdit.setLayoutParams(layoutParams);
                QMProgressDialog.Builder builder = new QMProgressDialog.Builder(getContext());
                QMProgressDialog dialog = builder
                        .setDisplayButton(true)
                        .setDisplayTitle(true)
                        .setDisplayMessage(true)
                        .setDisplayProgressImage(false)
                        .setTitle("填写你的拒绝内容:")
                        .setView(refuseEdit)
                        .setPositiveButton("确定", new QMProgressDialog.OnClickListener() {
                            @Override
                            public void onClick(QMProgressDialog dialog, int witch) {

                                if (groupPosition == 0) {
                                    noticesForUser((UserData) getChild(groupPosition, childPosition), 2, refuseEdit.getText().toString());
                                } else if (groupPosition == 1) {
                                    // The status passed here is the shared applyStatus field as it
                                    // stands when the dialog is confirmed, not a value read from
                                    // the clicked item.
                                    noticesForGroup((TeamData) getChild(groupPosition, childPosition), refuseEdit.getText().toString(), 2, applyStatus);
                                }
                            }
                        })
                        .setNegativeButton("取消", new QMProgressDialog.OnClickListener() {
                            @Override
                            public void onClick(QMProgressDialog dialog, int witch) {
                                dialog.cancel();
                            }
                        }).create();
                dialog.show();
            }
        });
    }

    /**
     * Sends an ApplyUserCall built from the notice's mid (as a string), its id, the apply type and
     * the reply text, plus an empty string and 0. onWrite serialises the RequestEntity to JSON and
     * writes it to the connection. onHandle refreshes the fragment only when the basis status is
     * 1. Other statuses and network failures do nothing.
     */
    private void noticesForUser(final UserData userData, final int applyType, final String reply) {
        NetworkRequester.addNoticesUser(getContext(), new AsyncURLConnJSONResponse() {
            @Override
            public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                ResultEntity ryEntity = new ResultEntity(data, null);
                final Basis basis = ryEntity.getBasis();
                int status = basis.getStatus();
                switch (status) {
                    case 1:
                        iSportsNoticesFragment.refresh();
                        break;
                }
            }

            @Override
            public void onFailure(HttpError error, Object extras) {

            }

            @Override
            public void onWrite(AbClientExecutor executor, HttpURLConnection conn) throws IOException, JSONException, IllegalAccessException {

                ApplyUserCall applyUserCall = new ApplyUserCall(String.valueOf(userData.getMid()), userData.getId(), applyType, "", reply, 0);
                RequestEntity rqEntity = new RequestEntity(applyUserCall);
                executor.doWrite(PojoUtils.toJSONString(rqEntity, JSONReflector.JSONType.OBJECT));
            }
        });
    }

    /**
     * Sends an ApplyGroupCall for a group notice. A basis status of 0 shows the server's message
     * as a toast. Status 1 refreshes the fragment, and when the passed status parses to 3 and the
     * apply type is 1 it first joins the group by team id and name. For example, status "3" with
     * agree joins then refreshes, while status "0" with agree only refreshes. A non-numeric status
     * makes Integer.valueOf throw NumberFormatException.
     */
    private void noticesForGroup(final TeamData teamData, final String reply, final int applyType, final String applyStatus) {
        NetworkRequester.addNoticesGroup(getContext(), new AsyncURLConnJSONResponse() {
            @Override
            public void onHandle(JSONObject data) throws JSONException, IllegalAccessException {
                ResultEntity ryEntity = new ResultEntity(data, null);
                final Basis basis = ryEntity.getBasis();
                int status = basis.getStatus();
                String msg = basis.getMsg();

                switch (status) {
                    case 0:
                        BasicActivity.ToastAsist.showShortHandleToast(getContext(), msg);
                        break;
                    case 1:
                        if (Integer.valueOf(applyStatus) == 3 && applyType == 1) {
                            YHanService.joinGroup(teamData.getTeamId(), teamData.getName());
                        }
                        iSportsNoticesFragment.refresh();
                        break;
                }
            }

            @Override
            public void onFailure(HttpError error, Object extras) {
                // Any HTTP failure shows 请求失败 ("request failed").
                BasicActivity.ToastAsist.showShortHandleToast(getContext(), "请求失败");
            }

            @Override
            public void onWrite(AbClientExecutor executor, HttpURLConnection conn) throws IOException, JSONException, IllegalAccessException {

                // The group request body carries only the notice id, the reply text and the apply
                // type.
                ApplyGroupCall applyGroupCall = new ApplyGroupCall(teamData.getId(), reply, applyType);
                RequestEntity rqEntity = new RequestEntity(applyGroupCall);
                executor.doWrite(PojoUtils.toJSONString(rqEntity, JSONReflector.JSONType.OBJECT));
            }
        });
    }

    /**
     * Holds the single text view of a group header, which shows the group's title string.
     */
    static class GroupViewHolder extends BasicViewHolder {
        public TextView mExpandListViewGroup;

        @Override
        public void findViewById(View converView) {
            mExpandListViewGroup = (TextView) converView.findViewById(R.id.expand_list_view_group);
        }
    }

    /**
     * Caches a notice row's portrait, texts and the two action buttons. The buttons must be Button
     * widgets in the child layout for the casts to hold.
     */
    static class ChildViewHolder extends BasicViewHolder {

        public QMImageView mNoticesLogo;
        public TextView mNoticesRemarks;
        public TextView mNoticesReply;
        public TextView mNoticesDate;
        public Button mNoticesAgreed;
        public Button mNoticesRefuse;

        @Override
        public void findViewById(View converView) {
            mNoticesLogo = (QMImageView) converView.findViewById(R.id.notices_logo);
            mNoticesRemarks = (TextView) converView.findViewById(R.id.notices_remarks);
            mNoticesReply = (TextView) converView.findViewById(R.id.notices_reply);
            mNoticesDate = (TextView) converView.findViewById(R.id.notices_date);
            mNoticesAgreed = (Button) converView.findViewById(R.id.notices_agreed);
            mNoticesRefuse = (Button) converView.findViewById(R.id.notices_refuse);
        }
    }
}
