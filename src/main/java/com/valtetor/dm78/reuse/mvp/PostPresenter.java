/*
 * Adds no requests; all behaviour comes from BaseReplyPersenter for an IPost view.
 */
package com.valtetor.dm78.reuse.mvp;

import com.valtetor.dm78.base.BaseReplyPersenter;

public class PostPresenter extends BaseReplyPersenter<IPost> {
  public PostPresenter(IPost iBean) {
    super(iBean);
  }
}
