// Stand-in for the old SwipeRecyclerView 1.x SwipeMenuBridge, wrapping the served recyclerview-x bridge and the row's adapter position.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final com.yanzhenjie.recyclerview.SwipeMenuBridge bridge;
    private final int adapterPosition;

    SwipeMenuBridge(com.yanzhenjie.recyclerview.SwipeMenuBridge bridge, int adapterPosition) {
        this.bridge = bridge;
        this.adapterPosition = adapterPosition;
    }

    public void closeMenu() {
        bridge.closeMenu();
    }

    /** Position of the tapped button within its menu. */
    public int getPosition() {
        return bridge.getPosition();
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }
}
