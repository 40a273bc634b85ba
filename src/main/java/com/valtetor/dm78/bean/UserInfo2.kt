package com.valtetor.dm78.bean

data class UserInfo2(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    /**
     * uid is the only nullable Int here, so callers must allow for a missing uid.
     */
    data class Data(
        var topics: Int,
        var medals: Int,
        var email: String?,
        var birth: String?,
        var followers: Int,
        var fans: Int,
        var extcredits3: Int,
        var uid: Int?,
        var extcredits4: Int,
        var avatar: String?,
        var is_admin: Int,
        var location: String?,
        var username: String?,
        //是否绑定苹果登录，1：绑定,0:没绑定
        var bind_apple: Int,
        var credits: Int,
        var regdate: String?,
        //是否有密码，1：有，0：没有
        var has_pwd: Int,
        var mobile: String?,
        //是否绑定微信登录，1：绑定，0：没绑定
        var bind_weixin: Int,
        var follow: Int,
        var gender: String?,
        var level: String?
    ){
        //实名认证：真实姓名、证件类型、证件号码（未认证时为空）
        var legal_name: String? = null
        var legal_kind: Int? = null
        var id_card: String? = null

        /**
         * Only the value 1 counts as admin; 0 or any other value gives false.
         */
        fun isAdmin(): Boolean {
            return is_admin==1
        }
    }
}
