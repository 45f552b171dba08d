// Stand-in for ARVI's PlayableItemsContainer (com.arthurivanets.arvi.widget, library not served): a
// list that plays its items' videos, with the autoplay settings and lifecycle calls the screens use.
// PlayableItemsRecyclerView implements it.
package com.arthurivanets.arvi.widget;

public interface PlayableItemsContainer {

    /** How many items play at once. */
    enum AutoplayMode {
        /** Only the most visible item plays; the others are stopped. */
        ONE_AT_A_TIME
    }

    /** The scroll states in which the container (re)picks the item to play. */
    enum PlaybackTriggeringState {
        /** The list has come to rest. */
        IDLING
    }

    void setPlaybackTriggeringStates(PlaybackTriggeringState... states);

    void setAutoplayMode(AutoplayMode autoplayMode);

    void onResume();

    void onPause();

    void onDestroy();
}
