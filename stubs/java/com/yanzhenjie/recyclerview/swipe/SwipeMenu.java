// Stand-in for the old SwipeRecyclerView 1.x SwipeMenu, wrapping the served recyclerview-x menu of one side of a row.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenu {

    private final com.yanzhenjie.recyclerview.SwipeMenu menu;

    SwipeMenu(com.yanzhenjie.recyclerview.SwipeMenu menu) {
        this.menu = menu;
    }

    public void addMenuItem(com.yanzhenjie.recyclerview.SwipeMenuItem item) {
        menu.addMenuItem(item);
    }
}
