/*
 * Checks the magnifier fragment's zoom buttons against the scale held by WhiteBoardAPI, which the
 * fragment reads and writes. Starting from 5.5, one zoom in reaches 6.0 and a second press leaves
 * it there. Ten presses of zoom out end at 2.0.
 */
package com.obtatro.efaceboard.fragment.board.component;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.obtatro.efaceboard.R;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhiteBoardMagnifierFragmentTest {
    @Test
    public void theZoomButtonsStepTheScaleWithinItsBounds() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        WhiteBoardMagnifierFragment magnifier = new WhiteBoardMagnifierFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, magnifier).commitNow();
        // Starts just below the top, so the first press reaches 6.0 and the second shows the
        // clamp.
        WhiteBoardAPI.setMagnifyScale(5.5f);

        host.findViewById(R.id.action_magnifier_add).performClick();
        assertEquals("zoom in steps up", 6.0f, WhiteBoardAPI.getMagnifyScale(), 0f);
        host.findViewById(R.id.action_magnifier_add).performClick();
        assertEquals("not past the maximum", 6.0f, WhiteBoardAPI.getMagnifyScale(), 0f);
        for (int i = 0; i < 10; i++) {
            host.findViewById(R.id.action_magnifier_reduce).performClick();
        }
        // Ten presses run past the floor, so the result shows that zoom out clamps at 2.0.
        assertEquals("zoom out stops at the minimum", 2.0f, WhiteBoardAPI.getMagnifyScale(), 0f);
    }
}
