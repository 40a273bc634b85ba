/*
 * Callbacks for MenuPresenter; each hands back the caller's status unchanged, and
 * onGetIndexSuccess also returns the sort string.
 */
package com.valtetor.dm78.reuse.mvp;

import com.valtetor.dm78.base.IBase;
import com.valtetor.dm78.model.CommunityModel;
import com.valtetor.dm78.model.ImageTextModel;

public interface IMenu extends IBase{
  void onGetIndexSuccess(int status, ImageTextModel result, String sortBy);
  void onGetForumListSuccess(int status, CommunityModel model);
}
