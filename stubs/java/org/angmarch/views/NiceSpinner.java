// Stand-in for NiceSpinner (org.angmarch.views): a TextView that drops down a list and shows the chosen item.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own copy of the attached items and shows the first as its text; a click, only when
 * items exist, opens a modal ListPopupWindow whose tapped entry becomes the text before the
 * selection listener is told.
 */
public class NiceSpinner extends TextView {

    private final List<Object> items = new ArrayList<>();
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!items.isEmpty()) showDropDown();
            }
        });
    }

    /** Replaces the items and shows the first one. */
    public <T> void attachDataSource(List<T> list) {
        items.clear();
        items.addAll(list);
        if (!items.isEmpty()) setText(String.valueOf(items.get(0)));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setArrowDrawable(int drawableId) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    private void showDropDown() {
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(String.valueOf(items.get(position)));
                popup.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        popup.show();
    }
}
