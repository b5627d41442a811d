/*
 * Time helpers: the current time as a string in the default locale, and the seconds between two
 * Dates.
 */
package com.jalrofen.yuema.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static String getNowtime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    //相差的秒数, older 为空时为 0
    public static long getTimeDiffer(Date newer, Date older) {
        // The division truncates, so 2,500 ms apart gives 2.
        return older == null ? 0 : (newer.getTime() - older.getTime()) / 1000;
    }
}
