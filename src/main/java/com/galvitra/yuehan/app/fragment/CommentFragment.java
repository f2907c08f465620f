/*
 * Shows a pull-to-refresh list of comments that is loaded page by page from a fixed comments
 * query, with no cached copy. A tap on a comment opens an input dialog, and commitChat posts the
 * text as a reply to that comment. commitChat uses its own response listener, so reply results
 * show as toasts and never reach onJSONResponse or change the list. A long press shows a one-item
 * menu and uses up the press.
 */
package com.galvitra.yuehan.app.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvotro.quickmode.device.Dimens;
import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.app.activity.toast.ToastUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.adapter.CommentListAdapter;
import com.galvitra.yuehan.app.adapter.CommonAdapter;
import com.galvitra.yuehan.app.fragment.base.BaseRefreshListFragment;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.CommentData;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.CommentListResult;
import com.galvitra.yuehan.app.pojo.response.CommentSubmitResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentFragment extends BaseRefreshListFragment implements
        AdapterView.OnItemLongClickListener {

    private List<CommentListResult.Data> datas;
    private CommentListAdapter adapter;
    private int userId;
    /**
     * Sort order sent with each list request; it stays 1 in this fragment.
     */
    private int orderBy = 1;

    public CommentFragment() {

    }

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    private void getCommentList() {
        SearchData data = new SearchData();
        data.setIndex(getCurrentPage());
        data.setOrderBy(orderBy);
        data.setSize(20);
        data.setConditions("");
        data.setQueryString(QueryStringUtils.commentsQueryStrings);
        RequestEntity entity = new RequestEntity(data);

        JsonVolleyHelper request = new JsonVolleyHelper(getActivity());
        request.setUIDataListener(this);
        request.sendPostRequest("http://api.app.example/157",
                PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void onFragmentCreatedView(View rootView, ListView mListView, Bundle savedInstanceState) {
        // Needs a logged-in user in SharedPreferences when the view is created.
        userId = SharedPreferences.getInstance().obtainLoginUser().getUserId();

        datas = new ArrayList<>();

        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        // A thin 1-unit divider in the theme's divider colour, converted to pixels by Dimens.
        int dividerHeight = Dimens.getInstance().toPixel(1);
        mListView.setDividerHeight(dividerHeight);

        mListView.setOnItemLongClickListener(this);
    }

    @Override
    public void doBackgroundLoad(int page) {
        // Ignores page; getCommentList reads getCurrentPage, orderBy and a fixed size of 20.
        getCommentList();
    }

    @Override
    public void doLoadCache() {

    }

    @Override
    public CommonAdapter createListAdapter() {
        adapter = new CommentListAdapter(getActivity(), datas, R.layout.item_comment);
        return adapter;
    }

    @Override
    public void onJSONResponse(JSONObject data) {
        CommentListResult result = GsonParser.getInstance().parse(data, CommentListResult.class);
        Basis basis = result.getBasis();
        // Only status 1 is handled. An empty first page clears the shown list; errors and empty
        // later pages leave it unchanged.
        switch (basis.getStatus()) {
            case 1:
                if (!ListUtils.isEmpty(result.getData())) {
                    datas = result.getData();
                    adapter.dataChanged(getCurrentPage(), datas);
                } else {
                    datas = new ArrayList<>();
                    adapter.dataChanged(getCurrentPage(), datas);
                }

                break;
        }
    }

    @Override
    public void onCorrectItemClicked(AdapterView parent, View view, int position, long id) {
        // Five fields of the tapped comment are read through the list's adapter and kept final so
        // the dialog callback can use them after this method returns.
        final int replyUserId = ((CommentListResult.Data) parent.getAdapter().getItem(position))
                .getRUserId();
        final int postId = ((CommentListResult.Data) parent.getAdapter().getItem(position)).getFkID();
        final int commentId = ((CommentListResult.Data) parent.getAdapter().getItem(position)).getId();
        final String nickName = ((CommentListResult.Data) parent.getAdapter().getItem(position))
                .getRUserName();
        final int type = ((CommentListResult.Data) parent.getAdapter().getItem(position)).getType();

        // The reply input must be 1 to 140 characters long before it can be submitted.
        new MaterialDialog.Builder(getActivity()).title("回复评论").theme(Theme.LIGHT)
                .inputRangeRes(1, 140, R.color.text_color_primary)
                .input("", null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // The dialog is closed before the reply request is sent.
                        dialog.dismiss();
                        commitChat(replyUserId, postId, commentId, nickName, type,
                                input.toString());
                    }
                }).build()
                .show();
    }

    /**
     * Builds the reply: type and post id come from the original comment, Reply is the replied-to
     * user, NickName2 that user's name and ParentId the comment being answered.
     */
    private void commitChat(int replyUserId, int postId, int commentId, String nickName, int type, String text) {
        CommentData data = new CommentData();
        data.setType(type);
        data.setFkID(postId);
        data.setContent(text);
        data.setReply(replyUserId);
        data.setNickName2(nickName);
        data.setParentId(commentId);

        RequestEntity entity = new RequestEntity(data);
        JsonVolleyHelper request = new JsonVolleyHelper(getActivity());
        // Inside this listener the unqualified onErrorHappened call at status 0 goes to the
        // listener's own method, so a rejected reply shows the failure toast too.
        request.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                CommentSubmitResult result = GsonParser.getInstance().parse(response,
                        CommentSubmitResult.class);
                Basis basis = result.getBasis();
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;
                    case 1:
                        ToastUtils.displayMidToast(getActivity(), "回复评论成功");
                        // On success a second toast shows the first level message, so the response
                        // must contain at least one level entry.
                        ToastUtils.displayMidToast(getActivity(), result.getLevel().get(0).getMsg());
                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {
                ToastUtils.displayMidToast(getActivity(), "回复评论失败");
            }
        });
        request.sendPostRequest("http://api.app.example/148",
                PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The single menu entry only closes the dialog and shows a toast.
        new MaterialDialog.Builder(getActivity())
                .theme(Theme.LIGHT)
                .items(new CharSequence[]{"删除"})
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which,
                                            CharSequence text) {
                        dialog.dismiss();
                        ToastUtils.displayMidToast(getActivity(), "删除");
                    }
                }).build().show();
        // Returns true, so the long press is consumed and no item click follows.
        return true;
    }
}
