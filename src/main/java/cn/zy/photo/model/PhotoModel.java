/*
 * Serializable holder of one selected image's file path, so a list of them can go into a result
 * Intent.
 */
package cn.zy.photo.model;

import java.io.Serializable;

/**
 * 选中的图片，PhotoSelectorAc以列表形式返回
 */
public class PhotoModel implements Serializable {

	private String originalPath;

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}
}
