/*
 * Shows a file attached to an IM message and lets the user open it in another app or share it,
 * downloading it first when no verified local copy exists. The message arrives in the launching
 * intent, and the cache directory, layout binding and message are each built lazily on first use.
 * Opening and sharing both call resolveFile for a local path, then compare that file's MD5 with
 * fileInfo.md5 to decide whether it is already downloaded. Otherwise downloadFile fetches it,
 * reporting progress and the downloading flag on the message, and on success continues with
 * openFile or share.
 */
package com.obtatro.efaceboard.im.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatButton;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.databinding.ActivityImViewFileBinding;
import com.obtatro.efaceboard.im.content.MessageDecoration;
import com.obtatro.efaceboard.network.request.ApiRequest;
import com.obtatro.efaceboard.network.request.FileRequestBuilder;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.io.File;
import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.RangesKt;
import kotlin.reflect.KProperty;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ProgressListener;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.base.android.library.ui.ToolbarHelper;
import org.jetbrains.anko.DialogsKt;
import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

public final class ImViewFileActivity extends BaseActivity {

    private final int layoutId = R.layout.activity_im_view_file;

    /**
     * Each delegate runs its initializer once, on the first call to its getter, so the directory
     * is created and the intent extra is read only when first needed.
     */
    private final Lazy fileDirDelegate = LazyKt.lazy(new FileDirInitializer());
    private final Lazy bindingDelegate = LazyKt.lazy(new BindingInitializer());
    private final Lazy messageDelegate = LazyKt.lazy(new MessageInitializer());

    /**
     * Reflective descriptions of the fileDir, binding and message properties, one for each lazy
     * delegate above.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImViewFileActivity.class), "fileDir", "getFileDir()Ljava/lang/String;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImViewFileActivity.class), "binding", "getBinding()Lcom/obtatro/efaceboard/databinding/ActivityImViewFileBinding;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImViewFileActivity.class), "message", "getMessage()Lcom/obtatro/efaceboard/im/content/MessageDecoration;"))};

    /**
     * Builds the download directory from the cache path plus "file" and a trailing separator: a
     * cache path of /x/cache gives /x/cache/file/. The trailing separator lets resolveFile append
     * a name directly.
     */
    private final class FileDirInitializer extends Lambda implements Function0 {

        @Override
        public final Object invoke() {
            StringBuilder builder = new StringBuilder();
            File externalCacheDir = ImViewFileActivity.this.getExternalCacheDir();
            String cachePath;
            // Falls back to the internal cache when external storage is unavailable
            if (externalCacheDir == null || (cachePath = externalCacheDir.getPath()) == null) {
                File cacheDir = ImViewFileActivity.this.getCacheDir();
                cachePath = cacheDir.getPath();
            }

            String dir = builder.append(cachePath).append(File.separator).append("file").append(File.separator).toString();
            // Creates the directory and any missing parents; when it already exists nothing
            // changes.
            new File(dir).mkdirs();
            return dir;
        }

        FileDirInitializer() {
            super(0);
        }
    }

    /**
     * Binds the generated layout binding to the view returned by getRootView; initView and
     * initData both reach it through getBinding.
     */
    private final class BindingInitializer extends Lambda implements Function0 {

        @Override
        public final Object invoke() {
            ActivityImViewFileBinding binding = ActivityImViewFileBinding.bind(ImViewFileActivity.this.getRootView());
            return binding;
        }

        BindingInitializer() {
            super(0);
        }
    }

    /**
     * Reads the message passed under "imessage_tag". A missing extra throws a NullPointerException
     * on first access, so every later step relies on it being present.
     */
    private final class MessageInitializer extends Lambda implements Function0 {

        @Override
        public final Object invoke() {
            Parcelable extra = ImViewFileActivity.this.getIntent().getParcelableExtra("imessage_tag");
            if (extra == null) {
                Intrinsics.throwNpe();
            }

            return (MessageDecoration) extra;
        }

        MessageInitializer() {
            super(0);
        }
    }

    /**
     * Each getter forwards to its Lazy, so repeated calls return the same instance.
     */
    private final String getFileDir() {
        Lazy lazy = this.fileDirDelegate;
        return (String) lazy.getValue();
    }

    private final ActivityImViewFileBinding getBinding() {
        Lazy lazy = this.bindingDelegate;
        return (ActivityImViewFileBinding) lazy.getValue();
    }

    private final MessageDecoration getMessage() {
        Lazy lazy = this.messageDelegate;
        return (MessageDecoration) lazy.getValue();
    }

