// Stand-in for jph TakePhoto 4.x, which no registry serves: only what this project calls.
// The request codes of TakePhotoImpl and the app-wide list of the selected images' paths.
package com.jph.takephoto.uitl;

import java.util.ArrayList;
import java.util.List;

public class TConstant {
    public static final int RC_PICK_MULTIPLE = 1001;
    public static final int RC_PICK_PICTURE_FROM_GALLERY_CROP = 1002;
    public static final int RC_PICK_PICTURE_FROM_CAPTURE_CROP = 1003;
    public static final int RC_CROP = 1004;

    private static final List<String> SELECT_URLS = new ArrayList<>();

    /** The live list: callers add to it directly. */
    public static List<String> getSelectUrls() {
        return SELECT_URLS;
    }

    public static void clearSelectUrls() {
        SELECT_URLS.clear();
    }
}
