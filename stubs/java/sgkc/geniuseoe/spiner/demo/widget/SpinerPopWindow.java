// Stand-in for the spinner-demo SpinerPopWindow: a drop-down PopupWindow listing strings, reporting the tapped index.
package sgkc.geniuseoe.spiner.demo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the strings given to refreshData in a focusable, white, wrap-sized ListView popup;
 * refreshData ignores a null list or an index of -1, and a tapped row dismisses the popup before
 * its index reaches the listener.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final Context mContext;
    private final StringAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        mContext = context;
        mAdapter = new StringAdapter();
        ListView listView = new ListView(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void refreshData(List<String> list, int selIndex) {
        if (list != null && selIndex != -1) mAdapter.refreshData(list, selIndex);
    }

    @Override
    public void showAsDropDown(View anchor) {
        mAdapter.notifyDataSetChanged();
        super.showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        dismiss();
        if (mItemSelectListener != null) mItemSelectListener.onItemClick(pos);
    }

    private class StringAdapter extends AbstractSpinerAdapter<String> {
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setText(mObjects.get(pos));
            return tv;
        }
    }
}
