// Stand-in for the spinner-demo AbstractSpinerAdapter: list adapter for SpinerPopWindow and its selection callback.
package sgkc.geniuseoe.spiner.demo.widget;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    protected List<T> mObjects = new ArrayList<>();
    protected int mSelectItem;

    public void refreshData(List<T> objects, int selIndex) {
        // The list is kept, not copied, so later changes to it show on the next drop-down.
        mObjects = objects;
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
}
