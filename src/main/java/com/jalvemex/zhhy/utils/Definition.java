package com.jalvemex.zhhy.utils;

import android.os.Environment;

/**
 * 参数定义类
 */
public interface Definition {

    /**
     * 本应用的包名
     */
    public final String MY_PACKAGE_NAME					= "com.jalvemex.zhhy";
    /**
     * Every key below is built from MY_PACKAGE_NAME. The city_ keys have no underscore after it
     * (e.g. "com.jalvemex.zhhycity_lat"), so changing any value orphans data already stored under
     * the old key.
     */
    public final String SP_SYSTEM_CONFIG 			= MY_PACKAGE_NAME + "_system_config";

    public final String IS_FISRT_USE 				= MY_PACKAGE_NAME + "_is_first_use";

    public final String CURRENR_LAT 			= MY_PACKAGE_NAME + "city_lat";
    public final String CURRENR_LNG 			= MY_PACKAGE_NAME + "city_lng";
    public final String CURRENR_JUJIAO 			= MY_PACKAGE_NAME + "city_jujiao";
    public final String CURRENR_IMG 			= MY_PACKAGE_NAME + "city_img";

    public final String ACCESS_TOKEN 				= MY_PACKAGE_NAME + "_access_token";
    public final String ACCESS_TOKEN_PASS 				= MY_PACKAGE_NAME + "_access_token_pass";
    public final String ACCESS_TOKEN_NAME 				= MY_PACKAGE_NAME + "_access_token_name";
    public final String CITY_NAME                   	= MY_PACKAGE_NAME + "city_name";
    public final String CITY_CODE                   	= MY_PACKAGE_NAME + "city_code";
    
    /**sd卡存放路径*/
    public final String S_PICTURE_PATH	= Environment.getExternalStorageDirectory() + "/zhhy/pictures/";
    /**
     * Both paths are resolved once, when this interface is first loaded, and end with "/" so a
     * file name can be appended directly.
     */
    public final String S_APP_DOWNLOAD_PATH	= Environment.getExternalStorageDirectory()+ "/zhhy/app/";

}
