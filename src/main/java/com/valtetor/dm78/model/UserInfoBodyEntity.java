/*
 * Groups the nested body of a user-profile reply: an extern-info object and four lists, whose
 * shapes are sketched in the sample above. It only stores and returns references and never builds
 * or checks them. Every field stays null until its setter runs, and toString prints each one
 * through its own toString.
 */
package com.valtetor.dm78.model;

import java.util.List;

public class UserInfoBodyEntity {
    /**
     * externInfo : {"name":"","descrip":"","gender":0,"location":"","qq":"","website":"","signature":""}
     * info : []
     * repeatList : [{"titleid":"17","titlename":"第2月‘3级会员"},{"titleid":"18","titlename":"第1月‘4级会员"},{"titleid":"32","titlename":"新秀"}]
     * profileList : [{"profileid":"realname","profilename":"真实姓名"},{"profileid":"gender","profilename":"性别"},{"profileid":"birthyear","profilename":"出生年份"},{"profileid":"birthmonth","profilename":"生日"},{"profileid":"constellation","profilename":"星座"},{"profileid":"zodiac","profilename":"生肖"},{"profileid":"telephone","profilename":"固定电话"},{"profileid":"mobile","profilename":"手机"},{"profileid":"qq","profilename":"QQ"},{"profileid":"blood","profilename":"血型"},{"profileid":"site","profilename":"个人主页"},{"profileid":"school","profilename":"学校"},{"profileid":"company","profilename":"公司"},{"profileid":"affectivestatus","profilename":"感情状况"},{"profileid":"lookingfor","profilename":"交友目的"},{"profileid":"bio","profilename":"自我介绍"},{"profileid":"interest","profilename":"兴趣爱好"},{"profileid":"department","profilename":"职业"}]
     * creditList : [{"titleid":"1","name":"原始积分"},{"titleid":"8","name":"技术"},{"titleid":"5","name":"动漫币"},{"titleid":"10","name":"活跃"},{"titleid":"6","name":"道具"},{"titleid":"9","name":"勋章"},{"titleid":"4","name":"后花园币"},{"titleid":"3","name":"蓁币"}]
     * creditShowList : [{"score":"0","color":1},{"score":"5000","color":1},{"score":"3000","color":1},{"score":"0","color":1},{"score":"0","color":1},{"score":"0","color":1},{"score":"0","color":1},{"score":"6440","color":1}]
     */

    private ExternInfoEntity externInfo;
    /**
     * repeatList is untyped while the sample shows entries with titleid and titlename, so callers
     * get Object elements and must cast them.
     */
    private List<?> repeatList;
    /**
     * profileList, creditList and creditShowList are typed lists; in the sample, profile entries
     * pair an id with a display name.
     */
    private List<UserInfoProfileListEntity> profileList;
    private List<UserInfoCreditListEntity> creditList;
    /**
     * creditShowList sits beside creditList, and in the sample both hold eight entries, but
     * nothing here ties the two together or checks that their lengths match, so code that pairs
     * them by index must guard against a shorter list.
     */
    private List<UserInfoCreditShowListEntity> creditShowList;

    public ExternInfoEntity getExternInfo() {
        return externInfo;
    }

    /**
     * Holds the given object by reference; no copy is made.
     */
    public void setExternInfo(ExternInfoEntity externInfo) {
        this.externInfo = externInfo;
    }

    public List<?> getRepeatList() {
        return repeatList;
    }

    public void setRepeatList(List<?> repeatList) {
        this.repeatList = repeatList;
    }

    public List<UserInfoProfileListEntity> getProfileList() {
        return profileList;
    }

    public void setProfileList(List<UserInfoProfileListEntity> profileList) {
        this.profileList = profileList;
    }

    public List<UserInfoCreditListEntity> getCreditList() {
        return creditList;
    }

    public void setCreditList(List<UserInfoCreditListEntity> creditList) {
        this.creditList = creditList;
    }

    public List<UserInfoCreditShowListEntity> getCreditShowList() {
        return creditShowList;
    }

    public void setCreditShowList(List<UserInfoCreditShowListEntity> creditShowList) {
        this.creditShowList = creditShowList;
    }

    /**
     * Prints the fields in declaration order; an unset list appears as null rather than [].
     */
    @Override
    public String toString() {
        return "UserInfoBodyEntity{" +
                "externInfo=" + externInfo +
                ", repeatList=" + repeatList +
                ", profileList=" + profileList +
                ", creditList=" + creditList +
                ", creditShowList=" + creditShowList +
                '}';
    }
}
