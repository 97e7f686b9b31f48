/*
 * Robolectric tests of the text-editing screen: intent extras set its title, hint, old text and
 * length limits, and its save menu item either shows an error and stays open or finishes with the
 * trimmed text as its result.
 */
package com.obtatro.efaceboard.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.obtatro.efaceboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChangeTextActivityTest {

    private static ChangeTextActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeTextActivity.class)
                .putExtras(extras);
        // setup() takes the activity through create, start and resume, so its menu and views are
        // ready when the test reads them.
        return Robolectric.buildActivity(ChangeTextActivity.class, intent).setup().get();
    }

    @Test
    public void editsTextAndReturnsItTrimmed() {
        ChangeTextActivity activity = open(new Intent()
                .putExtra("title_tag", "Team name")
                .putExtra("hint_tag", "Name")
                .putExtra("old_text_tag", "Bob")
                .putExtra("min_length_tag", 4)
                .putExtra("max_length_tag", 8));
        EditText edit = activity.findViewById(R.id.editText);
        TextInputLayout layout = activity.findViewById(R.id.textInputLayout);
        assertEquals("Team name", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Name", layout.getHint().toString());
        assertEquals("Bob", edit.getText().toString());
        // The cursor sits after the old text, since "Bob" has 3 characters.
        assertEquals(3, edit.getSelectionStart());

        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.menu_only_save_action);
        // Saving "Bob" is refused because its 3 characters are below the minimum of 4.
        assertEquals("At least 4 characters", layout.getError().toString());
        assertFalse(activity.isFinishing());

        edit.setText(" Bobby  Lee");
        assertFalse("typing enough clears the error", layout.isErrorEnabled());
        // The maximum of 8 keeps " Bobby  " of " Bobby  Lee", spaces included, so the limit counts
        // characters before any trimming.
        assertEquals("the length limit cuts the text", " Bobby  ", edit.getText().toString());

        shadow.clickMenuItem(R.id.menu_only_save_action);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The saved result is " Bobby  " trimmed to "Bobby", under result_text_tag.
        assertEquals("Bobby", shadow.getResultIntent().getStringExtra("result_text_tag"));
    }

    @Test
    public void blankTextIsRefusedByDefault() {
        ChangeTextActivity activity = open(new Intent());
        EditText edit = activity.findViewById(R.id.editText);
        TextInputLayout layout = activity.findViewById(R.id.textInputLayout);
        // With no extras the title falls back to "Edit".
        assertEquals("Edit", activity.getSupportActionBar().getTitle().toString());
        edit.setText("   ");
        shadowOf(activity).clickMenuItem(R.id.menu_only_save_action);
        // Three spaces count as empty, so the check is made on the trimmed text.
        assertEquals("Must not be empty", layout.getError().toString());
        assertFalse(activity.isFinishing());
        // A refused save sets no result intent.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
