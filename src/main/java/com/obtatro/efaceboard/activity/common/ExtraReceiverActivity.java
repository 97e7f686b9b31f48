/*
 * Entry point without its own layout for intents from other apps. Shared files are converted to
 * file paths and handed to ChatBinder, and a view link's code query parameter goes to
 * ActivityGuard. Whatever the action, including none or an unknown one, it then starts
 * SplashActivity as a launcher main intent and finishes itself, so the app continues through its
 * normal startup.
 */
package com.obtatro.efaceboard.activity.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.navigation.ActivityGuard;
import com.obtatro.efaceboard.function.external.ChatBinder;
import com.obtatro.efaceboard.util.CameraUtil;

import java.util.ArrayList;
import java.util.Collection;

public final class ExtraReceiverActivity extends AppCompatActivity {
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                // 分享多个文件
                case Intent.ACTION_SEND_MULTIPLE: {
                    // Clearing first stops items from an earlier share from being sent again. send
                    // still runs when no stream list was supplied.
                    ChatBinder.getItems().clear();
                    ArrayList<Uri> uris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    if (uris != null) {
                        for (Uri uri : uris) {
                            Collection<String> collection = (Collection) ChatBinder.getItems();
                            Context context = (Context) this;
                            collection.add(CameraUtil.getFilePath(context, uri));
                        }
                    }
                    ChatBinder.send();
                    break;
                }
                // 分享单个文件
                case Intent.ACTION_SEND: {
                    Uri stream = (Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                    // A single share without a stream sends nothing and leaves earlier items
                    // untouched.
                    if (stream != null) {
                        ChatBinder.getItems().clear();
                        Collection<String> collection = (Collection) ChatBinder.getItems();
                        collection.add(CameraUtil.getFilePath((Context) this, stream));
                        ChatBinder.send();
                    }
                    break;
                }
                // 通过链接传入的 code
                case Intent.ACTION_VIEW: {
                    Uri data = getIntent().getData();
                    if (data != null) {
                        // The code is null when the link has no code parameter.
                        ActivityGuard.handleCode(data.getQueryParameter("code"));
                    }
                    break;
                }
            }
        }
        Intent splashIntent = new Intent((Context) this, SplashActivity.class);
        splashIntent.setAction(Intent.ACTION_MAIN);
        splashIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Together with MAIN and LAUNCHER, these flags make the launch behave like tapping the app
        // icon.
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(splashIntent);
        overridePendingTransition(R.anim.anim_stay, R.anim.anim_stay);
        finish();
    }
}
