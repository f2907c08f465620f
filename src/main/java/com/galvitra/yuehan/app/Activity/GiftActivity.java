/*
 * Lists gifts for a post and shows the user's sweat-bean balance. onCreate reads postId from the
 * intent, which is -1 when the extra is missing, and creates an empty list. initView binds that
 * list to a GiftAdapter, and initData then sends a single POST for the first page. The response
 * listener parses the JSON into GiftResult. On status 1 it writes the bean count into the header
 * text and hands the new list and beans to the adapter.
 */
package com.galvitra.yuehan.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitra.quickmodel.utils.ListUtils;
import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.Activity.base.BaseActivity;
import com.galvitra.yuehan.app.adapter.GiftAdapter;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.SearchData;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.GiftResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GiftActivity extends BaseActivity {

    private List<GiftResult.Data> datas;

    private GiftResult.SweatBeans beans;

    private GiftAdapter adapter;

    private TextView tvBeanCount;

    private ListView listView;

    private int postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);

        Intent intent = getIntent();
        postId = intent.getIntExtra("postId", -1);

        // Must exist before initView, because the adapter is built around this list; it stays
        // empty until the response arrives.
        datas = new ArrayList<GiftResult.Data>();

        setupToolbar();
        initView();
        initData();
    }

    @Override
    public void initView() {
        tvBeanCount = (TextView) findViewById(R.id.tv_gift_bean_count);
        listView = (ListView) findViewById(R.id.listview);

        adapter = new GiftAdapter(this, datas, R.layout.item_gift, beans, postId);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        SearchData searchData = new SearchData();
        // Always requests page 1 with 30 items and order 0; no later page is ever requested.
        searchData.setIndex(1);
        searchData.setSize(30);
        searchData.setOrderBy(0);

        RequestEntity requestEntity = new RequestEntity(searchData);

        JsonVolleyHelper mJsonVolleyHelper = new JsonVolleyHelper(this);

        mJsonVolleyHelper.setUIDataListener(new UIDataListener() {
            @Override
            public void onDataChanged(JSONObject response) {
                GiftResult result = GsonParser.getInstance().parse(response, GiftResult.class);

                Basis basis = result.getBasis();
                // Status 0 goes to onErrorHappened with the server message, and status 1 updates
                // the screen. Any other status is ignored.
                switch (basis.getStatus()) {
                    case 0:
                        onErrorHappened(basis.getStatus(), basis.getMsg());
                        break;

                    case 1:
                        // Concatenating with "" turns the count into a String, so setText shows
                        // the value itself.
                        tvBeanCount.setText(result.getSweatBeans().getSweatBeans()+"");
                        // An empty data list leaves the adapter's earlier rows in place, although
                        // the bean count above has already been updated.
                        if (!ListUtils.isEmpty(result.getData())) {
                            datas = result.getData();
                            adapter.dataChanged(datas, result.getSweatBeans());
                        }

                        break;
                }
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMsg) {

            }
        });

        // The body is the RequestEntity wrapping searchData, serialized by PojoUtils as a JSON
        // object.
        mJsonVolleyHelper.sendPostRequest("http://api.sample-app.example/306",
                PojoUtils.toJSONString(requestEntity, JSONReflector.JSONType.OBJECT));
    }

    @Override
    public void setupToolbar() {

        setCenterTitle("礼物");
        setShowHomeAsUp(new NavigationClickedListener() {
            @Override
            public void onNavigationClicked(View view) {
                finish();
            }
        });
    }

}
