package com.jalvemex.zhhy.http;

/**
 * Every endpoint below is built once, when the class loads, by joining a path onto PHP_HTTP or
 * JAVA_HTTP, so changing a base moves every endpoint derived from it. Both bases (and with them
 * JAVA_GET_IMG_CODE) follow the system property "zhhy.server" when it is set, for instance
 * "http://127.0.0.1:8080/" for the stand-in server in stubs/server; otherwise they keep the values
 * below. JAVA_GET_IMG_CODE expects the phone number appended directly after "telphone=".
 * JAVA_GET_ALL_CATEGORY_NO, JAVA_GET_ALL_HANG_YE and GetCategoryBycode are the same URL. Screens
 * use these constants rather than writing a host of their own. The fields without final can be
 * reassigned at runtime.
 */
public class HttpURL {

    //PHP的接口地址,更换接口只此一处修改
    public static final String PHP_HTTP = System.getProperty("zhhy.server", "https://news.directory.example/");

    //java的接口地址
    public static final String JAVA_HTTP = System.getProperty("zhhy.server", "https://api.directory.example/");

    //验证码地址
    public static String JAVA_GET_IMG_CODE = JAVA_HTTP + "api/verifyCode/getCode?telphone=";

    //发送验证码，验证短信验证码
    public static final String JAVA_GET_CODE = JAVA_HTTP + "api/register/validateCode";

    //登录
    public static final String JAVA_LOGIN = JAVA_HTTP + "api/login/login_in";

    //注册
    public static final String JAVA_REGISTER = JAVA_HTTP + "api/register/register";

    //找回密码
    public static final String JAVA_FIND_PASS = JAVA_HTTP + "api/register/findPassword";

    //判断是否登录
    public static String JAVA_LOGIN_SESSIONID = JAVA_HTTP + "api/login/sessionId";

    //获取所有的省市区
    public static final String JAVA_GET_ALL_CITY = JAVA_HTTP + "api/common/getAllRegion";

    //获取所有的定位
    public static final String JAVA_GET_ADDRESS = JAVA_HTTP + "api/index/getAddress";

    //获取所有的行业
    public static final String JAVA_GET_ALL_CATEGORY = JAVA_HTTP + "api/users/getAllCategory";

    //获取所有的行业(无条件筛选)
    public static final String JAVA_GET_ALL_CATEGORY_NO = JAVA_HTTP + "api/common/getCategory";

    //首页轮播图
    public static final String JAVA_GET_IMAGE = JAVA_HTTP + "api/ad/mobileBanners";

    //商家列表
    public static String Slist = JAVA_HTTP + "api/merchant/list";

    //商家列表筛选前
    public static String getmList = JAVA_HTTP + "api/merchant/getmList";

    //商家列表筛选后
    public static String getmList2 = JAVA_HTTP + "api/merchant/getmList2";

    //商家详情
    public static String GetDetail = JAVA_HTTP + "api/merchant/getDetail";

    //所有行业 筛选条件
    public static String JAVA_GET_ALL_HANG_YE = JAVA_HTTP + "api/common/getCategory";

    //收藏
    public static String Favorite = JAVA_HTTP + "api/users/favorite";

    //取消收藏
    public static String DelFavorite = JAVA_HTTP + "api/users/delFavorite";

    //删除历史记录
    public static String DelHistory = JAVA_HTTP + "api/users/delHistory";

    //添加浏览历史
    public static String History = JAVA_HTTP + "api/users/history";

    //检测企业是否用户入驻
    public static String GetForH = JAVA_HTTP + "api/users/getForH";

    //企业入驻提交订单
    public static String InsertContactUs = JAVA_HTTP + "api/contactUs/insertContactUs";

    //商家详情-评价
    public static String InsertEvaluate = JAVA_HTTP + "api/merchant/insertEvaluate";

    //根据父节点code值---获取政府分类
    public static String GetCategoryBycode = JAVA_HTTP + "api/common/getCategory";

    //获取政府部门列表
    public static String GetGovList = JAVA_HTTP + "api/category/getGovList2";

    //获取企业推荐列表
    public static String TUI_COMPANY_LIST = JAVA_HTTP + "api/index/merchantHigh";

    //获取用户信息页面数据
    public static String JAVA_GET_USER_INFO = JAVA_HTTP + "api/merchantApply/updateInfoPage";

