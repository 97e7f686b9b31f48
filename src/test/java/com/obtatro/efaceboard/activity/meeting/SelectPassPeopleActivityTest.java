/*
 * Checks that the approver picker lists leaders ahead of clerks and keeps a single approver across
 * both groups. The test seeds both lists in the application under their tags, opens the screen,
 * clicks a clerk and then a leader, confirms, and reads the same tags back to see which pick
 * survived.
 */
package com.obtatro.efaceboard.activity.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.efaceboard.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectPassPeopleActivityTest {
    /**
     * Builds a bare Contact with only the id and name that the rows display and the assertions
     * compare.
     */
    private static Contact contact(String id, String name) {
        Contact contact = new Contact();
        contact.id = id;
        contact.name = name;
        return contact;
    }

    @Test
    public void picksOneApproverLeadersFirst() {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        BroadcastHelper.put(application, "leaders_contact_tag", Arrays.asList(contact("a", "Ada"), contact("b", "Bo")));
        BroadcastHelper.put(application, "clerks_contact_tag", Collections.singletonList(contact("c", "Cy")));
        SelectPassPeopleActivity activity = Robolectric.buildActivity(SelectPassPeopleActivity.class).setup().visible().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // Robolectric does not lay views out by itself; without this measure and layout no view
        // holders are bound, and findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        // Two leaders plus one clerk give three rows, with Ada at 0, Bo at 1 and Cy at 2.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Ada", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
        assertEquals("Cy", ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name)).getText().toString());

        // Clicking Cy and then Bo means the later pick must replace the earlier one, even though
        // the two sit in different groups.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.ok_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After OK the leaders tag holds only Bo, and the clerks tag is emptied rather than still
        // holding Cy.
        List<?> leaders = (List<?>) application.getAttribute("leaders_contact_tag");
        assertEquals(1, leaders.size());
        assertEquals("Bo", ((Contact) leaders.get(0)).name);
        assertTrue("picking a leader dropped the clerk", ((List<?>) application.getAttribute("clerks_contact_tag")).isEmpty());
    }
}
