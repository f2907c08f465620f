/*
 * Lists the logged-in user's private message threads in a paged pull-to-refresh list, and lets the
 * user reply to a thread from a text dialog. The base list fragment calls doBackgroundLoad, which
 * builds a search request and posts it with this fragment as listener. The response then arrives
 * in onJSONResponse and is pushed into the adapter made by createListAdapter. A tap opens an input
 * dialog whose text commitChat posts with a listener of its own, so the list is left untouched. A
 * long press opens a one-item menu.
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
import com.galvitra.yuehan.app.adapter.CommonAdapter;
import com.galvitra.yuehan.app.adapter.PrivateMessageAdapter;
import com.galvitra.yuehan.app.fragment.base.BaseRefreshListFragment;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.ChatData;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.app.pojo.response.GetChatResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.QueryStringUtils;
import com.galvitra.yuehan.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrivateMessageFragment extends BaseRefreshListFragment implements AdapterView.OnItemLongClickListener {

    /**
     * Sort order sent with every list request; nothing changes it, so each page is asked for with
     * order 1.
     */
    private int orderBy = 1;

    /**
     * Replaced, not appended to, on each successful response.
     */
    private List<GetChatResult.Data> datas;

    private PrivateMessageAdapter adapter;

    private int userId;

    public static PrivateMessageFragment newInstance() {

        return new PrivateMessageFragment();
    }

    /**
     * Builds one page request from the base class's current page, a fixed size of 20, empty
     * conditions and the chat-list query string.
     */
    private void getList() {

        SearchData data = new SearchData();

        data.setIndex(getCurrentPage());

        data.setOrderBy(orderBy);

        data.setSize(20);

        data.setConditions("");

        // The query text is kept in static state in QueryStringUtils, so this tag must be added
        // before getChatListStrings is read below.
        QueryStringUtils.addQueryData(QueryStringUtils.QueryType.GET_CHAT_LIST, QueryStringUtils.Tag.TYPE,
                String.valueOf(0));

        data.setQueryString(QueryStringUtils.getChatListStrings);

        RequestEntity entity = new RequestEntity(data);

        JsonVolleyHelper request = new JsonVolleyHelper(getActivity());

        request.setUIDataListener(this);

        request.sendPostRequest("http://api.app-server.example/153", PojoUtils.toJSONString(entity, JSONReflector.JSONType
                .OBJECT));
    }

    @Override
    public void onFragmentCreatedView(View rootView, ListView mListView, Bundle savedInstanceState) {

        // obtainLoginUser must return a user here, or this call throws before the list is set up.
        userId = SharedPreferences.getInstance().obtainLoginUser().getUserId();

        datas = new ArrayList<>();

        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));

        final int dividerHeight = Dimens.getInstance().toPixel(1);

        mListView.setDividerHeight(dividerHeight);

        mListView.setOnItemLongClickListener(this);
    }

    @Override
    public void doBackgroundLoad(int page) {

        // The page argument is not used; getList reads getCurrentPage() itself.
        getList();
    }

    @Override
    public void doLoadCache() {

    }

    @Override
    public CommonAdapter createListAdapter() {

        // The reference is kept so that onJSONResponse pushes data into the same adapter that was
        // returned to the base class.
        adapter = new PrivateMessageAdapter(getActivity(), datas, R.layout.item_private_message);

        return adapter;
    }

    @Override
    public void onJSONResponse(JSONObject data) {

        GetChatResult result = GsonParser.getInstance().parse(data, GetChatResult.class);

        Basis basis = result.getBasis();

        // Status 1 loads the data and status 0 reports the server message through onErrorHappened;
        // any other status leaves the list as it is.
        switch (basis.getStatus()) {

            case 1:

                // When ListUtils reports no data, a fresh empty list is passed instead of the
                // server's value, so the adapter gets a non-null list together with the current
                // page index.
                if (!ListUtils.isEmpty(result.getData())) {

                    datas = result.getData();

                    adapter.dataChanged(getCurrentPage(), datas);
                } else {

                    datas = new ArrayList<>();

                    adapter.dataChanged(getCurrentPage(), datas);
                }
                break;

            case 0:

                onErrorHappened(basis.getStatus(), basis.getMsg());

                break;
        }
    }

    @Override
    public void onCorrectItemClicked(AdapterView parent, View view, int position, long id) {

        // The tapped row's from-user id becomes the reply target. The item is read from the
        // parent's adapter and cast to GetChatResult.Data, which matches the adapter built in
        // createListAdapter.
        final int replyUserId = ((GetChatResult.Data) parent.getAdapter().getItem(position)).getFromUserId();

        // Input is limited to 1 to 140 characters. The callback dismisses the dialog before
        // sending, so it closes whether or not the request later succeeds.
        new MaterialDialog.Builder(getActivity())
                .title("私信")
                .theme(Theme.LIGHT)
                .inputRangeRes(1, 140, R.color.text_color_primary)
                .input("", null, new MaterialDialog.InputCallback() {

                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                        dialog.dismiss();

                        commitChat(replyUserId, input.toString());
                    }
                })
                .build()
                .show();

    }

    /**
     * Posts the reply text for the given user. The result is shown only as a toast and the message
     * list is not reloaded.
     */
    private void commitChat(int replyUserId, String input) {

        ChatData data = new ChatData(replyUserId, input);

        RequestEntity entity = new RequestEntity(data);

        JsonVolleyHelper helper = new JsonVolleyHelper(getActivity());

        helper.setUIDataListener(new UIDataListener() {

            @Override
            public void onDataChanged(JSONObject response) {

                BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);

                Basis basis = result.getBasis();

                switch (basis.getStatus()) {

                    case 1:

                        ToastUtils.displayMidToast(getActivity(), "回复成功");

                        break;

                    case 0:

                        // Inside this anonymous listener the unqualified call resolves to the
                        // listener's own onErrorHappened below, so the server message becomes a
                        // toast instead of going to the fragment.
                        onErrorHappened(basis.getStatus(), basis.getMsg());

                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {

                ToastUtils.displayMidToast(getActivity(), errorMsg);
            }
        });

        helper.sendPostRequest("http://api.app-server.example/152", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
    }


    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

        new MaterialDialog.Builder(getActivity())
                .theme(Theme.LIGHT)
                .items(new CharSequence[]{"删除"})
                .itemsCallback(new MaterialDialog.ListCallback() {

                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                        dialog.dismiss();

                        ToastUtils.displayMidToast(getActivity(),"删除私信");
                    }
                })
                .build()
                .show();


        // Returning true marks the long press as handled, so the list does not also report a
        // regular item click for it.
        return true;
    }
}
