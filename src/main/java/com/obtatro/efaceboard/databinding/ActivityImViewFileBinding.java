/*
 * Binds a file message to its layout: setMessage stores the message, subscribes to its property
 * changes and fills the views, and each later change reposts a full refresh that rewrites the file
 * name, progress bar and open button from the message.
 */
package com.obtatro.efaceboard.databinding;

import android.databinding.Observable;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.im.content.MessageDecoration;

/**
 * The views of the activity_im_view_file layout, showing a file message and its download: what data
 * binding makes for the layout, written out as the app's build has no data binding compiler.
 */
public class ActivityImViewFileBinding {
    private final View root;
    public final AppCompatButton openFile;
    private final ProgressBar progress;
    private MessageDecoration message;
    private final Observable.OnPropertyChangedCallback refresh = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Posted rather than run in place, so the refresh runs on the view's UI thread
            // whichever thread notifies the change.
            root.post(ActivityImViewFileBinding.this::invalidateAll);
        }
    };

    private ActivityImViewFileBinding(View root) {
        this.root = root;
        openFile = root.findViewById(R.id.open_file);
        progress = root.findViewById(R.id.progress_bar);
    }

    public static ActivityImViewFileBinding bind(View view) {
        return new ActivityImViewFileBinding(view);
    }

    public void setMessage(MessageDecoration message) {
        this.message = message;
        message.addOnPropertyChangedCallback(refresh);
        invalidateAll();
    }

    /**
     * Needs setMessage first, as it reads the message's fields; the bar shows and the button reads
     * as downloading only while downloading is true.
     */
    private void invalidateAll() {
        ((TextView) root.findViewById(R.id.file_name)).setText(message.fileInfo.fileName);
        progress.setVisibility(message.downloading ? View.VISIBLE : View.GONE);
        progress.setProgress(message.progress);
        openFile.setText(message.downloading ? R.string.name_downloading : R.string.name_open_file);
    }
}
