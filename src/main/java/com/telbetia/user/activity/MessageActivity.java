/*
 * Shows a pushed message's text in a window that wakes the screen and appears over the lock
 * screen, and turns a tap on the message into navigation. The launching intent's string extras
 * drive it: content fills the text view, type and ref_type pick the next screen, and ref_id is
 * passed on to that screen as its id. Tapping the message first disables the keyguard through a
 * KeyguardLock kept in a field, and onDestroy re-enables it. The close icon only finishes.
 */
package com.telbetia.user.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.R;
import com.telbetia.modulebase.common.util.Util;

public class MessageActivity extends Activity {

    /**
     * Stays null until the message layout is tapped, so onDestroy re-enables the keyguard only
     * when this activity disabled it; closing through the icon skips that step.
     */
    private KeyguardManager.KeyguardLock kl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("tag", "onCreate:启动了消息内容的activity ");
        // The four flags together wake the screen, show this window above the lock screen, dismiss
        // the keyguard and keep the screen on while the message is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_message);
        TextView textView = (TextView) findViewById(R.id.tvContent);
        // A missing content extra gives null, which a TextView shows as empty text.
        String content = getIntent().getStringExtra("content");
        textView.setText(content);
        ImageView imageView = (ImageView) findViewById(R.id.close_iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((LinearLayout)findViewById(R.id.message_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                kl = km.newKeyguardLock("");
                // The keyguard is turned off before navigating so the opened screen is not left
                // behind the lock screen; onDestroy turns it on again.
                kl.disableKeyguard(); //解锁

                // The type extra must hold a decimal integer string; Integer.parseInt throws
                // NumberFormatException for null or any other text, before any screen is started
                // or finish is reached.
                int type = Integer.parseInt(getIntent().getStringExtra("type"));
                String refId = getIntent().getStringExtra("ref_id");
                String ref_type = getIntent().getStringExtra("ref_type");
                // Type 2 always opens MainActivity. Type 7 opens MainActivity only when
                // Util.isEmpty(refId) is true; otherwise it falls through into default, because
                // that branch has no break. Example: type "7", ref_id "42", ref_type "1" skips the
                // if and starts RentDetailActivity with id "42".
                switch (type) {
                    case 2:
                        Intent intent3 = new Intent(MessageActivity.this.getApplicationContext(),
                                MainActivity.class);
                        // Starting an activity from the application context requires
                        // FLAG_ACTIVITY_NEW_TASK, so each launch built on getApplicationContext()
                        // adds it.
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent3);
                        break;
                    case 7:
                        if (Util.isEmpty(refId)) {
                            Intent intent2 = new Intent(MessageActivity.this.getApplicationContext(),
                                    MainActivity.class);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                            break;
                        }
                    default:
                        // ref_type must be non-null on this path, because switching on a null
                        // String throws NullPointerException. Values outside "0" to "6" start
                        // nothing, and the activity still finishes.
                        switch (ref_type) {
                            case "0":
                                Intent usedIntent = new Intent(MessageActivity.this.getApplicationContext(),
                                        UsedMachineDetailActivity.class);
                                usedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                usedIntent.putExtra("id", refId);
                                startActivity(usedIntent);
                                break;
                            case "1":
                                Intent rentIntent = new Intent(MessageActivity.this.getApplicationContext(),
                                        RentDetailActivity.class);
                                rentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                rentIntent.putExtra("id", refId);
                                startActivity(rentIntent);
                                break;
                            case "2":
                                Intent qiuzuIntent = new Intent(MessageActivity.this.getApplicationContext(),
                                        QiuZuDetailActivity.class);
                                qiuzuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                qiuzuIntent.putExtra("id", refId);
                                startActivity(qiuzuIntent);
                                break;
                            case "3":
                                Intent intent = new Intent(MessageActivity.this.getApplicationContext(),
                                        FreeAskAnswerDetailActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("id", refId);
                                startActivity(intent);
                                break;

                            case "4":
                                startActivity(new Intent(getBaseContext(), MainActivity.class));
                                break;
                            case "5":
                                Intent intent1 = new Intent(MessageActivity.this.getApplicationContext(),
                                        SystemPushActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // SystemPushActivity and SystemMessageActivity receive an int type
                                // of 1 along with the id string, while the detail screens receive
                                // only id.
                                intent1.putExtra("type", 1);
                                intent1.putExtra("id", refId);
                                startActivity(intent1);
                                break;
                            case "6":
                                Intent messageIntent = new Intent(MessageActivity.this.getApplicationContext(),
                                        SystemMessageActivity.class);
                                messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                messageIntent.putExtra("type", 1);
                                messageIntent.putExtra("id", refId);
                                startActivity(messageIntent);
                                break;
                        }

                        break;
                }
                // Runs on every path that gets through the switch without throwing, so the message
                // window closes whether or not a screen was started.
                finish();

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (kl != null) {
            // Undoes the disableKeyguard call made in the message tap handler.
            kl.reenableKeyguard();
        }
        super.onDestroy();
    }
}