    //修改商家备案信息
    public static String JAVA_GET_EDIT_MERCHANT = JAVA_HTTP + "api/merchantHistory/merchantUpdate";

    //检测APP版本
    public static String JAVA_GET_VERSION = JAVA_HTTP + "api/login/appVersion";

    /**
     * Built on JAVA_HTTP like the other Java-service endpoints, so it moves with that base.
     */
    public static final String JAVA_114_INDENT = JAVA_HTTP + "api/demo/identification";

    //获取用户基本信息
    public static final String JAVA_USER_DETAILS = JAVA_HTTP + "api/login/details";

    //获取 资讯类型
    public static final String PHP_NEWS_TYPE = PHP_HTTP + "api/v1/news/getcategorys";

    //获取 资讯列表
    public static final String PHP_NEWS_LIST = PHP_HTTP + "api/v1/news/getnews";

    //获取 资讯详情
    public static final String PHP_NEWS_DETAILS = PHP_HTTP + "api/v1/news/getdetail";

    //获取 供求信息类型
    public static final String PHP_GET_SUPPLY_TYPE = PHP_HTTP + "api/v1/cate/index";

    //获取 供求信息列表
    public static final String PHP_GET_SUPPLY_LIST = PHP_HTTP + "api/v1/cate/list";

    //获取 供求信息详情
    public static final String PHP_GET_SUPPLY_DETAILS = PHP_HTTP + "api/v1/cate/detail";

    //获取 推送列表
    public static final String PHP_GET_PUSH_LIST = PHP_HTTP + "api/v1/push/pushlog";

    /**
     * Sits under the PHP news path next to PHP_NEWS_LIST and follows PHP_HTTP.
     */
    public static final String PHP_GET_JUJIAO = PHP_HTTP + "api/v1/news/getjujiao";

    //添加新的 用户供求信息
    public static final String PHP_USER_SUPPLY_ORDER = PHP_HTTP + "api/v1/cate/order";

    //获取 用户供求信息列表
    public static final String PHP_USER_SUPPLY = PHP_HTTP + "api/v1/cate/myorder";

    //删除 用户供求信息
    public static final String PHP_USER_SUPPLY_QUIT = PHP_HTTP + "api/v1/cate/delorder";

    //退出登录
    public static String SignOut = JAVA_HTTP + "api/login/signOut";

    //修改用户基本信息
    public static String ModifyInfo = JAVA_HTTP + "api/login/modifyInfo";

    //保存用户自定义的分类
    public static String SetKeyboard = JAVA_HTTP + "api/users/setKeyboard";

    //获取用户的推送消息
    public static String getmPush = JAVA_HTTP + "api/users/getmPush";

    //删除用户的推送消息
    public static String DelmPush = JAVA_HTTP + "api/users/delmPush";

    //根据专区code获取专区下的分类
    public static String GetmerchantList2 = JAVA_HTTP + "api/merchant/getmerchantList2";

    //供求信息列表
    public static String SdInfoList = JAVA_HTTP + "api/sdInfo/sdInfoList";

    //我的供求信息
    public static String MySdInfo = JAVA_HTTP + "api/sdInfo/mySdInfo";

    //删除我的供求信息
    public static String DelSdInfo = JAVA_HTTP + "api/sdInfo/delSdInfo";

    //发布供求信息页面数据
    public static String InsertSdInfoPage = JAVA_HTTP + "api/sdInfo/insertSdInfoPage";

    //发布供求信息
    public static String InsertSdInfo = JAVA_HTTP + "api/sdInfo/insertSdInfo";

    //新闻（按类型），参数直接拼在 ? 之后
    public static String JUHE_NEWS = JAVA_HTTP + "api/query/news?";

    //天气预报查询
    public static String JAVA_QUERY_WEATHER = JAVA_HTTP + "api/query/weather";

    //快递查询
    public static String JAVA_QUERY_EXPRESS = JAVA_HTTP + "api/query/express";

    //条形码查询
    public static String JAVA_QUERY_BARCODE = JAVA_HTTP + "api/query/barcode";

    //火车查询
    public static String JAVA_QUERY_TRAIN = JAVA_HTTP + "api/query/train";

    //供求信息详情
    public static String SdInfoDetail = JAVA_HTTP + "api/sdInfo/sdInfoDetail";
}
