/*
 * Lets the user pick up to four images for a post, shown in a grid backed by the static list
 * AlbumBitmaps.tempSelectBitmap, plus an extra tile while there is room. The popup view inflated
 * in init has camera, album and cancel buttons, all routed to onClick. callCamera records
 * cameraPhotoPath before launching the camera, and onActivityResult (request code 1) decodes that
 * file and appends it to the shared list. onCreate restores the path before initActivity runs, and
 * onDestroy empties the shared list. saveThumbnail writes a small copy into tempDir, and publish
 * hands path data to ActivityApi through a callback.
 */
package com.galvitra.yuehan.app.activity.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.galvitra.yuehan.R;
import com.galvitra.yuehan.api.ActivityApi;
import com.galvitra.yuehan.app.activity.BaseActivity;
import com.galvitra.yuehan.app.pojo.entity.AlbumBitmaps;
import com.galvitra.yuehan.app.pojo.entity.ImageItem;
import com.galvitra.yuehan.utils.photo.ActivityStack;
import com.galvitra.yuehan.utils.photo.AppInitializer;
import com.alvotro.quickmode.app.ActivityNavigator;
import com.alvotro.quickmode.app.activity.ActivityController;
import com.alvotro.quickmode.app.anim.ActivityAnimation;
import com.alvotro.quickmode.common.DimensionHelper;
import com.alvotro.quickmode.common.FileHelper;
import com.alvotro.quickmode.utils.image.BitmapHelper;
import com.alvotro.quickmode.utils.image.camera.CameraHelper;
import com.alvotro.quickmode.utils.log.Logger;
import com.alvotro.quickmode.widget.view.LimitedEditText;
import com.alvotro.quickmode.widget.view.navigation.bar.ActionBar;
import com.alvotro.quickmode.widget.view.navigation.bar.menu.TextMenu;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class PhotoMainActivity extends BaseActivity implements View.OnClickListener
{
	public static final String EXTRA_OUTPUT = "cutout";
	/**
	 * Static and public, so every instance shares it; initActivity overwrites it with the
	 * add-picture icon each time the screen is built.
	 */
	public static Bitmap bitmap;
	View popupView;
	private PhotoAdapter photoAdapter;
	ActivityController helper;
	LimitedEditText thinkingEdit;
	private Bitmap cutoutBitmap = null;
	/**
	 * Both callCamera and saveThumbnail build their file paths under this directory.
	 */
	private String tempDir = FileHelper.Directory.SDCARD_DIRECTORY.getPath() + "YHan/tmp/";
	/**
	 * Set before the camera starts and read when the result arrives; it is kept in the saved state
	 * so it survives the activity being recreated while the camera is in front.
	 */
	private String cameraPhotoPath;
	/**
	 * Caps camera additions in onActivityResult and the number of tiles the adapter reports.
	 */
	int maxCount = 4;
	String content = "";
	String[] imagePaths;

	void publish(String strImagePaths)
	{
		ActivityApi.publishPhoto(this, new PublishPhotoCallback(this, strImagePaths));
	}

	/**
	 * Decodes the bounds only to read the MIME type, then samples the image to about 150x150.
	 * Returns null only on FileNotFoundException; otherwise it returns the built path whether or
	 * not createFile reported success.
	 */
	protected String saveThumbnail(String imagePath)
	{
		String path = null;
		BitmapFactory.Options options = BitmapHelper.decodeOptions(imagePath);
		Bitmap bitmap = BitmapHelper.decodeSampled(imagePath, 150, 150, Bitmap.Config.ARGB_8888);
		String mimeType = options.outMimeType;
		FileOutputStream fileOutputStream = null;
		try
		{
			// the created file and the written path share one random name
			String fileName = "yh_image_" + (Math.random() + 1) * 10 + ".jpg";
			path = tempDir + fileName;
			boolean isCreated = FileHelper.createFile(tempDir, fileName);
			Logger.log("isCreated:" + isCreated);
			if (isCreated)
			{
				fileOutputStream = new FileOutputStream(new File(path));
				// PNG sources stay PNG and everything else becomes JPEG, both at quality 100.
				bitmap.compress(mimeType.equals("image/png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (fileOutputStream != null)
			{
				try
				{
					fileOutputStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return path;
	}

	@Override
	protected void initActivity()
	{
		setContentView(R.layout.activity_selectimg);
		AppInitializer.init(this);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
		ActivityStack.activityList.add(this);
		thinkingEdit = (LimitedEditText) findViewById(R.id.p_edit_thinking);
		helper = ActivityNavigator.controllerOf(this);
		getNavigationLayout().getActionBar().setTitle("发布随拍", DimensionHelper.getInstance().toPixels(20f));
		TextMenu menu = new TextMenu(this);
		menu.setLabel(R.string.yh_complete_menu_txt, DimensionHelper.getInstance().toPixels(16f));
		getNavigationLayout().getActionBar().addMenu(menu, ActionBar.Position.RIGHT);
		menu.setOnClickListener(new CompleteMenuClickListener(this));
		// Runs last because it looks up the grid in the layout set above.
		init();
	}

	public void callAlbum()
	{
		// Request code 2 has no case in onActivityResult, but the adapter refresh at the end of
		// that method still runs when this screen returns.
		ActivityNavigator.create(PhotoMainActivity.this, AlbumActivity.class).start(2, ActivityAnimation.Direction.LEFT_TO_RIGHT, false);
	}

	public void callCamera()
	{
		// Uses the same random naming as saveThumbnail; the camera writes its output to this file
		// URI.
		cameraPhotoPath = tempDir + "yh_image_" + (Math.random() + 1) * 10 + ".jpg";
		CameraHelper.getInstance().takePicture(this, 1, Uri.fromFile(new File(cameraPhotoPath)));
	}

	public void deleteTempFile(String strPath)
	{
		File file = new File(strPath);
		if (file != null && file.exists())
			file.delete();
	}

	public void init()
	{
		popupView = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		Button takeCamera = (Button) popupView.findViewById(R.id.item_popupwindows_camera);
		Button callAlbum = (Button) popupView.findViewById(R.id.item_popupwindows_Photo);
		Button cancelBtn = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);
		takeCamera.setOnClickListener(this);
		callAlbum.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		GridView noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		photoAdapter = new PhotoAdapter(this);
		noScrollgridview.setAdapter(photoAdapter);
		noScrollgridview.setOnItemClickListener(new GridItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 1:
				// Adds the photo only if the user confirmed and the list is below the cap: with
				// three images the fourth is added, with four the new photo is ignored.
				if (AlbumBitmaps.tempSelectBitmap.size() < maxCount && resultCode == RESULT_OK)
				{
					// Keeps a 240x240-sampled bitmap for the grid and the full-size file path
					// alongside it.
					Bitmap bm = BitmapHelper.decodeSampled(cameraPhotoPath, 240, 240, Bitmap.Config.ARGB_8888);
					ImageItem selectedImage = new ImageItem();
					selectedImage.setBitmap(bm);
					selectedImage.setImagePath(cameraPhotoPath);
					AlbumBitmaps.tempSelectBitmap.add(selectedImage);
				}
				break;
		}
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.item_popupwindows_camera:
				callCamera();
				break;
			case R.id.item_popupwindows_Photo:
				callAlbum();
				break;
			case R.id.item_popupwindows_cancel:
				break;
		}
		// Runs for every button, cancel included, so the popup always closes.
		getNavigationLayout().hidePopup();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restored before initActivity so a camera result delivered after recreation still finds
		// its file.
		if (savedInstanceState != null)
			cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
		initActivity();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Empties the static list so the next instance starts with no selection.
		AlbumBitmaps.tempSelectBitmap.clear();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outState != null)
		{
			outState.putParcelable(EXTRA_OUTPUT, cutoutBitmap);
			// Saved so onCreate can restore it after the activity is recreated.
			outState.putString("cameraPhotoPath", cameraPhotoPath);
		}
	}

	@SuppressLint("HandlerLeak")
	public class PhotoAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private boolean shape;

		public PhotoAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			// With n images below the cap it reports n+1 tiles, the last being the add tile; for
			// example, 2 images give 3. At 4 images it reports exactly 4, so no add tile appears.
			return (AlbumBitmaps.tempSelectBitmap.size() == maxCount) ? maxCount : AlbumBitmaps.tempSelectBitmap.size() + 1;
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public boolean isShape()
		{
			return shape;
		}

		public void setShape(boolean shape)
		{
			this.shape = shape;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// The position just past the last image is the add tile, decoded fresh from resources
			// each time.
			if (position == AlbumBitmaps.tempSelectBitmap.size())
			{
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
				if (position == maxCount)
				{
					holder.image.setVisibility(View.GONE);
				}
			}
			else
			{
				// Every other position shows the bitmap stored in the shared list at the same
				// index.
				holder.image.setImageBitmap(AlbumBitmaps.tempSelectBitmap.get(position).getBitmap());
			}
			return convertView;
		}

		/**
		 * Stored as the row view's tag so recycled rows reuse the ImageView without searching the
		 * layout again.
		 */
		public class ViewHolder
		{
			public ImageView image;
		}
	}
}
