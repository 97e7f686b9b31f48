package org.base.android.library.network.work;

/**
 * Receives the progress of a download.
 */
public interface ProgressListener {
    void onProgress(long current, long total, boolean done);
}
