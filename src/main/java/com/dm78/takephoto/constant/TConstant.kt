package com.dm78.takephoto.constant

/**
 * The request codes of TakePhotoImpl and the state the in-app picker screens share: the paths
 * selected so far (ImageSelectNotifyActivity adds to them on confirm) and how many images the host
 * already holds, which count toward the pick limit.
 */
object TConstant {
    const val RC_PICK_MULTIPLE = 1001
    const val RC_PICK_PICTURE_FROM_GALLERY_CROP = 1002
    const val RC_PICK_PICTURE_FROM_CAPTURE_CROP = 1003
    const val RC_CROP = 1004
    const val PERMISSION_REQUEST_TAKE_PHOTO = 2000

    /** Images the host already holds when a pick starts; the grid allows only the rest of the limit. */
    @JvmField
    var preselectedCount = 0

    /**
     * False on the vivo channel, where picking goes through the system gallery instead of the
     * in-app album grid (which reads the whole image store).
     */
    @JvmField
    var notVivoChannel = true

    private val selectUrls = ArrayList<String>()

    @JvmStatic
    fun getSelectUrls(): List<String> = selectUrls

    @JvmStatic
    fun addSelectUrl(url: String) {
        selectUrls.add(url)
    }

    @JvmStatic
    fun removeSelectUrl(url: String) {
        selectUrls.remove(url)
    }

    @JvmStatic
    fun clearSelectUrls() {
        selectUrls.clear()
    }
}
