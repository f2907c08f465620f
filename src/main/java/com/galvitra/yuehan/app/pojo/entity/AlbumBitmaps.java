/*
 * Static state shared across the whole process: an int counter starting at 0 and a list of
 * ImageItem objects.
 */
package com.galvitra.yuehan.app.pojo.entity;

import java.util.ArrayList;

public class AlbumBitmaps {
	
	public static int max = 0;
	
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();
}
