/*
 * Shows the place names returned by LocationUtils.getLocations() as a static list and hands the
 * tapped one back to listeners on RxBus. Every pull-to-refresh and load-more feature of the
 * XRefreshView is turned off, so the list does not reload while the screen is open. Tapping a row
 * posts a LocationEvent carrying that string and then closes the screen.
 */
package com.valtetor.dm78.reuse;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.ShowLocationAdapter;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.find.NormalFindTitleActivity;
import com.valtetor.dm78.system.LocationUtils;
import com.valtetor.dm78.rxbus.RxBus;
import com.valtetor.dm78.system.rxevent.LocationEvent;

import java.util.List;

/**
 * ***************************************
 * 附近的位置
 * **************************************
 */

public class ShowLocationActivity extends NormalFindTitleActivity implements OnItemClickListener {



    @BindView(R.id.recycler)
    RecyclerView recycler;
    protected ShowLocationAdapter showLocationAdapter;
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    private LocationUtils locationUtils;


    @Override
    public View createView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_user_relation, null);
    }



    @Override
    public void initView() {
        locationUtils = LocationUtils.get();
        tvRelationTitle.setText("附近的位置");
        showLocationAdapter = new ShowLocationAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // All six switches together keep the view from refreshing or loading more on pull, release
        // or scroll.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableRecyclerViewPullUp(false);
        xRefreshView.enableReleaseToLoadMore(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setPullRefreshEnable(false);
        recycler.setAdapter(showLocationAdapter);
        showLocationAdapter.setDatas(locationUtils.getLocations());
        showLocationAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter) {
        List<String> datas = showLocationAdapter.getDatas();
        if(datas != null){
            String location = datas.get(position);
            RxBus rxBus = RxBus.getInstance();
            LocationEvent locationEvent = new LocationEvent();
            locationEvent.setLocation(false);
            locationEvent.setLocationStr(location);
            rxBus.sendEvent(locationEvent);
            finish();
        }
    }


}
