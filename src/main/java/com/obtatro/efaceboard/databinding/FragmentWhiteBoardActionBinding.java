/*
 * Keeps the whiteboard tool bar in step with a ChatStatus: setState subscribes to the state and
 * redraws, and every later change of the state redraws all buttons at once. Taps on the buttons go
 * straight to the callback, which must be set before the first tap. The state must be set before
 * anything is redrawn, since the redraw reads it without a null check.
 */
package com.obtatro.efaceboard.databinding;

import android.databinding.Observable;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.architecture.bean.ChatStatus;
import com.obtatro.efaceboard.function.callback.BoardActionCallback;

/**
 * The views of the fragment_white_board_action layout: the tool bar's buttons, shown and selected
 * as the state says, handing their taps to the callback; what data binding makes for the layout,
 * written out as the app's build has no data binding compiler.
 */
public class FragmentWhiteBoardActionBinding {
    private final View root;
    private BoardActionCallback callback;
    private ChatStatus state;
    private final Observable.OnPropertyChangedCallback stateCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Redraws the whole bar for any property id, since ChatStatus notifies through
            // notifyChange on every setter.
            invalidateAll();
        }
    };

    private FragmentWhiteBoardActionBinding(View root) {
        this.root = root;
        root.findViewById(R.id.action_pen).setOnClickListener(view -> callback.onClickBackPass(view));
        root.findViewById(R.id.action_tool).setOnClickListener(view -> callback.onClickTool(view));
        root.findViewById(R.id.action_magnifier).setOnClickListener(view -> callback.onClickMagnifier(view));
        root.findViewById(R.id.action_upload).setOnClickListener(view -> callback.onClickUpload(view));
        root.findViewById(R.id.action_screen_shot).setOnClickListener(view -> callback.onClickScreenShot(view));
        root.findViewById(R.id.action_save).setOnClickListener(view -> callback.onClickSave(view));
        root.findViewById(R.id.action_back_pass_file).setOnClickListener(view -> callback.onClickBackPassFile(view));
    }

    public static FragmentWhiteBoardActionBinding bind(View view) {
        return new FragmentWhiteBoardActionBinding(view);
    }

    public BoardActionCallback getCallback() {
        return callback;
    }

    public void setCallback(BoardActionCallback callback) {
        this.callback = callback;
    }

    public ChatStatus getState() {
        return state;
    }

    public void setState(ChatStatus state) {
        this.state = state;
        state.addOnPropertyChangedCallback(stateCallback);
        invalidateAll();
    }

    private void invalidateAll() {
        // Hidden buttons are set to GONE, so they take no room in the layout.
        show(R.id.action_pen, state.getPenVisible());
        show(R.id.action_tool, state.getToolVisible());
        show(R.id.action_magnifier, state.getMagnifierVisible());
        show(R.id.action_upload, state.getUploadVisible());
        show(R.id.action_save, state.getSaveVisible());
        show(R.id.action_back_pass_file, state.getBackPassVisible());
        // Selection follows toolType: 0 selects the pen and 1 the tool, and any other value leaves
        // both unselected.
        root.findViewById(R.id.action_pen).setSelected(state.getToolType() == 0);
        root.findViewById(R.id.action_tool).setSelected(state.getToolType() == 1);
        // The magnifier's selection follows magnifierOpen, apart from its visibility set above.
        root.findViewById(R.id.action_magnifier).setSelected(state.getMagnifierOpen());
    }

    /**
     * Looks the view up by id on each call; an id missing from the layout gives null and this line
     * throws.
     */
    private void show(int id, boolean visible) {
        root.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
