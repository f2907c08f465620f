package com.galvitra.quickmodel.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List Fragment Listener.
 */
public interface IFragmentRefreshListViewListener {

    /**
     * On pre load refresh list.
     *
     * @param resourceView the resource view
     * @param listView     the list view
     */
    void onPreLoadRefreshList(View resourceView, ListView listView);

    /**
     * Create list adapter list adapter.
     *
     * @return the list adapter
     */
    ListAdapter createListAdapter();

    /**
     * On load refresh list.
     *
     * @param listView    the list view
     * @param baseAdapter the base adapter
     */
    void onLoadRefreshList(ListView listView, ListAdapter baseAdapter);


    /**
     * On json response.
     *
     * @param jsonObject the json object
     * @throws JSONException          the json exception
     * @throws IllegalAccessException the illegal access exception
     */
    public void onJSONResponse(JSONObject jsonObject) throws JSONException, IllegalAccessException;


    public Class getType();


    /**
     * On pull down refresh.
     *
     * @param page the page
     */
    void onPullDownRefresh(int page);

    /**
     * On pull up to refresh.
     *
     * @param page the page
     */
    void onPullUpToRefresh(int page);


    /**
     * Receives every list item click with its arguments passed through unchanged. With a
     * BasicListViewAdapter, id equals position.
     */
    void onCorrectItemClicked(AdapterView<?> adapterView, View view, int position, long id);
}
