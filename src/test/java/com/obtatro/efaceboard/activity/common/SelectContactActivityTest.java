/*
 * Drives the contact picker under Robolectric, using three contacts handed in through
 * BroadcastHelper and a finish listener that records the names it receives. Each test opens the
 * picker in a mode and lays out its list so that rows exist. It then clicks rows by position,
 * presses OK and compares the recorded names. All open calls in one test append to the same picked
 * list, so a second run within a test has to clear it first.
 */
package com.obtatro.efaceboard.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.util.BroadcastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectContactActivityTest {
    /**
     * Names delivered to the finish listener. JUnit builds a new test object for each test method,
     * so every test starts with an empty list.
     */
    private final List<String> picked = new ArrayList<>();

    private static Contact contact(String id, String name) {
        Contact contact = new Contact();
        contact.id = id;
        contact.name = name;
        return contact;
    }

    /** Opens the picker on the given contacts, as its callers hand them in, in the given mode. */
    private SelectContactActivity open(int mode) {
        Application application = RuntimeEnvironment.getApplication();
        // The contacts go in out of alphabetical order (Z, A, then the Chinese name), so the first
        // test can show that the picker sorts them itself.
        BroadcastHelper.put(application, "incoming_contact_tag",
                Arrays.asList(contact("z", "Zoe"), contact("a", "Adam"), contact("s", "张三")));
        // Registered under its tag before the activity starts, because the picker hands its
        // selection to this listener when OK is pressed.
        BroadcastHelper.put(application, "selected_call_back_tag", (SelectContactActivity.OnSelectedFinishListener)
                (context, contacts, departments, callback) -> {
                    for (Contact contact : contacts) {
                        picked.add(contact.name);
                    }
                    // Answers true on the callback; the first test expects the picker to be
                    // finishing after this answer.
                    callback.invoke(true);
                });
        // The requested mode is ORed onto a fixed base of flags. These tests pass 0 for multiple
        // choice and 0x02 for single choice.
        Intent intent = new Intent(application, SelectContactActivity.class).putExtra("flag_mode_tag", 0x110 | mode);
        SelectContactActivity activity = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().visible().get();
        // Runs work the picker posted to the main looper while starting, so its list is filled
        // before the test reads it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RecyclerView rows(SelectContactActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // A RecyclerView binds no rows until it is measured and laid out. At 480 by 800,
        // findViewHolderForAdapterPosition returns a holder for each of the three rows.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 800);
        return recyclerView;
    }

    private static void click(SelectContactActivity activity, int position) {
        // Lays the list out again on every call so a holder exists for the position; positions
        // follow the sorted order Adam, 张三, Zoe.
        rows(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void listsContactsByPinyinAndHandsThePickedOnes() {
        SelectContactActivity activity = open(0);
        RecyclerView recyclerView = rows(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            names.add(((TextView) recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name)).getText().toString());
        }
        // The pinyin of 张三 begins with zh, which sorts after Adam and before Zoe.
        assertEquals("张三 is indexed under Z by its pinyin", Arrays.asList("Adam", "张三", "Zoe"), names);

        click(activity, 0);
        click(activity, 2);
        activity.findViewById(R.id.ok_button).performClick();
        // The order in which the picker hands over its selection isn't pinned down here, so the
        // names are sorted before comparing.
        picked.sort(String::compareTo);
        assertEquals(Arrays.asList("Adam", "Zoe"), picked);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singleChoiceKeepsOnlyTheLastPickAndAPickClickedAgainIsDropped() {
        // In single choice, picking Zoe after Adam must replace Adam rather than add to it.
        SelectContactActivity activity = open(0x02);
        click(activity, 0);
        click(activity, 2);
        activity.findViewById(R.id.ok_button).performClick();
        assertEquals(Arrays.asList("Zoe"), picked);

        picked.clear();
        SelectContactActivity multiple = open(0);
        // In multiple choice a second click on 张三 unselects it, so only Adam, clicked next, is
        // handed over.
        click(multiple, 1);
        click(multiple, 1);
        click(multiple, 0);
        multiple.findViewById(R.id.ok_button).performClick();
        assertEquals(Arrays.asList("Adam"), picked);
    }
}
