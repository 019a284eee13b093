package com.jalvemex.zhhy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳与日期字符串的转换。时间戳的单位是秒（10位），与服务器接口一致。
 */
public class MyDateUtils {

    /**
     * 时间戳转日期字符串
     *
     * @param seconds 秒为单位的时间戳，如 "1500000000"
     * @param pattern 日期格式，如 "yyyy-MM-dd"
     * @return 按 pattern 格式化后的日期
     */
    public static String timeStampToData(String seconds, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(Long.parseLong(seconds) * 1000L));
    }

    /**
     * 日期字符串转时间戳
     *
     * @param date    日期，如 "2018-01-01"
     * @param pattern 日期格式，如 "yyyy-MM-dd"
     * @return 秒为单位的时间戳；日期无法解析时返回 0
     */
    public static long dateToTimeStamp(String date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return sdf.parse(date).getTime() / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }
}
