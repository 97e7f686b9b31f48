package com.obtatro.efaceboard.function.callback;

import android.view.View;

/**
 * Taps on the buttons of the whiteboard's tool bar.
 */
public interface BoardActionCallback {
    /** The pen. */
    void onClickBackPass(View view);

    /**
     * Each handler receives the tapped button of the tool bar.
     */
    void onClickTool(View view);

    void onClickMagnifier(View view);

    void onClickUpload(View view);

    void onClickScreenShot(View view);

    void onClickSave(View view);

    /** Sends the selected file back to the server. */
    void onClickBackPassFile(View view);
}
