package com.telbetia.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * Bugly's upgrade screen, opened by the upgrade listener in MyApplication: shows the cached
 * upgrade strategy and starts Bugly's download. A forced upgrade (type 2) cannot be skipped.
 */
public class UpgradeActivity extends Activity {
    private boolean mForced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpgradeInfo info = Beta.getUpgradeInfo();
        if (info == null) {
            finish();
            return;
        }
        mForced = info.upgradeType == 2;
        setFinishOnTouchOutside(!mForced);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(this);
        text.setText(info.title + " " + info.versionName + "\n\n" + info.newFeature);
        root.addView(text);
        final Button update = new Button(this);
        update.setText("立即更新");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bugly downloads in the background, shows the progress as a notification and
                // opens the installer when done.
                Beta.startDownload();
                update.setEnabled(false);
                update.setText("正在下载…");
            }
        });
        root.addView(update);
        if (!mForced) {
            Button later = new Button(this);
            later.setText("以后再说");
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            root.addView(later);
        }
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        if (!mForced) {
            super.onBackPressed();
        }
    }
}
