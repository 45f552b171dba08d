// Stand-in for swipe-reveal-layout's ViewBinderHelper (com.chauthai.swipereveallayout, library not
// served): remembers, per row key, whether a recycled SwipeRevealLayout is open or locked, restores
// that when the layout is bound to a key again, and with setOpenOnlyOne(true) closes the other rows
// when one is opened.
package com.chauthai.swipereveallayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {

    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openKeys = new HashSet<>();
    private final Set<String> lockedKeys = new HashSet<>();
    private boolean openOnlyOne;

    public ViewBinderHelper() {
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(final SwipeRevealLayout layout, final String key) {
        // A recycled layout leaves the key it was bound to before.
        layouts.values().remove(layout);
        layouts.put(key, layout);
        layout.setLocked(lockedKeys.contains(key));
        if (openKeys.contains(key)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setDragStateListener(opened -> {
            if (!opened) {
                openKeys.remove(key);
                return;
            }
            if (openOnlyOne) {
                for (Map.Entry<String, SwipeRevealLayout> entry : layouts.entrySet()) {
                    if (!entry.getKey().equals(key) && entry.getValue().isOpened()) {
                        entry.getValue().close(true);
                    }
                }
                openKeys.clear();
            }
            openKeys.add(key);
        });
    }

    public void closeLayout(String key) {
        openKeys.remove(key);
        SwipeRevealLayout layout = layouts.get(key);
        if (layout != null) {
            layout.close(true);
        }
    }

    public void lockSwipe(String... keys) {
        Collections.addAll(lockedKeys, keys);
        for (String key : keys) {
            SwipeRevealLayout layout = layouts.get(key);
            if (layout != null) {
                layout.setLocked(true);
            }
        }
    }
}
