/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching intent, opening
 * at a given position. initViews builds one PagerItem per URL, each holding its own PhotoView, and
 * hands them to GalleryPagerAdapter, which adds and removes those same views as pages come and go.
 * An image is loaded only when loadPageAt runs for its page, which also attaches a long-press menu
 * offering to save the current image. Saving first asks for storage permission, then writes on the
 * Rx io scheduler and shows a toast on the main thread. The save subscription and the dialog
 * helper live in companion state shared by every instance, and onDestroy clears the subscription.
 */
package com.valtetor.dm78.ui.gallary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.PermissionCenter
import com.valtetor.dm78.utils.SaveUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.MaterialDialogUtils
import com.yanzhenjie.permission.PermissionListener
import rx.Observable
import rx.Observer
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

class ImageGalleryActivity : BaseLoadingActivity(), ViewPager.OnPageChangeListener {
    private var viewPager: ViewPager? = null
    /**
     * One entry per URL in imageUrls, in the same order, so a pager position indexes both lists;
     * it stays null when the intent carries no URLs.
     */
    private var pagerItems: ArrayList<PagerItem>? = null
    var imageUrls: ArrayList<String>? = ArrayList()
        private set
    private var startPosition = 0
    /**
     * Built on the first long press and reused afterwards; the activity keeps it so onPause and
     * onDestroy can dismiss it.
     */
    private var optionsDialog: MaterialDialog? = null
    /**
     * Lazily created lookup cache keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun getPageName(): String = resources.getString(R.string.image_gallery_page_name)

    override fun initViews() {
        val intent = intent
        // A missing or empty "imgUrl" list skips all setup, so the pager gets no adapter and
        // pagerItems stays null.
        imageUrls = intent.getStringArrayListExtra("imgUrl")
        if (imageUrls != null && imageUrls!!.size != 0) {
            TLog.e(tag, "urls : " + imageUrls!!)
            startPosition = intent.getIntExtra("position", 0)
            dialogUtils = MaterialDialogUtils.get()
            val pager = findViewById<View>(R.id.view_pager) as ViewPager
            viewPager = pager
            viewPager!!.apply {
                pagerItems = createPagerItems(imageUrls!!)
                val pagerAdapter = GalleryPagerAdapter()
                pagerAdapter.setItems(pagerItems)
                // ViewPager raises limits below 1 to 1, so neighbouring pages are still
                // instantiated, but their images load only when selected.
                offscreenPageLimit = 0
                adapter = pagerAdapter
                addOnPageChangeListener(this@ImageGalleryActivity)
                // Page 0 is loaded directly here; for any other start position, loading is left to
                // onPageSelected through the listener added just above.
                if (startPosition == 0) {
                    currentItem = startPosition
                    loadPageAt(0)
                } else {
                    currentItem = startPosition
                }
            }
        }
    }

    /**
     * Runs again on every selection of the page, reloading the image and replacing the long-press
     * listener; a null url is passed as an empty string.
     */
    private fun setupPhotoView(item: PagerItem) {
        LoadImageUtils.loadImage(item.photoView!!, item.url ?: "")
        item.photoView!!.setOnLongClickListener {
            if (optionsDialog == null) {
                optionsDialog = getDialogUtils()?.showBasicList(
                    this@ImageGalleryActivity,
                    null,
                    arrayOf("保存图片"),
                    object : MaterialDialog.ListCallback {
                        // Reads the pager's current item when the entry is chosen, so the save
                        // uses whichever page is showing at that moment.
                        override fun onSelection(
                            dialog: MaterialDialog?,
                            itemView: View?,
                            position: Int,
                            text: CharSequence?
                        ) {
                            val currentItem = viewPager!!.currentItem
                            // Bounds check keeps a stale or out-of-range pager index from indexing
                            // imageUrls.
                            if (imageUrls != null && currentItem >= 0) {
                                if (currentItem < imageUrls!!.size) {
                                    checkPermissionAndSave(this@ImageGalleryActivity, imageUrls!![currentItem])
                                }
                            }
                        }
                    })
            }
            // The dialog is shown only while the window has focus, so a press arriving as the
            // activity loses focus does nothing.
            if (hasWindowFocus()) {
                optionsDialog!!.show()
            }
            // Returning true consumes the long press.
            true
        }
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View =
        LayoutInflater.from(this).inflate(R.layout.activity_view_pager, null)


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        loadPageAt(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPause() {
        super.onPause()
        if (optionsDialog != null && hasWindowFocus()) {
            optionsDialog!!.dismiss()
        }
    }

    override fun onDestroy() {
        optionsDialog?.dismiss()
        super.onDestroy()
        // The local copy reads the companion field, which is shared with any other gallery
        // instance.
        val subscription = subscription
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
            ImageGalleryActivity.subscription = null
        }
    }

    /**
     * A tap on the photo or outside it closes the gallery; a photo tap also calls
     * AppActivityManager.finishActivity before finish.
     */
    private fun createPagerItems(list: ArrayList<String>): ArrayList<PagerItem> {
        val arrayList = ArrayList<PagerItem>()
        val size = list.size
        var i = 0
        while (i < size) {
            val pagerItem = PagerItem()
            val photoView = PhotoView(this)
            photoView.setOnPhotoTapListener(object : PhotoViewAttacher.OnPhotoTapListener {
                override fun onPhotoTap(view: View?, x: Float, y: Float) {
                    AppActivityManager.getAppManager().finishActivity()
                    finish()
                }

                override fun onOutsidePhotoTap() {
                    finish()
                }
            })
            pagerItem.photoView = photoView
            pagerItem.url = list[i]
            arrayList.add(pagerItem)
            i++
        }
        return arrayList
    }

    /**
     * Expects pagerItems to be set and i to be a valid position; both hold only after initViews
     * found URLs.
     */
    fun loadPageAt(i: Int) {
        val item = pagerItems!![i]
        setupPhotoView(item)
    }

    inner class PagerItem {
        var url: String? = null
        var photoView: PhotoView? = null
    }

    inner class GalleryPagerAdapter : PagerAdapter() {
        private var items: ArrayList<PagerItem>? = null

        /**
         * Only the view is detached; the PhotoView stays in its PagerItem, so instantiateItem
         * later re-adds the same view.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int = items!!.size

        /**
         * Pages are keyed by their view objects themselves, so identity comparison matches each
         * page to its view.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        fun setItems(newItems: ArrayList<PagerItem>?) {
            items = newItems
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val photoView = items!![position].photoView
            // This overload takes width then height, so -1 is MATCH_PARENT width and -2 is
            // WRAP_CONTENT height.
            container.addView(photoView, -1, -2)
            return photoView!!
        }
    }

    /**
     * A null lookup result is stored too, but it reads back as null, so that id is searched again
     * on the next call.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {

        /**
         * Assigned in initViews and read through getDialogUtils when the long-press menu is first
         * built.
         */
        private var dialogUtils: MaterialDialogUtils? = null
        private var subscription: Subscription? = null

        /**
         * Asks for WRITE_EXTERNAL_STORAGE with request code 1001; SavePermissionListener receives
         * the outcome.
         */
        private fun checkPermissionAndSave(activity: ImageGalleryActivity, str: String) {
            val savePermissionListener = SavePermissionListener(activity, str)
            PermissionCenter.manager.applyPermission(
                1001,
                activity,
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                null,
                savePermissionListener,
                true
            )
        }

        protected fun getDialogUtils(): MaterialDialogUtils? {
            return dialogUtils
        }

        class SavePermissionListener(private val activity: ImageGalleryActivity, private val url: String) :
            PermissionListener {
            /**
             * Replaces the shared subscription with a new save pipeline; the write runs on the io
             * scheduler and results are observed on the main thread.
             */
            override fun onSucceed(i: Int, list: MutableList<String>) {
                ImageGalleryActivity.subscription =
                    Observable.create(object : Observable.OnSubscribe<Any> {
                        override fun call(subscriber: Subscriber<in Any>) {
                            SaveUtils.saveImageToGallery(activity, url)
                            // One item is emitted after the save returns, which SaveSubscriber
                            // reports as success; an exception thrown by the save goes to onError
                            // instead.
                            subscriber.onNext("")
                        }

                    }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SaveSubscriber())
            }

            override fun onFailed(i: Int, list: MutableList<String>) {
                ToastUtil.showShortToast("获取SD卡权限失败!")
            }

            /**
             * Receives results on the main thread because of observeOn, so the toasts are shown
             * from there.
             */
            class SaveSubscriber : Observer<Any> {
                override fun onNext(o: Any) {
                    ToastUtil.showShortToast("保存成功")
                }

                override fun onCompleted() {
                    TLog.e("ImageGalleryActivity", "保存 onCompleted")
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showShortToast("保存失败")
                }
            }
        }
    }
}
