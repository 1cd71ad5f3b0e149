/*
 * Shared app constants: keys for social login and sharing, and a toast switch. It also holds three
 * mutable static counters that start at zero and are shared process-wide. Numeric content-type
 * codes run 0–5, then 7 and 8, with no code for 6.
 */
package com.telbetia;

public class MyConstant {
    public static final boolean Toast = true;

    public static final String WEIXIN_AppID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_AppSecret = "YOUR_WEIXIN_APP_SECRET";
    public static final String QQ_AppID = "YOUR_QQ_APP_ID";
    public static final String QQ_AppKEY = "YOUR_QQ_APP_KEY";

    public static final String WB_AppID = "YOUR_WB_APP_ID";
    public static final String WB_AppKEY = "YOUR_WB_APP_KEY";

    public static int limit;
    public static int limit2;
    public static int is_dis;

    public static final int TYPE_ALL = 0;
    public static final int TYPE_USED = 1;
    public static final int TYPE_RENT = 2;
    public static final int TYPE_QIUZHU = 3;
    public static final int TYPE_USED_CHECK = 4;
    public static final int TYPE_HELP_CHECK = 5;
    public static final int TYPE_HOME_SERVICE = 7;
    public static final int TYPE_FREE_ASK = 8;
}
