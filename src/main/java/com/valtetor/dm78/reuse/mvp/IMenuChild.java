/*
 * MenuChildPresenter's callback; status comes back exactly as it was passed to forumList.
 */
package com.valtetor.dm78.reuse.mvp;

import com.valtetor.dm78.base.IBase;
import com.valtetor.dm78.model.CommunityModel;

public interface IMenuChild extends IBase{
  void onGetMenuChildSuccess(CommunityModel result,int status) ;
}
