/*
 * Color values shared across screens, parsed once at class load with Color.parseColor into ARGB
 * ints; six-digit strings give opaque colors, while eight-digit ones such as the second-text and
 * blank-record values carry their own leading alpha byte.
 */
package com.telbetia.JGTool;

import android.graphics.Color;

public class JGColor {

    /**
     * 一些会经常用到;可以统一修改的颜色放在这里
     */
    public final static int APP_BASIC_BLUE = Color.parseColor("#3399fe");
    public final static int APP_TEXT_SECOND = Color.parseColor("#ff757575");
    public final static int INPUT_BORDER_COLOR = Color.parseColor("#c0c0c0");
    public final static int INDICATE_NORMAL_COLOR_ = Color.parseColor("#c0c0c0");
    //详情页记录部分的应有颜色
    public final static int ACCOUNT_RECORD_BLUE = Color.parseColor("#3399fe");
    public final static int ACCOUNT_RECORD_YELLOW = Color.parseColor("#FEB562");
    public final static int ACCOUNT_RECORD_BLANK = Color.parseColor("#ff303030");
    //消息进入后背景加灰处理已读,以及未读信息的提醒颜色
    public final static int MSG_BG_READ = Color.parseColor("#e9e9e9");
    public final static int MSG_BG_RED = Color.parseColor("#f55354");
    /**
     * Used as the screen background; the two record blues and the basic blue share one value, so
     * changing one leaves the others as they are.
     */
    public final static int APP_BACKGROUND = Color.parseColor("#EFEFF1");
}
