/*
 * Runs the in-app update screen. onCreate reads a VersionMode from the launching intent, builds
 * the text, a horizontal progress bar and the buttons in code, and registers mReceiver for the
 * download and error broadcasts. Tapping update disables the button and starts download(), which
 * streams the APK into mApk on OkHttp's worker thread and reports only through app-scoped
 * broadcasts. mReceiver runs on the main thread: it moves the bar, re-enables the button on error
 * and calls install() at 100. The receiver lives from the end of onCreate to onDestroy, and the
 * forced flag decides whether the screen can be left.
 */
package com.solvefen.version.lib.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvefen.version.lib.version.VersionMode;
import com.solvefen.version.lib.version.VersionParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the new version's text from the extra "VersionMode" and downloads the APK from its url.
 * The download reports its progress (0-100) by the VersionParams broadcasts, which this screen
 * listens to; at 100 it opens the installer. A forced upgrade cannot be skipped.
 */
public class UpdateActivity extends Activity {
    private VersionMode mMode;
    /**
     * Fixed path at the root of external storage, named VersionParams.APP_NAME plus ".apk"; each
     * download overwrites it, and install() hands the same file to the installer.
     */
    private File mApk;
    private ProgressBar mProgress;
    private Button mUpdate;

    /**
     * Runs on the main thread, so it may touch mProgress and mUpdate even though the broadcasts
     * are sent from OkHttp's worker thread.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An error broadcast carries no progress, so the method returns here; re-enabling the
            // button lets the user start a new download.
            if (VersionParams.BROADCAST_ACTION_APK_ERROR.equals(intent.getAction())) {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                mUpdate.setEnabled(true);
                return;
            }
            // A missing extra counts as 0; the horizontal bar's default range of 0 to 100 matches
            // the values download() sends.
            int progress = intent.getIntExtra(VersionParams.INTENT_APK_DOWNLOAD, 0);
            mProgress.setProgress(progress);
            // Running progress is capped at 99, so only the final broadcast reaches 100 and
            // install() runs once per finished download.
            if (progress == 100) {
                install();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMode = (VersionMode) getIntent().getSerializableExtra("VersionMode");
        mApk = new File(Environment.getExternalStorageDirectory(), VersionParams.APP_NAME + ".apk");
        // With a forced upgrade an outside touch does nothing; otherwise it finishes the screen.
        setFinishOnTouchOutside(!mMode.isIsforceupgrade());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels; e.g. density 2.0 gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(this);
        text.setText("发现新版本\n\n" + mMode.getDesc());
        root.addView(text);
        mProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(mProgress);
        mUpdate = new Button(this);
        mUpdate.setText("立即更新");
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled for the whole download so a second tap cannot start another
                // request writing to the same file; only the error broadcast enables it again.
                mUpdate.setEnabled(false);
                download();
            }
        });
        root.addView(mUpdate);
        if (!mMode.isIsforceupgrade()) {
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

        IntentFilter filter = new IntentFilter(VersionParams.BROADCAST_ACTION_APK_DOWNLOAD);
        filter.addAction(VersionParams.BROADCAST_ACTION_APK_ERROR);
        // Registered after the views exist, because onReceive writes to mProgress and mUpdate.
        registerReceiver(mReceiver, filter);
    }

    private void download() {
        // enqueue runs the request off the main thread; both callbacks report only through
        // broadcasts and never touch the views.
        new OkHttpClient().newCall(new Request.Builder().url(mMode.getUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                send(new Intent(VersionParams.BROADCAST_ACTION_APK_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) {
                FileOutputStream out = null;
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status takes the same error path as a network failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; the bar then stays at 0
                    // until the final 100.
                    long total = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    out = new FileOutputStream(mApk);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // Below 100 while bytes still come: 100 is sent once, after the file is complete.
                        int progress = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                        // A broadcast goes out only when the percent changes: for total 2,000,000
                        // and done 1,000,000 the value is 50, and later 8 KB reads that still give
                        // 50 send nothing, so about 100 broadcasts at most.
                        if (progress != last) {
                            last = progress;
                            sendProgress(progress);
                        }
                    }
                    // Closed before the 100 broadcast so the installer reads a complete file; the
                    // later close in finally has nothing left to flush.
                    out.close();
                    sendProgress(100);
                } catch (IOException e) {
                    // Catches the HTTP status error as well as read and write failures; the
                    // partial file stays and the next attempt overwrites it.
                    send(new Intent(VersionParams.BROADCAST_ACTION_APK_ERROR));
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    response.close();
                }
            }
        });
    }

    private void sendProgress(int progress) {
        send(new Intent(VersionParams.BROADCAST_ACTION_APK_DOWNLOAD).putExtra(VersionParams.INTENT_APK_DOWNLOAD, progress));
    }

    private void send(Intent intent) {
        // setPackage limits delivery to this app's own receivers.
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String id = TextUtils.isEmpty(mMode.getApplicationId()) ? getPackageName() : mMode.getApplicationId();
            uri = FileProvider.getUriForFile(this, id + ".fileprovider", mApk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mApk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // A forced upgrade leaves this screen open, so if the install is cancelled the user is
        // still held here.
        if (!mMode.isIsforceupgrade()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during a forced upgrade.
        if (!mMode.isIsforceupgrade()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
