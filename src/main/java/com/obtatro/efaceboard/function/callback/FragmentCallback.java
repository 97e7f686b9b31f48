package com.obtatro.efaceboard.function.callback;

/**
 * The main screen's side of its pages: the toolbar's two modes, which the pages switch between.
 */
public interface FragmentCallback {
    /** The toolbar shows the invite-code shortcut in place of the team name. */
    void showBackNavigation();

    /** The toolbar shows the team name and no shortcut. */
    void hideBackNavigation();
}
