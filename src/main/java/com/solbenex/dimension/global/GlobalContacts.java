/*
 * Collects the endpoint strings the app calls on its backend. Almost every entry appends a fixed
 * path to SERVER_URL, while a group of static helpers builds web page addresses by appending an id
 * query parameter. Because SERVER_URL and each SERVER_URL-plus-literal sum are compile-time
 * constants, Java inlines their values into the classes that use them. The last three fields are
 * not constants: they read the saved user id and token once, when the class is first initialised,
 * and keep those values afterwards.
 */
package com.solbenex.dimension.global;

import com.solbenex.dimension.utils.SpUtils;
import com.solbenex.dimension.utils.UIUtils;

/**
 * 描述: 全局常量
 */
public class GlobalContacts {

    //base接口
    public static final String SERVER_URL = "https://api.app.example";

    /**
     * webview 地址
     */

    public static final String getWorkWebUrl(String id) {
        // Each web URL helper concatenates the id exactly as given, without encoding, after a host
        // written out literally rather than taken from SERVER_URL. For example,
        // getWorkWebUrl("42") returns .../index/workes?id=42, and a null id yields ?id=null
        // through Java string concatenation.
        return "https://api.app.example/index/workes" + "?id=" + id;
    }

    public static final String getManShowWebUrl(String id) {
        return "https://api.app.example/index/comiket" + "?id=" + id;
    }

    public static final String getHotTopicWebUrl(String id) {
        return "https://api.app.example/index/huati" + "?id=" + id;
    }

    public static final String getRecommendWebUrl(String id) {
        return "https://api.app.example/index/selectconter" + "?id=" + id;
    }

    public static final String getActivityWebUrl(String id) {
        return "https://api.app.example/index/activityinfo" + "?id=" + id;
    }

    public static final String getVideoWebUrl(String id) {
        return "https://api.app.example/index/video" + "?id=" + id;
    }

    public static final String getCosWebUrl(String id) {
        // Share pages use separate paths from their detail pages: workesshare here versus workes
        // above, and huatishare versus huati below.
        return "https://api.app.example/index/workesshare" + "?id=" + id;
    }

    public static final String getPersonWebUrl(String id) {
        return "https://api.app.example/index/homepage" + "?id=" + id;
    }

    public static final String getCircleWebUrl(String id) {
        return "https://api.app.example/index/huatishare" + "?id=" + id;
    }

    public static final String getCiYuanCradWebUrl(String id) {
        return "https://api.app.example/index/ciyuanka" + "?id=" + id;
    }


    /**
     * 注册，登录 ，找回密码
     */

    public static final String URL_REGISTER = SERVER_URL + "/register/register";
    /**
     * Registration and login paths contain "register" or "login", and that is what makes
     * NetInterceptor leave them without the userid and token parameters.
     */
    public static final String URL_VERIFICATIONCODE = SERVER_URL + "/register/code";
    //登录
    public static final String URL_LOGIN = SERVER_URL + "/login/login";
    public static final String URL_LOGIN_CODE = SERVER_URL + "/login/code";
    public static final String URL_LOGIN_OHTHER = SERVER_URL + "/login/other";
    /**
     * URL_LOGIN_OHTHER and URL_LOGIN_OTHER hold the same string, so either name reaches
     * /login/other.
     */
    public static final String URL_LOGIN_OTHER = SERVER_URL + "/login/other";
    /**
     * The password-recovery paths contain neither "login" nor "register", so NetInterceptor does
     * append userid and token to them, with empty values when nothing is saved.
     */
    public static final String URL_FIND_PWD_VERIFICATIONCODE = SERVER_URL + "/findpassword/code";
    public static final String URL_FIND_PWD = SERVER_URL + "/findpassword/findpassword";


