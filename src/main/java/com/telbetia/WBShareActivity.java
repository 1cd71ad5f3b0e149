/*
 * Inherits all share callback handling from the Umeng activity unchanged.
 */
package com.telbetia;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
