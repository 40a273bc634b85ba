/*
 * Hosts two ImageTextFragment tabs, "new" and "marrow", in a LazyViewPager under two header
 * TextViews, and loads their data through one IndexPresenter. Each tab reports to onInitSuccess
 * once it is ready. The new tab then goes through judgeCache("index") and hasCache or noCache, and
 * the marrow tab requests the network directly. Refresh and load-more calls from the tabs go
 * through getIndex, which sets isImageList and newPage by type. onGetIndexSuccess sends each
 * result to the tab of that type, puts a top entry in front of the first "new" page and caches
 * that page. Both lists are written to the saved Bundle as JSON and read back in
 * onViewStateRestored, which re-runs init so that onInitSuccess can show them without a request.
 */
package com.valtetor.dm78.tab;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.FragmentAdapter;
import com.valtetor.dm78.adapter.MenuVPAdapter;
import com.valtetor.dm78.base.BaseFragment;
import com.valtetor.dm78.event.InitListener;
import com.valtetor.dm78.event.RefreshListenerHasPage;
import com.valtetor.dm78.model.ImageTextListEntity;
import com.valtetor.dm78.model.ImageTextModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.cache.ModelCache;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.db.DBHelper;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.tab.mvp.IIndex;
import com.valtetor.dm78.tab.mvp.IndexPresenter;
import com.valtetor.dm78.widgets.ImageTextFragment;
import com.valtetor.dm78.widgets.LazyViewPager;
import com.valtetor.dm78.widgets.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentIndex2 extends BaseFragment implements IIndex, View.OnClickListener, RefreshListenerHasPage,
        InitListener, LazyViewPager.OnPageChangeListener {

    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_essence)
    TextView tvEssence;
    @BindView(R.id.ll_top_menu)
    LinearLayout llTopMenu;
    @BindView(R.id.vp_content)
    LazyViewPager vpContent;

    /**
     * Tab at pager position 0, loaded with type "new".
     */
    public ImageTextFragment imageTextNew;
    /**
     * Tab at pager position 1, loaded with type "marrow".
     */
    public ImageTextFragment imageTextEsscen;
    protected MainActivity main;
    private DBHelper dbHelper;
    private FragmentAdapter fragmentAdapter;
    public IndexPresenter indexPresenter;
    /**
     * Bundle keys for the two lists saved as JSON.
     */
    private static final String ESSCEN = "ESSCEN";
    private static final String NEW = "NEW";
    private ReminderDialog reminderDialog;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private MenuVPAdapter menuVPAdapter;
    /**
     * Page most recently passed in by either tab, so the two tabs share it.
     */
    protected int page = 1;
    /**
     * Page of the last "new" tab request.
     */
    private int newPage = 1;
    /**
     * Third argument to getIndex: 1 for "new" and 0 for "marrow".
     */
    protected int isImageList = 1;
    /**
     * Stays null unless onViewStateRestored found saved state, so onInitSuccess fetches data only
     * when it is null.
     */
    private ImageTextModel imageTextModelEsscen;
    private ImageTextModel imageTextModelNew;
    private Gson gson = new Gson();

    protected int fragmentPosition;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index, null);
    }


    @Override
    public void init() {
        // The host activity must be a MainActivity, or this cast throws.
        main = (MainActivity) getActivity();
        reminderDialog = new ReminderDialog(ctx);
        // init also runs from onViewStateRestored, so clearing first keeps the list at exactly the
        // two new tab instances.
        fragmentList.clear();
        vpContent.setOnPageChangeListener(this);
        indexPresenter = new IndexPresenter(this);
        // 最新
        imageTextNew = new ImageTextFragment();
        // 精华
        imageTextEsscen = new ImageTextFragment();
        // Without these listeners onInitSuccess never fires, and neither tab would load anything.
        imageTextEsscen.setOnInitListener(this);
        imageTextNew.setOnInitListener(this);
        imageTextEsscen.setRefresh4ImageListener(this);
        imageTextNew.setRefresh4ImageListener(this);
        fragmentList.add(imageTextNew);
        fragmentList.add(imageTextEsscen);
        dbHelper = DBHelper.getDBHelper();
        indexPresenter.setDbHelper(dbHelper);
        fragmentAdapter = new FragmentAdapter();
        fragmentAdapter.setFragments(fragmentList, TAG);
        tvNew.setText(getResources().getString(R.string.main_menu_new));
        tvEssence.setText(getResources().getString(R.string.main_menu_essence));
        // Starts with "new" selected to match pager position 0.
        tvNew.setSelected(true);
        menuVPAdapter = new MenuVPAdapter(getChildFragmentManager());
        menuVPAdapter.setDatas(fragmentList);
        vpContent.setAdapter(menuVPAdapter);
    }


    @OnClick({R.id.tv_new, R.id.tv_essence})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new:
                tvNew.setSelected(true);
                tvEssence.setSelected(false);
                // Header taps move the pager, and onPageSelected calls back into onClick so that
                // swipes also update the header highlight.
                vpContent.setCurrentItem(0);
                break;
            case R.id.tv_essence:
                tvNew.setSelected(false);
                tvEssence.setSelected(true);
                vpContent.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void hasCache(ModelCache modelCache) {
        Gson gson = new Gson();
        ImageTextModel model = gson.fromJson(modelCache.getJson(), ImageTextModel.class);
        if (model != null) {
            if (model.getRs() == HTTPStatus.RS_SUCCESS) {
                // The cached page only ever fills the "new" tab.
                imageTextNew.setData(model.getList(), -39321);
            }
        }

    }

    @Override
    public void noCache() {
        reminderDialog.show();
        // Recording newPage here lets onGetIndexSuccess see a first-page response and put the top
        // entry in front.
        newPage = page;
        indexPresenter.getIndex(-39321, "new", 1, 0, page);

    }


    @Override
    public void onNetFailed(ResultResponse resultResponse) {

        // Both tabs are reset on failure and the reminder dialog is closed.
        if (reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
        // The failure carries no tab type, so both tabs are notified.
        imageTextNew.notifyStatus();
        imageTextEsscen.notifyStatus();

    }

    @Override
    public void onGetIndexSuccess(int status, String type, ImageTextModel model) {
        // The activity's refresh flag is cleared on the first success after it was set.
        if (main.isRefresh) {
            main.isRefresh = false;
            main.changeMainIcon();
        }

        if (reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
        // Runs before the model checks, so the matching tab is notified even if model is null or
        // rs fails.
        if (TextUtils.equals(type, "new")) {
            imageTextNew.notifyStatus();
        } else if (TextUtils.equals(type, "marrow")) {
            imageTextEsscen.notifyStatus();
        }


        if (model != null) {
            if (model.getRs() == HTTPStatus.RS_SUCCESS) {
                if (TextUtils.equals(type, "new")) {
                    // newPage is the page of the last "new" request. For a refresh at page 1 the
                    // top entry goes in at index 0; for a load-more at page 2 it does not.
                    if (newPage == 1) {
                        model.getList().add(0, Constants.getTopEntity());
                    }
                    imageTextNew.setData(model.getList(), status);
                    TLog.d(TAG, "onGetIndexSuccess : " + model);
                    // Only the "new" list's first page is cached, with the top entry included;
                    // load-more pages are not. hasCache shows it as stored.
                    if (status != -39319) {
                        indexPresenter.saveCache(model, "index");
                    }
                } else if (TextUtils.equals(type, "marrow")) {
                    // Marrow results are never cached, so the marrow tab always loads from the
                    // network.
                    imageTextEsscen.setData(model.getList(), status);
                }
            } else {
                ToastUtils.showShortToast(model.getErrcode());
            }
        }
    }


    @Override
    public void onRefresh(String type, int page) {
        // Stored before the request so that a later onInitSuccess reuses the same page.
        this.page = page;
        TLog.e(TAG, "onRefresh : " + page);
        getIndex(-39320, type, page);
    }

    private void getIndex(int status, String type, int page) {
        // Only "new" updates newPage. After "new" reaches page 3, a marrow refresh at page 1
        // leaves newPage at 3.
        if (TextUtils.equals(type, "new")) {
            isImageList = 1;
            newPage = page;
        } else if (TextUtils.equals(type, "marrow")) {
            isImageList = 0;
        }
        // The fourth argument is always 0 here.
        indexPresenter.getIndex(status, type, isImageList, 0, page);
    }

    @Override
    public void onLoadMore(boolean isSilence, String type, int page) {
        this.page = page;
        getIndex(-39319, type, page);
    }

    @Override
    public void onRelease(float direction, String type, int page) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, String type, int page) {

    }


    @Override
    public void onInitSuccess(BaseFragment imageTextFragment) {
        TLog.e(TAG, "onInitSuccess : " + imageTextFragment);
        // The mask is hidden at once only when both restored models exist; otherwise the activity
        // animation starts after 100 ms.
        if (imageTextModelNew != null && imageTextModelEsscen != null) {
            ((MainActivity) ctx).maskGone();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((MainActivity) ctx).startScaleAlphaAnimation();
                }
            }, 100);
        }

        // Compared against the two tab instances made in the latest init.
        if (imageTextFragment.equals(imageTextEsscen)) {
            imageTextEsscen.setType("marrow");
            if (imageTextModelEsscen == null) {
                // Marrow starts with the shared page and status -39321, the same status noCache
                // uses for the "new" tab.
                getIndex(-39321, "marrow", page);
            } else {
                // Restored rows are put straight into the adapter and no request is sent.
                imageTextEsscen.indexAdapter.setDatas(imageTextModelEsscen.getList());
            }
        } else if (imageTextFragment.equals(imageTextNew)) {
            imageTextNew.setType("new");
            if (imageTextModelNew == null) {
                indexPresenter.judgeCache("index");
            } else {
                imageTextNew.indexAdapter.setDatas(imageTextModelNew.getList());
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Remembered so that refresh() targets the visible tab.
        fragmentPosition = position;
        switch (position) {
            case 0:
                onClick(tvNew);
                break;
            case 1:
                onClick(tvEssence);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        TLog.e(TAG, "onSaveInstanceState1 : " + outState);
        if (outState != null) {
            // Each model wraps only the tab's current rows; no other model field is set before
            // serializing.
            ImageTextModel imageTextModel = new ImageTextModel();
            ImageTextModel imageTextModel2 = new ImageTextModel();
            List<ImageTextListEntity> datasEsscen = imageTextEsscen.indexAdapter.getDatas();
            List<ImageTextListEntity> datasNew = imageTextNew.indexAdapter.getDatas();
            imageTextModel2.setList(datasNew);
            imageTextModel.setList(datasEsscen);
            String datasEsscenJson = gson.toJson(imageTextModel);
            String datasNewJson = gson.toJson(imageTextModel2);
            TLog.e(TAG, "datasEsscenJson : " + datasEsscenJson);
            // The round-trip parse is only logged and changes nothing that is saved.
            ImageTextModel imageTextModel1 = gson.fromJson(datasEsscenJson, ImageTextModel.class);
            TLog.e(TAG, "imageTextModel : " + imageTextModel1.toString());
            outState.putString(ESSCEN, datasEsscenJson);
            outState.putString(NEW, datasNewJson);
        }
        super.onSaveInstanceState(outState);
        TLog.e(TAG, "onSaveInstanceState2");
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        TLog.e(TAG, "fragmentList : " + fragmentList.size());
        if (savedInstanceState != null) {
            String newJson = savedInstanceState.getString(NEW);
            String esscenJson = savedInstanceState.getString(ESSCEN);
            // A missing key gives null JSON, which Gson turns into a null model, and onInitSuccess
            // then fetches as usual.
            imageTextModelNew = gson.fromJson(newJson, ImageTextModel.class);
            imageTextModelEsscen = gson.fromJson(esscenJson, ImageTextModel.class);
            // Rebuilds the tabs and adapters so that their onInitSuccess calls pick up the
            // restored models.
            init();
        }
        TLog.e(TAG, "fragmentList : " + fragmentList.size());

        TLog.e(TAG, "onViewStateRestored : " + savedInstanceState);
        TLog.e(TAG, "imageTextEsscen : " + imageTextEsscen);
        TLog.e(TAG, "imageTextNew : " + imageTextNew);
        TLog.e(TAG, "imageTextEsscen.indexAdapter : " + imageTextEsscen.indexAdapter);
        TLog.e(TAG, "imageTextNew.indexAdapter : " + imageTextNew.indexAdapter);
        TLog.e(TAG, "fragmentAdapter : " + fragmentAdapter);
        TLog.e(TAG, "menuVPAdapter : " + menuVPAdapter);
    }

    public void refresh() {
        TLog.d(TAG, "fragmentPosition : " + fragmentPosition);
        // Positions other than 0 and 1 do nothing.
        if (fragmentPosition == 0) {
            imageTextNew.clickRefresh();
        } else if (fragmentPosition == 1) {
            imageTextEsscen.clickRefresh();
        }
    }
}