    //获取轮播图
    public static final String URL_BANNER = SERVER_URL + "/index/banner";
    //获取活动
    public static final String URL_GET_ACTIVITY = SERVER_URL + "/index/activity";
    //获取社团
    public static final String URL_GET_CIRCLE = SERVER_URL + "/index/circle";
    //热门话题
    public static final String URL_GET_HOTTOPIC = SERVER_URL + "/recommend/hottopic";

    //推荐标签排行
    public static final String URL_GET_RECOMMENDLABEL = SERVER_URL + "/recommend/label";
    //标签列表
    public static final String URL_GET_LABELLIST = SERVER_URL + "/label/list";
    public static final String URL_GET_RCONCERNCIRCLE = SERVER_URL + "/user/concerncircle";
    //推荐关注
    public static final String URL_GET_RECOMMENDCONCERN = SERVER_URL + "/index/recommendconcern";
    //搜索
    public static final String URL_SREACH_ONE = SERVER_URL + "/search/keyword";
    /**
     * The search endpoints share the /search prefix; /search/label is defined further down as
     * URL_SREACH_CIRCLE.
     */
    public static final String URL_SREACH_USER = SERVER_URL + "/search/user";
    public static final String URL_SREACH_DIMENSION = SERVER_URL + "/search/status";
    public static final String URL_SREACH_PRODUCTION = SERVER_URL + "/search/product";


    //更新公钥接口
    public static final String URL_PUBKEY = SERVER_URL + "/index/publickey";
    //活动
    public static final String URL_HOME_ACTIVITY = SERVER_URL + "/index/activity";
    //推荐社团
    public static final String URL_HOME_CIRCLE = SERVER_URL + "/index/circle";
    //首页推荐动态
    public static final String URL_HOME_DYNAMIC = SERVER_URL + "/user/concernlist";


    /////////////////Circle////////////////////////////////////
    public static final String URL_USER_CRICLEDETAIL = SERVER_URL + "/label/pageinformation";

    //CircleDetails接口////////////////////////////////
    public static final String URL_USER_CRICLE_WORK = SERVER_URL + "/circle/productlist";
    //常规
    public static final String URL_USER_CRICLE_DISCUSS = SERVER_URL + "/circle/circlelist";
    //热门
    public static final String URL_USER_CRICLE_HOT_DISCUSS = SERVER_URL + "/circle/circlelisthot";
    //添加社团关注
    public static final String URL_CIRCLE_CONCERN = SERVER_URL + "/circle/concern";
    //切图接口
    public static final String URL_UPLOAD_PICTURE = SERVER_URL + "/image/products";
    //发布动态
    public static final String URL_CIRCLE_ISSUE = SERVER_URL + "/circle/add";


    ///////centry接口///////////////////////////////////////////////////
    //个人信息
    public static final String URL_USERINFO = SERVER_URL + "/user/getinformation";
    public static final String URL_SET_USERINFO = SERVER_URL + "/user/setinformation";
    public static final String URL_CHANGE_PWD = SERVER_URL + "/center/changepass";
    public static final String URL_USERSTATUS_LIST = SERVER_URL + "/user/status";
    //获取粉丝
    public static final String URL_USER_FANS = SERVER_URL + "/user/fans";
    //获取关注
    public static final String URL_USER_CONCERNPEOPLE = SERVER_URL + "/user/concernpeople";

    //消息列表
    public static final String URL_USER_MESSAGE = SERVER_URL + "/system/mymsg";

    public static final String URL_SYSTEM_MESSAGE = SERVER_URL + "/system/message";

    //照片墙
    public static final String ADD_PHOTO_WELL = SERVER_URL + "/center/cardimageadd2";
    /**
     * The photo wall has a batch delete (cardimagedels) and a single delete (cardimagedel) whose
     * paths differ by one trailing letter, so pick the constant carefully.
     */
    public static final String DEL_PHOTOS_WELL = SERVER_URL + "/center/cardimagedels";
    public static final String DEL_PHOTO_WELL = SERVER_URL + "/center/cardimagedel";
    public static final String GET_PHOTO_WELL = SERVER_URL + "/center/cardimagelist";
    /**
     * GET_PHOTO_WELL2 and ADD_PHOTO_WELL point at numbered path variants (cardimagelist2,
     * cardimageadd2) of the server routes.
     */
    public static final String GET_PHOTO_WELL2 = SERVER_URL + "/center/cardimagelist2";


