package com.galvitra.yuehan.utils.photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The images picked so far in the photo publishing flow, shared by its screens (camera and album
 * add to it, the publish screen shows it and empties it when it closes).
 */
public class TempSelectStore {

    public static List<SelectedImage> tempSelectBitmap = Collections.synchronizedList(new ArrayList<SelectedImage>());
}
