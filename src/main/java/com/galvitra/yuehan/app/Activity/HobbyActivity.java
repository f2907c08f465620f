/*
 * Lists the sports from YHanHelper.getSports, with each row showing the sport's icon and name. The
 * extra_type read at start decides both whether the complete menu is visible and how a row tap is
 * handled. In publish mode the tap result carries the sport's id, its name and the sport object
 * itself. In the other mode the chosen list leaves only through the complete menu.
 */
package com.galvitra.yuehan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.YHanHelper;
import com.galvitra.yuehan.app.pojo.response.Sport;
import com.alvotro.quickmode.app.QModelHelper;
import com.alvotro.quickmode.app.activity.ActivityScenes;
import com.alvotro.quickmode.app.effect.SwitchLayoutAnimation;
import com.alvotro.quickmode.app.fragment.BasicListViewAdapter;
import com.alvotro.quickmode.device.Dimens;
import com.alvotro.quickmode.holder.BasicViewHolder;
import com.alvotro.quickmode.widget.view.QMImageView;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TopMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks sports. With extra_type 110, one tap returns that sport at once. Otherwise taps toggle
 * sports in and out of mChosenSports, and the complete menu returns the list under "sports".
 */
public class HobbyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Sports picked in multi-select mode, kept in tap order and returned under "sports".
     */
    private ArrayList<Sport> mChosenSports = new ArrayList<>();
    /**
     * Read once from extra_type, defaulting to 0 when the extra is absent, which selects the
     * multi-select mode.
     */
    private int extraType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_filter_layout);
        initActivity();
    }


    @Override
    protected void initActivity() {
        extraType = getIntent().getIntExtra("extra_type", 0);
        List<Sport> mSports = YHanHelper.getSports();
        ActionBar mActionBar = getNavigationLayout().getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayHomeAsTitle(R.string.yh_filter_page_title, Dimens.getInstance().toPixel(20));
        TopMenu complete = new TopMenu(this);
        complete.menuText(R.string.yh_complete_menu_txt, Dimens.getInstance().toPixel(16));
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns whatever has been chosen, which is an empty list if nothing was tapped.
                Intent data = new Intent();
                data.putExtra("sports", mChosenSports);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // type 110: pick a single sport, no multi-select "complete" menu
        if (extraType == EXTRA_TYPE_PUBLISH) {
            complete.setVisibility(View.GONE);
        } else {
            complete.setVisibility(View.VISIBLE);
        }

        // The menu is added in both modes; only its visibility differs.
        mActionBar.addMenu(complete, ActionBar.Module.RIGHT);

        ListView mFilterSportListView = (ListView) findViewById(R.id.filter_list);
        FilterListAdapter mFilterListAdapter = new FilterListAdapter(this, R.layout.yh_filter_list_item);
        mFilterSportListView.setAdapter(mFilterListAdapter);
        // Every sport from the helper is shown at once, with no paging or filtering here.
        mFilterListAdapter.refreshData(1, mSports, null);
        mFilterSportListView.setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's own adapter, so the position maps directly to a sport.
        Sport sport = (Sport) parent.getAdapter().getItem(position);
        if (extraType == EXTRA_TYPE_PUBLISH) {
            int sportId = sport.getId();
            String sportName = sport.getName();

            // The result carries the sport three ways, as its id, its name and the object cast to
            // Parcelable, so callers can read whichever they need. The screen then closes with a
            // right-to-left slide.
            ActivityScenes data = QModelHelper.getActivityScenes(this);
            data.putExtra("sport_id", sportId);
            data.putExtra("sport_name", sportName);
            data.putExtra("sport", (Parcelable) sport);
            setResult(RESULT_OK, data);
            data.sceneToFinish(SwitchLayoutAnimation.SlideDirection.RIGHT_TO_LEFT);
        } else {
            // Whether a sport is chosen is read from the check mark's visibility on the tapped
            // row, and mChosenSports follows it. Showing the mark adds the sport; hiding it removes
            // the sport.
            FilterListAdapter.ViewHolder viewHolder = (FilterListAdapter.ViewHolder) view.getTag();
            if (viewHolder.mFilterChoose.getVisibility() == View.GONE) {
                viewHolder.mFilterChoose.setVisibility(View.VISIBLE);
                mChosenSports.add(sport);
            } else {
                viewHolder.mFilterChoose.setVisibility(View.GONE);
                mChosenSports.remove(sport);
            }
        }

    }

    class FilterListAdapter extends BasicListViewAdapter<Sport> {

        public FilterListAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public BasicViewHolder onLoadHolder() {
            return new ViewHolder();
        }

        /**
         * Binds the icon, loaded from the sport's URL, and the name. The check mark's visibility
         * is changed only by onItemClick.
         */
        @Override
        public void onLoadInflaterData(View convertView, BasicViewHolder holder, Sport data, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mFilterSportIcon.setFromURLImage(data.getIcon());
            viewHolder.mFilterSportName.setText(data.getName());
        }

        /**
         * Holder kept as the row view's tag, which onItemClick reads to reach the check mark.
         */
        class ViewHolder extends BasicViewHolder {
            private QMImageView mFilterSportIcon;
            private TextView mFilterSportName;
            private ImageView mFilterChoose;

            @Override
            public void findViewById(View convertView) {
                mFilterSportIcon = (QMImageView) convertView.findViewById(R.id.filter_sport_icon);
                mFilterSportName = (TextView) convertView.findViewById(R.id.filter_sport_name);
                mFilterChoose = (ImageView) convertView.findViewById(R.id.filter_choose);
            }
        }
    }


}
