/*
 * Queries MediaStore once in initViews for image file paths, newest first, and shows them in a
 * grid where selected cells are dimmed. Taps toggle a path in selectedPaths up to maxCount, then
 * refresh the grid and the confirm view's counter. The confirm view returns the selection as
 * PhotoModel objects; with nothing selected it just finishes. initViews uses the @FindView fields,
 * so they must be filled by then.
 */
package cn.zy.photo.ui;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zy.R;
import cn.zy.base.ZYActivity;
import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.photo.model.PhotoModel;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图库选图：列出设备上的图片(新的在前)，点选最多key_max_photo_count张，
 * 确定后以结果码0x70返回，key_photos为所选的PhotoModel列表。
 */
@SetContentView(R.layout.ac_photo_selector)
public class PhotoSelectorAc extends ZYActivity implements AdapterView.OnItemClickListener {

	/**
	 * Maximum selection count; 1 when the caller leaves it out.
	 */
	public static final String KEY_MAX_PHOTO_COUNT = "key_max_photo_count";
	public static final String KEY_PHOTOS = "key_photos";
	/**
	 * Passed to setResult as the resultCode instead of RESULT_OK, so callers must compare against
	 * this value.
	 */
	public static final int RESULT_PHOTOS = 0x70;

	@FindView
	private GridView gv_photos;
	@FindView
	private TextView tv_sure;

	/**
	 * Indexed by grid position; the adapter and onItemClick both read it.
	 */
	private final ArrayList<String> paths = new ArrayList<>();
	/**
	 * Kept in tap order, which becomes the order of the returned list.
	 */
	private final ArrayList<String> selectedPaths = new ArrayList<>();
	private int maxCount;
	private PhotoAdapter adapter;

	@Override
	protected void initViews() {
		maxCount = getIntent().getIntExtra(KEY_MAX_PHOTO_COUNT, 1);
		loadPhotos();
		adapter = new PhotoAdapter();
		gv_photos.setAdapter(adapter);
		gv_photos.setOnItemClickListener(this);
		setViewsClick(tv_sure);
		refreshSure();
	}

	private void loadPhotos() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// query can return null, and the grid then stays empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			// Column 0 is DATA, the only column requested.
			paths.add(cursor.getString(0));
		}
		cursor.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = paths.get(position);
		// A tap on a selected image deselects it, even when the limit is reached.
		if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
		} else if (selectedPaths.size() < maxCount) {
			selectedPaths.add(path);
		} else {
			// For example, with maxCount 3 and 3 already selected, a new tap shows the toast and
			// changes nothing.
			showToast(getString(R.string.photo_selector_max, maxCount));
			return;
		}
		// Redraws every cell so the changed alpha shows.
		adapter.notifyDataSetChanged();
		refreshSure();
	}

	private void refreshSure() {
		// For example, 2 selected out of a maximum of 9 fills the string's two format arguments
		// with 2 and 9.
		tv_sure.setText(getString(R.string.photo_selector_sure, selectedPaths.size(), maxCount));
	}

	/**
	 * 确定：有选中的图片时返回它们，没有时与返回键一样取消
	 */
	@Override
	public void onClick(View v) {
		// Any other view routed here also finishes, without setting a result.
		if (v == tv_sure && !selectedPaths.isEmpty()) {
			ArrayList<PhotoModel> photos = new ArrayList<>();
			for (String path : selectedPaths) {
				photos.add(new PhotoModel(path));
			}
			// The ArrayList of Serializable models goes in as a Serializable extra.
			setResult(RESULT_PHOTOS, new Intent().putExtra(KEY_PHOTOS, photos));
		}
		finish();
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, since paths does not change after loading.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are always ImageViews, because getView returns nothing else.
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(PhotoSelectorAc.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Square cells: the height equals the column width.
				int size = gv_photos.getColumnWidth();
				iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
			}
			String path = paths.get(position);
			// 选中的图片变暗
			iv.setAlpha(selectedPaths.contains(path) ? 0.4f : 1f);
			ImageLoader.getInstance().displayImage("file://" + path, iv);
			return iv;
		}
	}
}
