/*
 * Models a reply whose list holds titled groups of items; both groups and items implement
 * MultiItemEntity, so one adapter can show them as different row kinds. getItemType returns
 * mItemType, which defaults per class but can be reassigned.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.bean.enum_.ClassifyAdapterMultiItemType

data class ClassifyInfoSelectBean2(var code:Int,var message:String?,var data: Data?) {
    data class Data(var list:List<InnerBean>?){
       data class InnerBean(var id:Int,var title:String?,var items:List<Items>?):MultiItemEntity{
           data class Items(var id:Int,var name:String?,var cover:String?):MultiItemEntity{
               var mItemType:Int=ClassifyAdapterMultiItemType.TYPE_CLASSIFY_BRAND_LETTER_CONTENT.type
               override fun getItemType(): Int {
                  return mItemType
               }

           }
           /**
            * mItemType is declared in the class body, so equals, hashCode and copy ignore it, and
            * a copy starts again with the default type.
            */
           var mItemType:Int=ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_SERIES.type
           override fun getItemType(): Int {
              return mItemType
           }
       }
    }


}