    /**
     * The open button is made unclickable and the message is marked downloading until the result
     * arrives. Both are restored in the result callback whatever the outcome, so a failed download
     * leaves the user able to try again.
     */
    private final void downloadFile(File file, boolean shareAfter) {
        AppCompatButton openButton = getBinding().openFile;
        openButton.setClickable(false);
        getMessage().setDownloading(true);
        RequestBuilder requestBuilder = (RequestBuilder) new FileRequestBuilder();
        // The request receives the source URL first and the destination path second; copyOf with
        // length 2 passes both unchanged.
        String[] args = new String[]{getMessage().fileInfo.url, file.getPath()};
        ApiRequest request = new ApiRequest<>(requestBuilder);
        request.executor.setProgressListener(false, (ProgressListener) (new ProgressListener() {
            @Override
            public final void onProgress(long current, long total, boolean done) {
                // Converts bytes into a percentage, for example 512 of 2048 gives 25. The product
                // is taken in long before dividing, so a fraction below one percent becomes 0
                // rather than being lost earlier.
                ImViewFileActivity.this.getMessage().setProgress((int) (current * 100L / total));
            }
        }));
        request.executor.setResultListener(true, (ResponseCallback) (new ResponseCallback() {
            @Override
            public final void onResult(ApiModel result) {
                ApiResponse response = (ApiResult) result;
                // The downloading flag is cleared before calling back into share, otherwise
                // share's early return would drop the share that follows a download.
                ImViewFileActivity.this.getMessage().setDownloading(false);
                AppCompatButton button = ImViewFileActivity.this.getBinding().openFile;
                button.setClickable(true);
                // On failure nothing more happens beyond re-enabling the button.
                if (response.success) {
                    if (shareAfter) {
                        ImViewFileActivity.this.share();
                    } else {
                        ImViewFileActivity.this.openFile(file);
                    }
                }

            }
        }));
        requestBuilder.execute(Arrays.copyOf(args, 2));
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        boolean enableBack = true;
        boolean displayTitle = false;
        ToolbarHelper.initToolbar(this, R.string.title_file_info, displayTitle, enableBack);
        // Clicking the open button opens the file, downloading it first if needed.
        this.getBinding().openFile.setOnClickListener((View.OnClickListener) (new OpenClickListener(this)));
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Hands the message to the layout binding, so the view's expressions read its fields from
        // this object.
        this.getBinding().setMessage(this.getMessage());
    }

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_im_file_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The share menu item goes through the same download check as the open button.
        if (item.getItemId() == R.id.menu_im_file_view_share) {
            this.share();
        }

        // Every item, including share, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the message's own filePath when it is non-blank. Otherwise it builds a cache path named
     * after fileInfo.md5 plus the extension of fileInfo.fileName. For example, md5 "abc" with
     * "report.pdf" gives fileDir + "abc.pdf", while "report" or "report." give fileDir + "abc".
     */
    private final File resolveFile() {
        String filePath;
        CharSequence mediaFileName = (CharSequence) getMessage().filePath;
        boolean blank;
        if (mediaFileName != null && !StringsKt.isBlank(mediaFileName)) {
            blank = false;
        } else {
            blank = true;
        }

        if (!blank) {
            filePath = getMessage().filePath;
            return new File(filePath);
        } else {
            String fileName = getMessage().fileInfo.fileName;
            String extension;
            if (fileName != null) {
                // Text after the last '.', or empty when there is none
                String suffix = "";
                CharSequence name = (CharSequence) fileName;
                int lastIndex = StringsKt.getLastIndex(name);
                boolean isString = name instanceof String;
                int dotIndex;
                // Finds the index of the last '.'. A String goes straight to lastIndexOf; the
                // character loop runs only for other CharSequence types and yields -1 when no dot
                // is found.
                search:
                {
                    if (!isString) {
                        char[] chars = new char[]{'.'};
                        if (!isString) {
                            for (dotIndex = RangesKt.coerceAtMost(lastIndex, StringsKt.getLastIndex(name));
                                 dotIndex >= 0;
                                 dotIndex--) {
                                char ch = name.charAt(dotIndex);
                                boolean matched = false;
                                for (int charIndex = 0; charIndex < chars.length; charIndex++) {
                                    if (CharsKt.equals(chars[charIndex], ch, false)) {
                                        matched = true;
                                        break;
                                    }
                                }

                                if (matched) {
                                    break search;
                                }
                            }
                            dotIndex = -1;
                        } else {
                            char single = ArraysKt.single(chars);
                            dotIndex = ((String) name).lastIndexOf(single, lastIndex);
                        }
                    } else {
                        dotIndex = ((String) name).lastIndexOf('.', lastIndex);
                    }
                }

                if (dotIndex != -1) {
                    // Takes everything after the dot, which is empty when the name ends with the
                    // dot.
                    suffix = fileName.substring(dotIndex + 1, fileName.length());
                }

                if (suffix != null) {
                    extension = !StringsKt.isBlank((CharSequence) suffix) ? "." + suffix : "";
                } else {
                    extension = null;
                }
            } else {
                extension = null;
            }

            // The MD5 names the cached copy, so the same content maps to the same path, and the
            // MD5 check in share and onClick can confirm it.
            filePath = getFileDir() + getMessage().fileInfo.md5 + extension;
            return new File(filePath);
        }
    }

