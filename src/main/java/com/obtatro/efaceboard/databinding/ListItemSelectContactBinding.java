package com.obtatro.efaceboard.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.ContactDecoration;

/**
 * The views of the list_item_select_contact layout, showing a contact row: what data binding makes
 * for the layout, written out as the app's build has no data binding compiler.
 */
public class ListItemSelectContactBinding {
    private final TextView name;
    private final CheckBox check;

    private ListItemSelectContactBinding(View root) {
        name = root.findViewById(R.id.name);
        check = root.findViewById(R.id.check);
    }

    public static ListItemSelectContactBinding bind(View view) {
        return new ListItemSelectContactBinding(view);
    }

    /**
     * The row is drawn once; later changes to selected or enabled are not followed, so set the
     * decoration again to redraw.
     */
    public void setDecoration(ContactDecoration decoration) {
        name.setText(decoration.getTarget());
        check.setChecked(decoration.selected.get());
        check.setEnabled(decoration.enabled.get());
    }
}
