// Stand-in for Matisse OnCheckedListener (the "original image" check box; this stand-in has none, so it is never called).
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
