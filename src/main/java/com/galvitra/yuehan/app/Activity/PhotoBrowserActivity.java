/*
 * Pages full-screen through image paths passed in the Intent, with a back button, an index label
 * and a delete button shown only when the caller asks for it. onCreate reads the paths, the start
 * position and the delete flag before initView builds the adapter, so initView depends on that
 * order. A page listener keeps position equal to the shown page. deletePic removes that entry from
 * both paths and AlbumBitmaps.tempSelectBitmap, then refreshes the adapter and the label.
 */
package com.galvitra.yuehan.app.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.adapter.PhotoBrowserAdapter;
import com.galvitra.yuehan.app.pojo.entity.AlbumBitmaps;
import com.galvitra.yuehan.widget.BrowserViewPager;

import java.util.List;

/**
 * 图片浏览界面
 */
public class PhotoBrowserActivity extends AppCompatActivity implements View.OnClickListener {

    private PhotoBrowserAdapter adapter;
    private BrowserViewPager viewpager;
    private ImageButton btnBack;
    // 当前位置
    private int position;
    private TextView tvIndex;
    private Button btnDel;
    // 是否显示删除按钮
    private boolean isShowDelBtn;
    // 数据路径
    private List<String> paths;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_photo_album_browser);
        // Must be non-null, because initView calls paths.size() right away.
        paths = getIntent().getStringArrayListExtra("paths");
        position = getIntent().getIntExtra("position", -1);
        isShowDelBtn = getIntent().getBooleanExtra("showDel", false);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.back_btn);
        tvIndex = (TextView) findViewById(R.id.index);
        btnBack.setOnClickListener(this);
        btnDel = (Button) findViewById(R.id.btn_delete);
        btnDel.setOnClickListener(this);
        // Hidden with GONE, so the button also takes up no layout space.
        if (isShowDelBtn) {
            btnDel.setVisibility(View.VISIBLE);
        } else {
            btnDel.setVisibility(View.GONE);
        }

        viewpager = (BrowserViewPager) findViewById(R.id.album_page);

        adapter = new PhotoBrowserAdapter(this, paths);
        viewpager.setAdapter(adapter);
        setIndex(position, paths.size());
        viewpager.setCurrentItem(position);
        viewpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Qualified with the outer class because the parameter hides the field; deletePic
                // removes at this field's index.
                PhotoBrowserActivity.this.position = position;
                setIndex(position, paths.size());
            }
        });
    }

    private void setIndex(int position, int size) {
        // Shows a 1-based index: position 0 of 5 paths reads "1/5".
        tvIndex.setText((position + 1) + "" + "/" + size);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        case R.id.btn_delete:
            deletePic();
            break;
        default:
            break;
        }
    }

    private void deletePic() {
        if (paths.isEmpty()) {
            return;
        }
        // paths and AlbumBitmaps.tempSelectBitmap are removed at the same index, so the two lists
        // must stay index-aligned; both go before the pager moves (and resets position).
        paths.remove(position);
        AlbumBitmaps.tempSelectBitmap.remove(position);
        adapter.dataChanged(paths);
        // position stays the same after removal, so the label names the item that slid into that
        // slot. Example: deleting index 2 of 5 shows "3/4".
        setIndex(position, paths.size());
    }
}
