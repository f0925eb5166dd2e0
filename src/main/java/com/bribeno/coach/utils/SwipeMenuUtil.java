/*
 * Builds the right-hand swipe menu for list rows from a label array and matching colors given to
 * the second constructor. The public swipeMenuCreatorItem field is handed to the swipe-menu list,
 * which calls onCreateMenu for each row. Each label becomes one button with a shared text color, a
 * text size of 12 and full row height. Only the two labels it recognizes also get an icon and a
 * set width.
 */
package com.bribeno.coach.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.bribeno.coach.R;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

public class SwipeMenuUtil {
    private Context context;
    private String[] operates;
    private int[] colors;
    private boolean add,update,del;

    public SwipeMenuUtil(Context context, boolean add, boolean update, boolean del){
        this.context=context;
        this.add=add;
        this.update=update;
        this.del=del;
    }
    public SwipeMenuUtil(Context context, String[] operates, int[] colors){
        this.context=context;
        this.operates= operates;
        this.colors=colors;
    }

    /**
     * Only the constructor taking operates fills the label array; with the other constructor it
     * stays null and no buttons are added.
     */
    public SwipeMenuCreator swipeMenuCreatorItem = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int i) {

            if(operates==null){
                return;
            }
            // Buttons are added in array order, so the first label sits nearest the row content.
            for(int index=0; index<operates.length; index++){
                // Labels other than the two matched below keep width 0 and image 0, so their
                // button gets no icon and zero width.
                int width = 0;
                int image = 0;
                if ("删除".equals(operates[index])){
                    image = R.mipmap.icon_del;
                    width = context.getResources().getDimensionPixelSize(R.dimen.dp_70);
                } else if ("不合格因素录入".equals(operates[index])){
                    image = R.mipmap.icon_note;
                    width = context.getResources().getDimensionPixelSize(R.dimen.dp_120);
                }
                SwipeMenuItem menuItem = new SwipeMenuItem(context);
                SwipeMenuItem swipeMenuItem = menuItem.setText(operates[index])
                        .setTextColor(context.getResources().getColor(R.color.swipe_del))
                        .setTextSize(12)
                        .setImage( image)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // Every button goes into the right menu; leftMenu is never filled, so rows swipe
                // in one direction only.
                rightMenu.addMenuItem(swipeMenuItem);
            }
        }
    };
}
