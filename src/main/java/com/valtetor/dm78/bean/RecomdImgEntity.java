/*
 * Immutable-by-type recommendation image item for a multi-type list: an image resource id, a jump
 * URL and a jump-type string, with every instance reporting the same item type 8.
 */
package com.valtetor.dm78.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class RecomdImgEntity implements MultiItemEntity {
  /**
   * Boxed Integer, so it may hold null when no image resource is given.
   */
  private Integer mImgResId;
  private String mJumpUrl;
  private String mMTAJumpType;

  public RecomdImgEntity(Integer mImgResId, String mJumpUrl, String mMTAJumpType) {
    this.mImgResId = mImgResId;
    this.mJumpUrl = mJumpUrl;
    this.mMTAJumpType = mMTAJumpType;
  }

  @Override
  public int getItemType() {
    // Constant for every instance; multi-item adapters use this value to choose the layout for the
    // entry.
    return 8;
  }

  public final Integer getMImgResId() {
    return this.mImgResId;
  }

  public final void setMImgResId(Integer mImgResId) {
    this.mImgResId = mImgResId;
  }

  public final String getMJumpUrl() {
    return this.mJumpUrl;
  }

  public final void setMJumpUrl(String mJumpUrl) {
    this.mJumpUrl = mJumpUrl;
  }

  public final String getMMTAJumpType() {
    return this.mMTAJumpType;
  }

  public final void setMMTAJumpType(String mMTAJumpType) {
    this.mMTAJumpType = mMTAJumpType;
  }
}
