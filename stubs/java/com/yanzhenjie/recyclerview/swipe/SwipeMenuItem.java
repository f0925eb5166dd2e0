// Stand-in for the old SwipeRecyclerView 1.x SwipeMenuItem: the served recyclerview-x menu item under its old name.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

public class SwipeMenuItem extends com.yanzhenjie.recyclerview.SwipeMenuItem {

    public SwipeMenuItem(Context context) {
        super(context);
    }
}
