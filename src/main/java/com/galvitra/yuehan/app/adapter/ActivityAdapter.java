/*
 * Fills activity list rows with the first image, the title in the time view, and a like count
 * whose icon shows whether the current user has liked the activity. Tapping the count posts a like
 * request when a login token exists. On a status-1 reply the cached item's count and flag are
 * flipped and the list is redrawn. Without a token, a dialog offers to open the login dialog.
 */
package com.galvitra.yuehan.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotro.quickmode.utils.reflect.JSONReflector;
import com.galvitra.quickmodel.volley.JsonVolleyHelper;
import com.galvitra.quickmodel.volley.UIDataListener;
import com.galvitra.quickmodel.widget.dialog.DialogAction;
import com.galvitra.quickmodel.widget.dialog.MaterialDialog;
import com.galvitra.quickmodel.widget.dialog.Theme;
import com.galvitra.yuehan.R;
import com.galvitra.yuehan.app.fragment.LoginDialog;
import com.galvitra.yuehan.app.pojo.entity.RequestEntity;
import com.galvitra.yuehan.app.pojo.request.PraiseData;
import com.galvitra.yuehan.app.pojo.response.ActivityResult;
import com.galvitra.yuehan.app.pojo.response.Basis;
import com.galvitra.yuehan.app.pojo.response.BasisResult;
import com.galvitra.yuehan.utils.GsonParser;
import com.galvitra.yuehan.utils.PojoUtils;
import com.galvitra.yuehan.utils.SharedPreferences;
import com.galvitra.yuehan.utils.photo.UniversalImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动界面，数据填充
 */
public class ActivityAdapter extends CommonAdapter<ActivityResult.Data> {
	private static final int TYPE = 1;

	/**
	 * These private fields are set by initImageLoader from the constructor, and they are the ones
	 * convert uses within this class.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ActivityAdapter(Context context,
			List<ActivityResult.Data> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		initImageLoader();
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		options = UniversalImageLoaderHelper.getInstance()
				.initDisplayImageLoaderOptions();
	}

	@Override
	public void convert(ViewHolder holder,final ActivityResult.Data item,final int position) {
		ImageView ivImage = holder.getView(R.id.iv_item_activity);
		String imgUrl = item.getImages();
		// Images arrive as one string. When it holds a comma only the first part is shown, so
		// "a.jpg,b.jpg" displays a.jpg; otherwise the whole string is passed as is.
		if(!TextUtils.isEmpty(imgUrl) && imgUrl.contains(",")){
			String[] temps = imgUrl.split(",");
			List<String> urls = Arrays.asList(temps);
			imageLoader.displayImage(urls.get(0), ivImage, options);
		} else {
			imageLoader.displayImage(imgUrl, ivImage, options);
		}

		TextView tvTitle = holder.getView(R.id.tv_item_activity_title);
		// The title and address views are hidden, and the item's title goes into the time view
		// instead.
		tvTitle.setVisibility(View.GONE);
		holder.setText(R.id.tv_item_activity_time, item.getTitle());
		TextView tvAddress = holder.getView(R.id.tv_item_activity_address);
		tvAddress.setText(item.getAddr());
		tvAddress.setVisibility(View.GONE);
		TextView tvLike = holder.getView(R.id.tv_item_activity_like);
		tvLike.setText(item.getPraise()+"");
		// isPraise 1 selects the red icon; any other value shows the light one.
		if(item.getIsPraise() == 1){
			tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_red,0,0,0);
		}else {
			tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_light,0,0,0);
		}

		tvLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String token = SharedPreferences.getInstance().obtainLoginUser().getToken();
				if(!TextUtils.isEmpty(token)){
					// The request carries 1 and the activity id, wrapped in a RequestEntity and
					// serialized as a JSON object for the POST below.
					PraiseData praiseData = new PraiseData(1, item.getId());
					RequestEntity entity = new RequestEntity(praiseData);

					JsonVolleyHelper helper = new JsonVolleyHelper(getmContext());
					helper.setUIDataListener(new UIDataListener() {
						@Override
						public void onDataChanged(JSONObject response) {
							BasisResult result = GsonParser.getInstance().parse(response, BasisResult.class);
							Basis basis = result.getBasis();
							switch (basis.getStatus()) {
								case 1:
									// The toggle works from the cached isPraise, not from the
									// reply, at the position captured at bind time: praise 5 with
									// isPraise 0 becomes 6 and 1, and a second tap returns it to 5
									// and 0.
									int praise = getDatas().get(position).getPraise();
									int up = getDatas().get(position).getIsPraise();
									if (up == 0) {
										getDatas().get(position).setPraise(praise + 1);
										getDatas().get(position).setIsPraise(1);
									} else {
										getDatas().get(position).setPraise(praise - 1);
										getDatas().get(position).setIsPraise(0);
									}
									// Redrawing rebinds the row so the new count and icon appear.
									notifyDataSetChanged();
									break;
								default:
									break;
							}
						}

						@Override
						public void onErrorHappened(int errorCode, String errorMsg) {
						}
					});
					helper.sendPostRequest("http://api.sportsapp.example/147", PojoUtils.toJSONString(entity, JSONReflector.JSONType.OBJECT));
				}else{

					// The positive button opens the login dialog, which casts the adapter context
					// to AppCompatActivity, so the context must be one.
					new MaterialDialog.Builder(getmContext()).content("请先登录").theme(Theme.LIGHT)
							.positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							LoginDialog.show((AppCompatActivity)getmContext());
						}
					}).build().show();
				}
			}
		});
	}
}
