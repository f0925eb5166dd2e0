/*
 * Supplies a SwipeMenuCreator that fills each row's right-hand swipe menu with one item per label
 * in operates. Only the first constructor sets operates; with the second constructor the creator
 * adds nothing. Each item shows its label in the swipe_del color at text size 12 and fills the row
 * height.
 */
package sg.zalnenex.util;

import android.content.Context;
import android.view.ViewGroup;

import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import sgkc.coach.main.R;

public class SwipeMenuUtil {


    private String[] operates;
    private int[] colors;

    private Context context;

    public SwipeMenuUtil(Context context, String[] operates,int[] colors) {
        this.context = context;
        this.operates = operates;
        this.colors = colors;
    }

    private boolean add;
    private boolean update;
    private boolean del;

    public SwipeMenuUtil(Context context, boolean add, boolean update, boolean del) {
        this.context = context;
        this.add = add;
        this.update = update;
        this.del = del;
    }

    public SwipeMenuCreator swipeMenuCreatorItem=new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width=0;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // imgRes and width are reset on each pass, so one label's icon or width never carries
            // over to the next.
            int imgRes=0;
            // 添加返回的item左右
            if(operates==null){
                return;
            }
            for(int i=0;i<operates.length;i++){

                // Two recognized labels get an icon and a width from the dp_70 or dp_120 resource.
                // Any other label gets no image and width 0.
                if("删除".equals(operates[i])){
                    imgRes=R.mipmap.icon_del;
                    width=context.getResources().getDimensionPixelSize(R.dimen.dp_70);
                }else if("不合格因素录入".equals(operates[i])){
                    imgRes=R.mipmap.icon_note;
                    width=context.getResources().getDimensionPixelSize(R.dimen.dp_120);
                }else{
                    imgRes=0;
                    width=0;
                }

                SwipeMenuItem edit=new SwipeMenuItem(context);
                rightMenu.addMenuItem(new SwipeMenuItem(context)
                        .setText(operates[i])
                        .setTextColor(context.getResources().getColor(R.color.swipe_del))
                        .setTextSize(12)
                        .setImage(imgRes)
                        .setWidth(width)
                        .setHeight(height));
            }
        }
    };

}
