/*
 * Reply view type with no members of its own beyond IBaseReply.
 */
package com.valtetor.dm78.message.mvp;

import com.valtetor.dm78.base.IBaseReply;

public interface IReply extends IBaseReply {
}
