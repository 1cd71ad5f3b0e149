/*
 * Static helpers for the app's screens. They log error codes, turn timestamps into relative or
 * reformatted labels, and check text for characters outside the accepted ranges. They also query
 * running services and the top task, convert numbers and dp units, and read the device id. Other
 * helpers open the SMS or dialer screens. The date helpers parse through Util with fixed patterns,
 * and getContext hands out the MyApplication singleton.
 */
package com.telbetia.JGTool;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.telbetia.application.MyApplication;
import com.telbetia.modulebase.common.util.LogUtil;
import com.telbetia.modulebase.common.util.Util;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utils {

    /**
     * Logs a fixed description for each listed code, then always logs the raw code as well, so an
     * unlisted code produces only the second line.
     */
    public static void onHxError(int emError){
        switch (emError) {
            case 302:
                LogUtil.LogI("emError：服务器繁忙");
                break;
            case 300:
                LogUtil.LogI("emError：无法访问到服务器");
                break;
            case 206:
                LogUtil.LogI("emError：账户在另外一台设备登录");
                break;
            case 201:
                LogUtil.LogI("emError：用户未登录");
                break;
            case 211:
                LogUtil.LogI("emError：绑定设备token失败");
                break;
            case 101:
                LogUtil.LogI("emError：用户id不正确");
                break;
            case 2:
                LogUtil.LogI("emError：网络异常");
                break;
            case 500:
                LogUtil.LogI("emError：消息不合法");
                break;
            case 501:
                LogUtil.LogI("emError：消息内容包含非法或敏感词");
                break;
            case 502:
                LogUtil.LogI("emError：消息发送过快，触发限流");
                break;
            case 503:
                LogUtil.LogI("emError：消息加解密错误");
                break;
        }
        LogUtil.LogI("emError:" + emError);
    }

    private static final long ONE_MINUTE = 60000;
    private static final long ONE_HOUR = 3600000;

    /**
     * Each converter builds on the previous one with integer division, truncating at every step;
     * for example, 5,400,000 ms gives 5400 s, then 90 minutes, then 1 hour.
     */
    private static long toSeconds(long date) {
        return date / 1000;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60;
    }

    private static long toDays(long date) {
        return toHours(date) / 24;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30;
    }

    private static long toYears(long date) {
        return toMonths(date) / 365;
    }

    /**
     * Buckets the time between date and now. Under a minute, including any future date because the
     * difference is negative, gives "刚刚". Under an hour gives minutes, and under a day gives
     * hours. For example, 90 minutes gives 5,400,000 ms, which toHours truncates to "1小时前". Up to
     * three whole days gives days, so 30 hours counts as one day. Anything older is shown as
     * month, day and time if it falls in the current calendar year, or as a full year-month-day
     * otherwise.
     */
    public static String getAskTime(Date date) {
        if (date == null) return "";
        Date newDate = new Date();
        long time = newDate.getTime() - date.getTime();
        if (time < ONE_MINUTE) {
            return "刚刚";
        } else if (time < ONE_HOUR) {
            long minute = toMinutes(time);
            return (minute <= 0 ? 1 : minute) + "分钟前";
        } else if (time < 24 * ONE_HOUR) {
            long hours = toHours(time);
            return (hours <= 0 ? 1 : hours) + "小时前";
        } else {
            long day = toDays(time);
            if (day <= 3) {
                return day + "天前";
            } else {
                Calendar calendar = Calendar.getInstance();
                Calendar c = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                c.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.setTime(newDate);
                c.setTime(date);
                int newYear = calendar.get(Calendar.YEAR);
                int date_Year = c.get(Calendar.YEAR);
                if (newYear - date_Year == 0) {
                    return Util.DateToStr(date, "MM-dd HH:mm");
                } else {
                    return Util.DateToStr(date, "yyyy-MM-dd");
                }
            }
        }
    }

    //判断是否包含emoji表情
    private boolean check(String str){
        int len = str.length();

        for(int i = 0;i < len;i ++){
            if(isEmojiCharacter(str.charAt(i))){
                return true;
            }
        }
        return false;
    }

    /**
     * Flags any char outside the listed ranges. A Java char is 16 bits, so the 0x10000–0x10FFFF
     * test can never match. Surrogate halves (0xD800–0xDFFF), 0xFFFE, 0xFFFF and control chars
     * other than tab, LF and CR are therefore flagged, and each half of a supplementary character,
     * as most emoji are, triggers it.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) ||((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF)));
    }

    /**
     * Returns false on the first flagged char in any argument; no arguments or all-empty strings
     * give true, and a null element throws on length().
     */
    public static boolean noContainsEmoji(String... text) {
        for (int i = 0; i < text.length; i++) {
            String s = text[i];
            int len = s.length();
            for (int j = 0; j < len; j++) {
                if (isEmojiCharacter(s.charAt(j))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Scans at most 30 running services and matches by substring, so a name like "Foo" also
     * matches "com.x.FooService"; every class name seen is logged at error level.
     */
    public static boolean isServiceRunning(Context context, String ServiceName) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(30);
        if (runningService.size() <= 0) {
            return false;
        }
        Log.e("OnlineService：", ServiceName);
        for (int i = 0; i < runningService.size(); i++) {
            Log.e("serviceName：", runningService.get(i).service.getClassName());
            if (runningService.get(i).service.getClassName().contains(ServiceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Truncates toward zero like an int cast: 2.9 gives 2, -2.9 gives -2.
     */
    public static int D2I(double d) {
        Double D = new Double(d);
        return D.intValue();
    }

    /**
     * Formats with at most two fraction digits and no trailing zeros, using the default locale's
     * symbols: 3.456 gives "3.46", 2.0 gives "2".
     */
    public static String DtS(double d) {

        DecimalFormat df = new DecimalFormat("##########.##");


        return df.format(d);


    }

    /**
     * Drops ".0" for whole values (5.0 gives "5", 5.5 gives "5.5"); whole values beyond int range
     * are clamped by the cast.
     */
    public static String D2S(double number) {
        if (number % 1.0 == 0)
            return String.valueOf((int) number);
        else {
            return String.valueOf(number);
        }

    }
    public static Context getContext(){
        return MyApplication.getInstance();
    }


    /**
     * Compares the exact class name of the top activity in the first running task; a null context
     * or empty name returns false.
     */
    public static boolean isForeground(Context context, String className) {

        if (context == null || Util.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo != null && taskInfo.size() > 0) {
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            Log.i("top", "top:" + componentInfo);
            if (className.equals(componentInfo.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * dp 转换 px
     */
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncation rounds to nearest: with density 1.5, 3 dp gives 4.5 + 0.5 =
        // 5.0, so 5 px.
        double v = dp * context.getResources().getDisplayMetrics().density + 0.5;
        return (int) v;
    }



    /**
     * 获取Device的ID
     *
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to the secure ANDROID_ID setting when the telephony id is null; getDeviceId
        // is called twice here.
        return tm.getDeviceId() != null ? tm.getDeviceId() : Settings.Secure
                .getString(context.getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
    }


    /**
     * Input is parsed with the pattern "yyyy.MM.dd HH:mm:ss"; empty input returns a single space.
     */
    public static String getDate(String strDate) {
        if (Util.isEmpty(strDate)) {
            return " ";
        }
        Calendar today = Calendar.getInstance();
        int date1 = today.get(Calendar.DATE);

        Date sendDate = Util.str2Date(strDate, "yyyy.MM.dd HH:mm:ss");

        Calendar c = Calendar.getInstance();
        c.setTime(sendDate);

        int date2 = c.get(Calendar.DATE);
        long interval = today.getTimeInMillis() - c.getTimeInMillis();

        //24 * 60 * 60 * 1000 毫秒
        if (interval <= 86400000 * 2) {
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            if (date1 - date2 == 0) {
                return Util.DateToStr(sendDate, "HH:mm");
            } else if (yesterday.get(Calendar.DATE) == date2) {
                return "昨天";
            } else {
                return Util.DateToStr(sendDate, "MM月dd日");
            }
        } else {
            return Util.DateToStr(sendDate, "MM月dd日");
        }
    }

    /**
     * Each of these reformatters parses the same "yyyy.MM.dd HH:mm:ss" input and prints one chosen
     * pattern, returning a single space for empty input.
     */
    public static String getDateAll(String strDate) {
        if (Util.isEmpty(strDate)) {
            return " ";
        }
        Date sendDate = Util.str2Date(strDate, "yyyy.MM.dd HH:mm:ss");
        return Util.DateToStr(sendDate, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getDateHm(String strDate) {
        if (Util.isEmpty(strDate)) {
            return " ";
        }
        Date sendDate = Util.str2Date(strDate, "yyyy.MM.dd HH:mm:ss");
        return Util.DateToStr(sendDate, "HH:mm");
    }

    public static String getDateMD(String strDate) {
        if (Util.isEmpty(strDate)) {
            return " ";
        }
        Date sendDate = Util.str2Date(strDate, "yyyy.MM.dd HH:mm:ss");
        return Util.DateToStr(sendDate, "MM-dd");
    }

    public static String getDateYMD(String strDate) {
        if (Util.isEmpty(strDate)) {
            return " ";
        }
        Date sendDate = Util.str2Date(strDate, "yyyy.MM.dd HH:mm:ss");
        return Util.DateToStr(sendDate, "yyyy-MM-dd");
    }

    public static String getDateYear(String strDate) {
        if (Util.isEmpty(strDate)) {
            return " ";
        }
        Date sendDate = Util.str2Date(strDate, "yyyy.MM.dd HH:mm:ss");
        return Util.DateToStr(sendDate, "yyyy");
    }


    /**
     * 判断Date大于或等于今天
     * @return true 大于或等于今天 false 小于今天
     */
    public static boolean isFutureDate(String strDate){
        if(Util.isEmpty(strDate)){
            return false;
        }
        Date date = Util.StrToDate(strDate,"yyyy-MM-dd");
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if(c.get(Calendar.YEAR) > today.get(Calendar.YEAR)){
            return true;
        }else if(c.get(Calendar.YEAR) < today.get(Calendar.YEAR)){
            return false;
        }else if(c.get(Calendar.YEAR) == today.get(Calendar.YEAR)){
            if(c.get(Calendar.MONTH) > today.get(Calendar.MONTH)){
                return true;
            }else if(c.get(Calendar.MONTH) < today.get(Calendar.MONTH)){
                return false;
            }else if(c.get(Calendar.MONTH) == today.get(Calendar.MONTH)){
                if(c.get(Calendar.DAY_OF_MONTH) >= today.get(Calendar.DAY_OF_MONTH)){
                    return true;
                }else if(c.get(Calendar.DAY_OF_MONTH) < today.get(Calendar.DAY_OF_MONTH)){
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 判断Date小于或等于今天
     * @return true 小于或等于   false 大于
     */
    public static boolean isGoneDate(String strDate){
        if(Util.isEmpty(strDate)){
            return false;
        }
        Date date = Util.StrToDate(strDate,"yyyy-MM-dd");
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if(c.get(Calendar.YEAR) > today.get(Calendar.YEAR)){
            return false;
        }else if(c.get(Calendar.YEAR) < today.get(Calendar.YEAR)){
            return true;
        }else if(c.get(Calendar.YEAR) == today.get(Calendar.YEAR)){
            if(c.get(Calendar.MONTH) > today.get(Calendar.MONTH)){
                return false;
            }else if(c.get(Calendar.MONTH) < today.get(Calendar.MONTH)){
                return true;
            }else if(c.get(Calendar.MONTH) == today.get(Calendar.MONTH)){
                if(c.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH)){
                    return false;
                }else if(c.get(Calendar.DAY_OF_MONTH) <= today.get(Calendar.DAY_OF_MONTH)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Month is zero-based, as in Calendar.MONTH, so 1 is added. Month and day are zero-padded to
     * two digits and the year is not: month 0 and day 5 give "-01-05" after the year.
     */
    public static String getDateString(int year, int month, int day){
        String yearString = year+"-", monthString = (month+1)<10?"0"+(month+1)+"-":""+(month+1) + "-", dayString = (day<10)?"0"+day:""+day;
        return yearString+monthString+dayString;
    }

    /**
     * Opens an SMS compose screen addressed to key through an smsto: URI; empty key does nothing.
     */
    public static void sendMessage(Context context, String key) {
        if (Util.isEmpty(key)) {
            return;
        }
        Uri smsToUri = Uri.parse("smsto:" + key);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        context.startActivity(intent);
    }

    public static void callPhone(Context context, String key) {
        if (Util.isEmpty(key)) {
            return;
        }
        // ACTION_DIAL only fills the dialer and places no call; the NEW_TASK flag lets a
        // non-activity context start it.
        Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + key));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

}
