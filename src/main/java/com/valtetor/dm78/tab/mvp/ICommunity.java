/*
 * Callbacks a community screen implements to receive CommunityPresenter's start and result events.
 */
package com.valtetor.dm78.tab.mvp;

import com.valtetor.dm78.base.ICache;
import com.valtetor.dm78.model.CommunityModel;

public interface ICommunity extends ICache {

        void onNetStart();
        void onGetCommunity(int status,CommunityModel communityModel);

}
