// Stand-in for ARVI's PlayableItemsRecyclerView (com.arthurivanets.arvi.widget, library not
// served): a RecyclerView that, whenever it comes to rest (and on resume or a new adapter), plays
// the video of its most visible PlayableItemViewHolder and stops the others. It pauses with the
// screen and frees its players on destroy.
package com.arthurivanets.arvi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.arthurivanets.arvi.Config;
import com.arthurivanets.arvi.PlayerProviderImpl;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class PlayableItemsRecyclerView extends RecyclerView implements PlayableItemsContainer {

    /** An item plays only once at least this share of its video area is on screen. */
    private static final float MIN_VISIBLE_AREA = 0.5f;

    private final Set<PlaybackTriggeringState> triggeringStates = EnumSet.of(PlaybackTriggeringState.IDLING);
    private final Set<Config> usedConfigs = new HashSet<>();
    private AutoplayMode autoplayMode = AutoplayMode.ONE_AT_A_TIME;
    private boolean active = true;
    private boolean pickPending = true;

    private final Runnable pickRunnable = this::pickItemToPlay;

    public PlayableItemsRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PlayableItemsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayableItemsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPlaybackTriggeringStates(PlaybackTriggeringState... states) {
        triggeringStates.clear();
        triggeringStates.addAll(Arrays.asList(states));
    }

    @Override
    public void setAutoplayMode(AutoplayMode autoplayMode) {
        this.autoplayMode = autoplayMode;
    }

    @Override
    public void onResume() {
        active = true;
        schedulePick();
    }

    @Override
    public void onPause() {
        active = false;
        removeCallbacks(pickRunnable);
        for (int i = 0; i < getChildCount(); i++) {
            PlayableItemViewHolder holder = playableHolder(getChildAt(i));
            if (holder != null && holder.isPlaying()) {
                holder.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        active = false;
        removeCallbacks(pickRunnable);
        for (int i = 0; i < getChildCount(); i++) {
            PlayableItemViewHolder holder = playableHolder(getChildAt(i));
            if (holder != null) {
                holder.stopPlayback();
            }
        }
        PlayerProviderImpl provider = PlayerProviderImpl.getInstance(getContext());
        for (Config config : usedConfigs) {
            provider.release(config);
        }
        usedConfigs.clear();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        pickPending = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first layout after an adapter is set (or after resume) picks what to play; later
        // layouts do not, so a video the user stopped is not restarted by a redraw.
        if (pickPending && getChildCount() > 0) {
            schedulePick();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && triggeringStates.contains(PlaybackTriggeringState.IDLING)) {
            schedulePick();
        }
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        PlayableItemViewHolder holder = playableHolder(child);
        if (holder != null) {
            holder.stopPlayback();
        }
    }

    private void schedulePick() {
        pickPending = true;
        removeCallbacks(pickRunnable);
        post(pickRunnable);
    }

    /** ONE_AT_A_TIME: the most visible item with a video plays, every other one is stopped. */
    private void pickItemToPlay() {
        if (!active || getChildCount() == 0) {
            return;
        }
        pickPending = false;
        PlayableItemViewHolder best = null;
        float bestArea = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            PlayableItemViewHolder holder = playableHolder(getChildAt(i));
            if (holder == null || holder.getUrl() == null || holder.getUrl().isEmpty()) {
                continue;
            }
            float area = holder.visibleAreaRatio();
            if (area >= MIN_VISIBLE_AREA && area > bestArea) {
                best = holder;
                bestArea = area;
            }
        }
        if (autoplayMode == AutoplayMode.ONE_AT_A_TIME) {
            for (int i = 0; i < getChildCount(); i++) {
                PlayableItemViewHolder holder = playableHolder(getChildAt(i));
                if (holder != null && holder != best) {
                    holder.stopPlayback();
                }
            }
        }
        if (best != null && !best.isPlaying()) {
            if (best.getConfig() != null) {
                usedConfigs.add(best.getConfig());
            }
            best.start();
        }
    }

    private PlayableItemViewHolder playableHolder(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder instanceof PlayableItemViewHolder ? (PlayableItemViewHolder) holder : null;
    }
}
