// Stand-in for Bugly's Beta (upgrade): checkUpgrade finds no upgrade (null strategy) unless upgradeStrategy was set, and tells upgradeListener; startDownload downloads nothing.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.upgrade.UpgradeListener;

import java.io.File;

public class Beta {
    public static boolean autoInit = true;
    public static boolean autoCheckUpgrade = true;
    public static long initDelay;
    public static int smallIconId;
    public static int defaultBannerId;
    public static File storageDir;
    public static boolean showInterruptedStrategy = true;
    public static UpgradeListener upgradeListener;

    /** The upgrade the stand-in server offers; null (no upgrade) unless a test or a run sets one. */
    public static UpgradeInfo upgradeStrategy;

    public static UpgradeInfo getUpgradeInfo() {
        return upgradeStrategy;
    }

    public static void startDownload() {
        // no upgrade server here, so there is no package to download
    }

    public static void checkUpgrade() {
        if (upgradeListener != null) {
            upgradeListener.onUpgrade(0, upgradeStrategy, true, false);
        }
    }
}
