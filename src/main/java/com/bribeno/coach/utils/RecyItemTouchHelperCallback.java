/*
 * Lets the user reorder MienPhotoAdapter items by long-press drag and, outside grid layouts,
 * remove them by swiping. Both actions edit the adapter's getTemp() list in place and tell the
 * adapter which rows changed. ItemTouchHelper calls getMovementFlags to pick the allowed
 * directions, onMove on each drag step and onSwiped once per swipe. onSelectedChanged and
 * clearView set and reset the highlight colour.
 */
package com.bribeno.coach.utils;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeno.coach.R;
import com.bribeno.coach.adapter.MienPhotoAdapter;

import java.util.Collections;

/**
 * RecyclerView拖拽工具类
 */
public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Supplies through getTemp() the list being reordered; this callback changes that list
     * directly.
     */
    MienPhotoAdapter mAdapter;
    /**
     * Set to true in the constructor and returned by isItemViewSwipeEnabled. A grid layout still
     * gets zero swipe flags, so it cannot swipe.
     */
    boolean isSwipeEnable;

    public RecyItemTouchHelperCallback(MienPhotoAdapter adapter){
        this.mAdapter = adapter;
        isSwipeEnable = true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            //网格布局只允许四个方向拖拽，不允许侧滑
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }
        // Layouts that are not grids drag only vertically and swipe toward start or end.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        //flag如果值是0，相当于这个功能被关闭
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        //在拖动的过程中不断的调用，两个view应当交换位置的时候，返回true
        //源数据的position
        int sourcePosition = source.getAdapterPosition();
        //目的地的position
        int targetPosition = target.getAdapterPosition();
        // Positions at or beyond the size of getTemp() are not data items, so they are refused as
        // drag sources and drop targets.
        if(targetPosition>=mAdapter.getTemp().size() || sourcePosition>=mAdapter.getTemp().size() ) return false;//最后一张
        // Adjacent swaps shift the items in between instead of exchanging just two. Moving from 1
        // to 3 swaps 1 with 2, then 2 with 3, so the item lands at 3 and the two before it move up
        // one.
        if (sourcePosition < targetPosition) {
            for (int i = sourcePosition; i < targetPosition; i++) {
                //全部的数据交换一下位置即可
                Collections.swap(mAdapter.getTemp(), i, i + 1);
            }
        } else {
            for (int i = sourcePosition; i > targetPosition; i--) {
                //全部的数据交换一下位置即可
                Collections.swap(mAdapter.getTemp(), i, i - 1);
            }
        }
        // Called after the list is reordered so the adapter's rows match its data. Returning true
        // tells the helper the move happened.
        mAdapter.notifyItemMoved(sourcePosition, targetPosition);
        return true;
    }

    /**
     * 滑动事件
     *
     * @param viewHolder 移出数据的ViewHolder
     * @param direction  移出的方向：向左或者向右
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swipes can only start in non-grid layouts, since getMovementFlags gives grids no swipe
        // flags.
        int position = viewHolder.getAdapterPosition();//position是当前点击的某个条目
        mAdapter.notifyItemRemoved(position);//更新RecyclerView的显示
        //在完成某个动作后，如果有一些与数据更新相关的操作，就要调用该方法；进行一次数据源更新；否则数据源不会更新但是界面会更新
        //所以在删除某个子条目时候，如果没有第二句、更新RecycleView的显示，界面上该子条目不会消失，但是数据源中该数据被清除！
        mAdapter.getTemp().remove(position);
    }

    /**
     * 当长按选中图片时，改变拖拽图片的背景色
     *
     * @param viewHolder
     * @param actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, drag or swipe, turns the row light grey until clearView resets it.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {//不是静止状态（拖拽状态）
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);//修改颜色
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 恢复时，图片的背景色
     *
     * @param recyclerView
     * @param viewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after the default clearView so the R.color.bg_view colour is the one left on the
        // row.
        viewHolder.itemView.setBackgroundColor(UiUtils.getColor(R.color.bg_view));
    }

    /**
     * 是否支持左右侧滑删除
     *
     * @return
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return isSwipeEnable;
    }
}
