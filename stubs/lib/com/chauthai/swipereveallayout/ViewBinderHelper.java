// Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (library not served here): keeps each
// row's open state by the id it is bound with, so it follows the item through recycling, and with
// setOpenOnlyOne(true) closes the other rows when one opens.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {

    private final Set<String> mOpenIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> mLayouts = new HashMap<>();
    private boolean mOpenOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        mOpenOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, final String id) {
        // A recycled layout leaves the id of the row it showed before.
        mLayouts.values().remove(layout);
        mLayouts.put(id, layout);
        layout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
            @Override
            public void onOpened(SwipeRevealLayout view) {
                if (mOpenOnlyOne) {
                    mOpenIds.clear();
                    for (Map.Entry<String, SwipeRevealLayout> entry : mLayouts.entrySet()) {
                        if (!entry.getKey().equals(id)) entry.getValue().close(true);
                    }
                }
                mOpenIds.add(id);
            }

            @Override
            public void onClosed(SwipeRevealLayout view) {
                mOpenIds.remove(id);
            }
        });
        if (mOpenIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
    }
}
