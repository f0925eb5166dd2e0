// Stand-in for SwipeMenuListView (baoyz): a ListView; the callers set no swipe menus, so none is drawn.
package sg.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
