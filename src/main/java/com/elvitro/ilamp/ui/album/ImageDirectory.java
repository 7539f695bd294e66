/*
 * Value holder for one image folder: its path, a cover image path, a display name and an image
 * count, as shown in the directory popup rows.
 */
package com.elvitro.ilamp.ui.album;

public class ImageDirectory {
	private String path;// 当前文件夹的路径
	private String coverPath;// 文件夹的封面图片路径
	private String name;// 文件夹的名字
	private int count;// 文件夹图片的数量

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
		// The name has no setter and keeps the leading slash, so "/sdcard/DCIM" gives "/DCIM"; a
		// path without "/" makes lastIndexOf return -1 and substring throw.
		int lastIndex = this.path.lastIndexOf("/");
		this.name = this.path.substring(lastIndex);
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