    /**
     * Praise endpoints exist per content type: products and statuses here, and dance, music, cos
     * and wrawing under /praise further down.
     */
    public static final String URL_STATUS_DELS = SERVER_URL + "/status/dels";
    public static final String URL_PRODUCT_PRAISE = SERVER_URL + "/product/praise";
    public static final String URL_STATUS_PRAISE = SERVER_URL + "/status/praise";


    //添加关注
    public static final String URL_POST_CONCERN = SERVER_URL + "/user/concern";
    //作品详情信息返回
    public static final String URL_USER_ORDER_INFO = SERVER_URL + "/orders/information2";

    //精选
    public static final String URL_RECOMMEND_CHOICE = SERVER_URL + "/selection/list";

    ///////////////////////////////////////////////服饰舞蹈音乐接口
    public static final String URL_RECOMMEND_DANCE = SERVER_URL + "/recommend/dance";
    public static final String URL_RECOMMEND_MUSIC = SERVER_URL + "/recommend/music";
    public static final String URL_PRAISE_DANCE = SERVER_URL + "/praise/dance";
    public static final String URL_PRAISE_MUSIC = SERVER_URL + "/praise/music";
    public static final String URL_PRAISE_COS = SERVER_URL + "/praise/cos";
    public static final String URL_PRAISE_WRAWING = SERVER_URL + "/praise/wrawing";


////////////////////////// 作品接口////////////////////////////////////////////////////////
    //新增
    public static final String URL_CREATE_PRODUCTION = SERVER_URL + "/product/add";

    //删除作品
    public static final String URL_DEL_PRODUCTION = SERVER_URL + "/product/dels";
    //团队作品
    public static final String URL_OWNLIST = SERVER_URL + "/product/ownlist";
    public static final String URL_VIDEOINFO = SERVER_URL + "/product/videoinfo";

///////////////////////// 维度接口

    //收藏次元卡
    public static final String URL_DIMENSION=SERVER_URL+"/status/list";
    //添加和删除
    public static final String URL_CONCERN_CANCELSTATUS=SERVER_URL+"/concern/cancelstatus";
    /**
     * Cancelling a concern uses separate routes for statuses and for products.
     */
    public static final String URL_CONCERN_CANCELPRODUCT=SERVER_URL+"/concern/cancelproduct";

    /**
     * The order routes are spread across this class rather than grouped together: create, pay,
     * start, consent, refuse, retreat, cancel, close, accomplish and comment, all under /orders.
     */
    public static final String URL_NOTAOLLOW_ORDER = SERVER_URL + "/orders/refuse";

    public static final String URL_PUBLISH_IDENTITY = SERVER_URL + "/status/add";


    /////////////////////////维度首页接口
    //维度图片列表
public static final String URL_PHOTO_ORDER = SERVER_URL + "/status/statuspageinformation";


    //接单相关的接口

    //应援管理
    public static final String URL_ORDERS_STATUSLIST = SERVER_URL + "/orders/statuslist";


    public static final String URL_USER_COMMENT_LIST = SERVER_URL + "/status/commentlist";

    //创建订单
    public static final String URL_CREATE_ORDER = SERVER_URL + "/orders/create";

    public static final String URL_ORDER_PAY = SERVER_URL + "/orders/pay";


    //应援接口
    public static final String URL_TICKET_CODE = SERVER_URL + "/orders/ticketlist";


    public static final String URL_START_ORDER = SERVER_URL + "/orders/start";


