// Stand-in for ARVI's PlaybackState (com.arthurivanets.arvi.widget, library not served): the states
// a PlayableItemViewHolder reports to itself through a(PlaybackState).
package com.arthurivanets.arvi.widget;

public enum PlaybackState {
    BUFFERING,
    READY,
    PAUSED,
    STOPPED,
    ERROR
}
