/*
 * Adds nothing to IBaseReply; PostPresenter uses it as its view type.
 */
package com.valtetor.dm78.reuse.mvp;

import com.valtetor.dm78.base.IBaseReply;

public interface IPost extends IBaseReply {
}