    /**
     * URL_CANCLE_ORDER targets /orders/cancel, while the constant commented as cancelling an order
     * below targets /orders/close; these are two different server routes.
     */
    public static final String URL_CANCLE_ORDER = SERVER_URL + "/orders/cancel";
    public static final String URL_AOLLOW_ORDER = SERVER_URL + "/orders/consent";
    public static final String URL_MAI_RETREAT_ORDER = SERVER_URL + "/orders/retreat";

    //取消订单
    public static final String URL_MAI_CANCLE_ORDER = SERVER_URL + "/orders/close";
    public static final String URL_MAI_COMFIRM_ORDER = SERVER_URL + "/orders/accomplish";


    //点评应援
    public static final String URL_PINGLUN_ORDER = SERVER_URL + "/orders/comment";
    /**
     * This has the same path as URL_TICKET_CODE, so both names send the request to
     * /orders/ticketlist.
     */
    public static final String URL_FINISH_ORDER = SERVER_URL + "/orders/ticketlist";


    //钱包
    public static final String URL_MONEY = SERVER_URL + "/center/wallet";

    //提现
    public static final String URL_GET_MONEY = SERVER_URL + "/center/withdraw";

    //绑定
    public static final String URL_LOGIN_BINDING_ID = SERVER_URL + "/center/binding";


    //搜索标签
    public static final String URL_SREACH_CIRCLE = SERVER_URL + "/search/label";

    /**
     * The ranking routes use /order in the singular, unlike the /orders routes of the order flow,
     * so the two prefixes are not interchangeable.
     */
    public static final String URL_HOT_COS = SERVER_URL + "/order/hot";


    //新排行榜
    public static final String URL_RANK_ZUINEW = SERVER_URL + "/order/new";
    public static final String URL_RANK = SERVER_URL + "/order/get";
    //周
    public static final String URL_RANK_WEEK = SERVER_URL + "/order/week";
    public static final String URL_RANK_DAY = SERVER_URL + "/order/day";
    //新人
    public static final String URL_RANK_NEW = SERVER_URL + "/order/newpeople";

    //名人堂
    public static final String URL_RECOMMEND_THEMANSHOWF = SERVER_URL + "/cartoonshow/list";


    public static final String URL_GET_HOTHUATI = SERVER_URL + "/order/hothuati";


    public static final String URL_GET_ORDEREWHUATI = SERVER_URL + "/order/newhuati";///最新话题排行
    //作品详情评论列表
    public static final String URL_COMMENT = SERVER_URL + "/product/commentlist";
    //添加评论
    public static final String URL_ADD_PRODUCT_COMMENT = SERVER_URL + "/product/commentadd";

    public static final String URL_PRODUCT_COMMENT_PRAISE = SERVER_URL + "/product/commentpraise";

    //举报
    public static final String URL_JUBAO = SERVER_URL + "/system/inform";
    //时间戳换算
    public static final String USER_TIME = SERVER_URL + "/system/strtotime";
    public static final String USER_UUID_INFO = SERVER_URL + "/user/uuidinfo";


    //获取token过滤用的
    static String userid = SpUtils.getString(UIUtils.getContext(), "userid", "1");
    /**
     * This field and the userid field above it are read only once, at class initialisation,
     * falling back to "1" when nothing is stored. A later login that saves new values does not
     * change them.
     */
    static String token = SpUtils.getString(UIUtils.getContext(), "token", "1");
    /**
     * ID_TOKEN starts with "?", so it fits only after a URL without a query string; with nothing
     * stored it becomes ?userid=&token=. It is also fixed at class initialisation, whereas
     * NetInterceptor rereads the stored values on every request.
     */
    public static final String ID_TOKEN =
            "?userid=" + SpUtils.getString(UIUtils.getContext(), "userid", "")
                    + "&token=" + SpUtils.getString(UIUtils.getContext(), "token", "");


}
