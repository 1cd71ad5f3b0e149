// Stand-in for Bugly Beta's UpgradeListener: Beta.checkUpgrade reports its result here (a null strategy means no upgrade).
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {
    void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence);
}
