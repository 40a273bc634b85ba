/*
 * Holds app-wide constants: sort and type keys, upload field names, Intent extra keys, display
 * format strings, a list of region names and several int codes. It also holds a fixed JSON record
 * of one pinned topic, which getTopEntity turns into an ImageTextListEntity with Gson. Most of the
 * String fields are non-final statics, so any class can reassign them at runtime. The nested
 * annotation types carry no members and serve only as markers.
 */
package com.valtetor.dm78.system;

import com.google.gson.Gson;
import com.valtetor.dm78.model.ImageTextListEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {

    /**
     * Source retention means the compiler drops this marker, so it is never visible through
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface USER_TYPE {
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface ITEMS_TYPE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FRIEND_STATUS {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ID_TYPE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UPLOAD_IMAGE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SORT_BY {
    }

    public @interface DO_FOLLOW {
    }
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface RefreshStatus {
    }
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface JUDGE_FORUM {
    }

    /**
     * Plain string keys for the sort order. The receiving side matches them exactly, so changing
     * the text changes behaviour.
     */
    public static final String SORTBY_ALL = "all";
    public static final String SORTBY_ESSENCE = "essence";
    public static final String SORTBY_NEW = "new";
    public static final String SORTBY_TOP = "top";
    public static final String SORTBY_MARROW = "marrow";

    public static final String IDTYPE_USER = "user";
    public static final String TOPIC = "topic";

    public static final String FOLLOW = "follow";
    public static final String UNFOLLOW = "unfollow";

    public static final String FAVORITE = "favorite";
    public static final String ACT = "act";
    public static final String REPLY = "reply";

    /**
     * Two prefix strings, each a short label ending in the same suffix that also closes the MY_*
     * formats below.
     */
    public static final String MINE = "我的";
    public static final String TA = "ta的";


    public static final String UPLOAD_AVATAR = "userAvatar";

    /**
     * The brackets are part of the field name itself.
     */
    public static final String UPLOAD_PICS = "uploadFile[]";

    /**
     * These literals are above 0x7FFFFFFF, so as ints they are negative. DEFAULT, DOWN, UP and
     * LOCARION_CODE are four adjacent, distinct values.
     */
    public static final int UP = 0xFFFF6669;     //向上移动
    public static final int DOWN = 0xFFFF6668;   //向下移动

    //定位权限
    public static final int LOCARION_CODE = 0xFFFF666A;

    public static final int DEFAULT = 0xFFFF6667;    //普通

    //消息改变枚举
    public static final int NEW_REPORTS = 0x0000001A;

    //传递启动对象标志
    public static final String ITEM_TYPE = "item_type";
    /**
     * Extra keys only work if the sender and the receiver use the same constant.
     */
    public static final String USER_ITEM_TYPE = "user_item_type";
    public static final String ITEM_USER = "item_user";
    //传递对象
    public static final String ITEM_ARTCILE = "item_artcile";
    //传递论坛id
    public static final String FORUM_FID = "forum_fid";
    //传递论坛名字
    public static final String FORUM_NAME = "forum_name";
    //传递论坛子版块的位置
    public static final String FORUM_CHILD_POS = "forum_child_pos";

    /**
     * Unlike the final keys above, these are mutable statics. A reassignment anywhere changes the
     * value for every later reader.
     */
    public static String SHARED_PATH = "app_share";
    public static String APP_DIR = "app_dir";
    public static String APP_IMAGE = "app_image";
    public static String APP_CACHE = "app_cache";
    public static String HEART = "HEART";
    public static String APP_CACHE_DIR = "app_cache_dir";
    public static String SERVICE = "http://bbs.forum.example/mobcent/app/web/";
    public static String TOKEN = "TOKEN";
    public static String ACCESSS = "ACCESSS";
    public static String UID = "uid";
    public static String PERMISSION_ERROR = "permission_error";

    //申请好友
    public static final String FRIEND_TYPE_REQUEST = "friendrequest";
    public static final String FRIEND_ADD = "add";
    public static final String FRIEND_UN_ADD = "ignore";

    /**
     * Each format holds exactly one %s placeholder for String.format. Passing no argument throws,
     * and passing extra arguments ignores them.
     */
    public static String MY_ZI_LIAO = "%s资料";
    public static String MY_XIANG_CE = "%s相册";
    public static String MY_HAO_YOU = "%s好友";
    public static String MY_GUAN_ZHU = "%s关注";
    public static String MY_FEN_SI = "%s粉丝";
    public static String MY_FA_BIAO = "%s发表";
    public static String MY_HUI_FU = "%s回复";
    public static String MY_SHOU_CANG = "%s收藏";
    public static String MY_CAO_GAO = "%s草稿";

    public static String MY_SHE_ZHI = "个人设置";

    public static String USER_RELATION = "user_relation";
    public static String IS_EXIT = "IS_EXIT";

    public static String USER_RELATION_TITLE = "user_relation_title";
    public static String MESSAGE_RELATION_TITLE = "message_relation_title";
    public static String MESSAGE_RELATION = "message_relation";

    public static String MESSAGE_AT_RELATION = "message_at_relation";
    public static String MESSAGE_AT_RELATION_TITLE = "message_at_relation_title";

    //传入帖子id
    public static String TOPIC_ID = "topic_id";
    //版块id
    public static String MENU_BOARD_ID = "menu_board_id";
    public static String BOARD_CHILD = "board_child";
    public static String BOARD_ID = "board_id";
    public static String FROM_TYPE = "from_type";
    public static String FRIEND_JSON = "friend_json";

    /**
     * The array reference and its elements can both be changed by any caller, because the field is
     * neither final nor copied.
     */
    public static String[] CITYS = new String[]{"北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "台湾", "香港", "澳门", "海外"};

    //置顶基本
    public static final String TOP_JSON = "{\n" +
            "\t\t\"board_id\": 4,\n" +
            "\t\t\"board_name\": \"\\u610f\\u89c1\\u5efa\\u8bae\\u7248\",\n" +
            "\t\t\"topic_id\": 511052,\n" +
            "\t\t\"type\": \"normal\",\n" +
            "\t\t\"title\": \"\\u005b\\u5b89\\u5353\\u7f6e\\u9876\\u005d\\u0020\\u0037\\u0038\\u8bba\\u575b\\u5b89\\u5353\\u79fb\\u52a8\\u7aef\\u65b0\\u7248\\u6d4b\\u8bd5\\u95ee\\u9898\\u6c47\\u603b\\u8d34\",\n" +
            "\t\t\"user_id\": 5083053,\n" +
            "\t\t\"user_nick_name\": \"\\u6d4b\\u8bd5\\u7528\\u6237\",\n" +
            "\t\t\"last_reply_date\": \"1493776230000\",\n" +
            "\t\t\"vote\": 0,\n" +
            "\t\t\"hot\": 0,\n" +
            "\t\t\"hits\": 33,\n" +
            "\t\t\"replies\": 0,\n" +
            "\t\t\"essence\": 0,\n" +
            "\t\t\"top\": 0,\n" +
            "\t\t\"status\": 32,\n" +
            "\t\t\"subject\": \"\\u53d1\\u5e16\\u7559\\u7528\\u53d1\\u5e16\\u7559\\u7528\",\n" +
            "\t\t\"pic_path\": \"\",\n" +
            "\t\t\"ratio\": \"1\",\n" +
            "\t\t\"userAvatar\": \"http:\\/\\/bbs.forum.example\\/uc\\/avatar.php?uid=5083053&size=middle\",\n" +
            "\t\t\"gender\": 0,\n" +
            "\t\t\"recommendAdd\": 0,\n" +
            "\t\t\"isHasRecommendAdd\": 0,\n" +
            "\t\t\"imageList\": [],\n" +
            "\t\t\"sourceWebUrl\": \"http:\\/\\/bbs.forum.example\\/forum.php?mod=viewthread&tid=511052\"\n" +
            "\t}";


    public static ImageTextListEntity getTopEntity() {
        Gson gson = new Gson();
        return gson.fromJson(Constants.TOP_JSON, ImageTextListEntity.class);
    }


}
