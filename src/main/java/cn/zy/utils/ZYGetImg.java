/*
 * Maps a picture name to <name>.jpg in the app's external Pictures directory. setImageUri gives
 * the Uri for the camera's output, and getImagePath later returns the path for the name set with
 * setImageName, so both must use the same name.
 */
package cn.zy.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 拍照图片的保存位置：应用图片目录下的 <图片名>.jpg
 */
public class ZYGetImg {

	private Activity activity;
	private String imageName;

	public ZYGetImg(Activity activity) {
		this.activity = activity;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	/**
	 * 给相机输出用的文件Uri
	 */
	public Uri setImageUri(String name) {
		return Uri.fromFile(getImageFile(name));
	}

	/**
	 * setImageName所设图片名对应的文件路径
	 */
	public String getImagePath() {
		return getImageFile(imageName).getAbsolutePath();
	}

	private File getImageFile(String name) {
		return new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + ".jpg");
	}
}