    private final void openFile(File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile((Context) this, this.getPackageName() + ".provider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // Grants the receiving app read permission on the URI and starts the activity in a new
        // task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The MIME type from fileInfo lets the chooser list only apps that declare they handle
        // that type.
        intent.setDataAndType(fileUri, this.getMessage().fileInfo.mimeType);

        // If starting the chooser throws, a short toast reports that no app was found instead of
        // the activity crashing.
        try {
            this.startActivity(Intent.createChooser(intent, (CharSequence) this.getString(R.string.name_view_to_third)));
        } catch (Exception e) {
            Context context = (Context) this;
            String message = this.getString(R.string.error_no_find_app);
            Toast toast = Toast.makeText(context, (CharSequence) message, Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    /**
     * Does nothing while a download runs. A file that exists and whose MD5 matches fileInfo.md5 is
     * sent through a share chooser. A missing or mismatched file brings up a dialog, and its OK
     * button downloads the file and then calls share again.
     */
    private final void share() {
        if (this.getMessage().downloading) {
            return;
        }

        File targetFile = this.resolveFile();
        Uri shareUri;
        boolean downloaded;
        // areEqual compares the two hashes without failing when either one is null.
        if (targetFile.exists() && Intrinsics.areEqual((Object) BroadcastHelper.md5(targetFile), (Object) this.getMessage().fileInfo.md5)) {
            downloaded = true;
        } else {
            downloaded = false;
        }

        if (downloaded) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareUri = FileProvider.getUriForFile((Context) this, this.getPackageName() + ".provider", targetFile);
            } else {
                shareUri = Uri.fromFile(targetFile);
            }

            Intent intent = new Intent("android.intent.action.SEND");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType(this.getMessage().fileInfo.mimeType);
            // The file travels as the stream extra, readable by the receiver through the
            // read-permission flag above.
            intent.putExtra("android.intent.extra.STREAM", (Parcelable) shareUri);
            this.startActivity(Intent.createChooser(intent, (CharSequence) this.getString(R.string.name_share_to)));
        } else {
            Function1 builder = (Function1) (new DownloadPromptFunction(this, targetFile));
            DialogsKt.alert(this, builder);
        }

    }

    /**
     * Opens the file when a verified copy exists, otherwise downloads it and opens it afterwards.
     * It does not check the downloading flag; it relies on downloadFile making the open button
     * unclickable meanwhile.
     */
    private static final class OpenClickListener implements View.OnClickListener {
        final ImViewFileActivity activity;

        @Override
        public final void onClick(View view) {
            File file = this.activity.resolveFile();
            boolean downloaded = false;
            if (file.exists() && Intrinsics.areEqual((Object) BroadcastHelper.md5(file), (Object) this.activity.getMessage().fileInfo.md5)) {
                downloaded = true;
            }

            if (downloaded) {
                this.activity.openFile(file);
            } else {
                this.activity.downloadFile(file, false);
            }

        }

        OpenClickListener(ImViewFileActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Configures the alert: the title says the file must be downloaded before sharing, OK starts
     * that download, and Cancel runs a handler that does nothing further.
     */
    private static final class DownloadPromptFunction extends Lambda implements Function1 {
        final File file;
        final ImViewFileActivity activity;

        @Override
        public final Object invoke(Object arg) {
            AlertBuilder builder = (AlertBuilder) arg;
            builder.setTitleResource(R.string.prompt_share_file_need_to_be_downloaded);
            AlertBuilderKt.okButton(builder, (Function1) (new ConfirmDownloadListener(this)));
            AlertBuilderKt.cancelButton(builder, (Function1) CancelDialogListener.INSTANCE);
            builder.show();
            return Unit.INSTANCE;
        }

        DownloadPromptFunction(ImViewFileActivity activity, File file) {
            super(1);
            this.activity = activity;
            this.file = file;
        }
    }

    private static final class ConfirmDownloadListener extends Lambda implements Function1 {
        final DownloadPromptFunction promptFunction;

        @Override
        public final Object invoke(Object arg) {
            DialogInterface dialog = (DialogInterface) arg;
            // Passing true makes the completed download continue with share rather than openFile.
            promptFunction.activity.downloadFile(promptFunction.file, true);
            return Unit.INSTANCE;
        }

        ConfirmDownloadListener(DownloadPromptFunction promptFunction) {
            super(1);
            this.promptFunction = promptFunction;
        }
    }

    private static final class CancelDialogListener extends Lambda implements Function1 {
        /**
         * Holds no state, so one shared instance serves every dialog.
         */
        public static final CancelDialogListener INSTANCE = new CancelDialogListener();

        @Override
        public final Object invoke(Object arg) {
            DialogInterface dialog = (DialogInterface) arg;
            return Unit.INSTANCE;
        }

        CancelDialogListener() {
            super(1);
        }
    }
}
