// Stand-in for Bugly Beta's UpgradeInfo: the upgrade on offer as UpgradeActivity shows it (a test or a run puts one in Beta.upgradeStrategy).
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String title;
    public String versionName;
    public String newFeature;
    /** 2 = forced upgrade. */
    public int upgradeType;
}
