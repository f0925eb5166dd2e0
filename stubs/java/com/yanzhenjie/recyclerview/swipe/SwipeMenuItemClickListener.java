// Stand-in for the old SwipeRecyclerView 1.x SwipeMenuItemClickListener (menu button tap callback).
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
