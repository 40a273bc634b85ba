/*
 * Holds detail data in mutable fields whose text defaults to null and numbers to zero. The element
 * type of the list is chosen by whoever creates the class. The nested LCtglCsgsqyBean is one shape
 * that element can take, and it carries its own nested width and height holder. FenBean groups an
 * average with a user count.
 */
package com.valtetor.dm78.bean

class AssembleDetailCtBean<CTGL_TYPE> {
    var fen: FenBean? = null
    var cover: String? = null
    var des: String? = null
    var id: Int = 0
    /**
     * Stays null until assigned, and its elements have whatever CTGL_TYPE the outer instance was
     * created with.
     */
    var l_ctgl_csgsqy: List<CTGL_TYPE>? = null
    var l_jiancheng: String? = null
    var ct: String? = null
    var s_zhoubianxlfl: String? = null
    var total: Int = 0


    class FenBean {
        var average: Int = 0
        var sum_user: Int = 0
    }

    class LCtglCsgsqyBean {

        var changshang_ctid: Int = 0
        var cover: String? = null
        var cover_info: CoverInfoBean? = null
        var ct: String? = null
        var ctime: Int = 0
        var ctlx: String? = null
        var factory: String? = null
        var gx: Int = 0
        var hot: Int = 0
        var id: Int = 0
        var jy: Int = 0
        var search: String? = null
        var uid: Int = 0
        var zqid: Int = 0

        class CoverInfoBean {
            var height: Int = 0
            var width: Int = 0
        }
    }
}
