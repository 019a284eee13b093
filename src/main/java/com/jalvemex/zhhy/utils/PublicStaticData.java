/*
 * Process-wide holder of mutable static state that screens share instead of passing values: screen
 * size, storage availability, the preferences handle, login details, location, the chosen city and
 * cached lists. Nothing here is synchronized or set beyond the literals, so readers see these
 * defaults until other code assigns the fields.
 */
package com.jalvemex.zhhy.utils;

import android.content.SharedPreferences;

import com.jalvemex.zhhy.Bean.SdInfoBean;
import com.jalvemex.zhhy.model.MerchantBean;
import com.jalvemex.zhhy.model.ProBean;

import java.util.ArrayList;
import java.util.List;

public class PublicStaticData
{
    //当前屏幕宽度
    public static int mWindowWidth;
    //当前屏幕高度
    public static int mWidowHeight;
    //判断是否存在SD卡
    public static boolean isSDCard;
    //SD卡路径
    public static String sdDir = "";
    //SP储存器
    public static SharedPreferences prefreences;

    public static String id = "";
    //登录密码（个人信息页显示、修改后更新）
    public static String pass;
    //自定义分类页顶部虚线的top
    public static int toTop;


    /**
     * Both stay 0.0 until a location is stored.
     */
    public static double lat;
    public static double lng;
    
    public static String cityId = "130101";

    public static String cityName = "石家庄市";
    
    public static boolean isResh=false;
    
    public static String regionCode="130101";
    public static String defaultCity = "石家庄市";//记录当前城市
    public static String defaultCounty = "市区";//记录当前区县
    
    /**
     * Each list is created once when the class loads and is shared by every reader, so a change
     * made by one screen is seen by all.
     */
    public static List<MerchantBean> mList=new ArrayList<MerchantBean>();//全部商品分类数据
    public static List<MerchantBean> mList1=new ArrayList<MerchantBean>();//商品分类右侧部分数据
    public static List<SdInfoBean> GList=new ArrayList<SdInfoBean>();//未登录时的供求浏览记录
    public static List<SdInfoBean> GList1=new ArrayList<SdInfoBean>();//未登录时的供求收藏
    
    public static List<ProBean> proList=new ArrayList<ProBean>();//商品数据
}
