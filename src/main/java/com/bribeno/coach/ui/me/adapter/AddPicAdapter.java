/*
 * Shows the picked pictures in a RecyclerView, plus a trailing "add" cell while fewer than three
 * pictures are present. Each cell is a PicView. Its listener sends add taps, with the cell
 * position, to whichever of the two feedback activities hosts the adapter. Delete taps remove that
 * entry from the list and redraw every cell. The list is held by reference, so the host and the
 * adapter work on the same entries.
 */
package com.bribeno.coach.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bribeno.coach.R;
import com.bribeno.coach.bean.PicInfo;
import com.bribeno.coach.ui.me.AdviceFeedbackActivity;
import com.bribeno.coach.ui.me.FeedbackActivity;
import com.bribeno.coach.widget.PicView;

import java.util.List;

public class AddPicAdapter extends RecyclerView.Adapter<AddPicAdapter.PicViewHolder> {
    /**
     * Only equality against these values is tested; TYPE_CAMERA marks the add cell and
     * TYPE_PICTURE a real picture.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 1 << 1;
    private final Context context;
    private List<PicInfo> picInfos;

    public AddPicAdapter(Context context, List<PicInfo> picInfos) {
        this.context = context;
        this.picInfos = picInfos;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_pic_rv, parent, false);
        PicViewHolder vh = new PicViewHolder(view);
        return vh;

    }


    @Override
    public void onBindViewHolder(PicViewHolder holder, int position) {
        // The cast relies on the root of item_add_pic_rv being a PicView.
        PicView v = (PicView) holder.itemView;
        if (getItemViewType(position) == AddPicAdapter.TYPE_CAMERA) {
            v.showAddIcon();
        } else {
            v.showPic(picInfos.get(position).getPath());
        }
        // A fresh listener is set on every bind, so the captured position is the one from the
        // latest bind; after remove, notifyDataSetChanged rebinds every cell and refreshes these
        // positions.
        v.setPicViewListener(new PicView.PicViewListener() {
            @Override
            public void addPic() {
                // Only these two host activities receive add requests; under any other context the
                // tap does nothing.
                if (context instanceof AdviceFeedbackActivity) {
                    ((AdviceFeedbackActivity) context).addPic(position);
                } else if (context instanceof FeedbackActivity) {
                    ((FeedbackActivity) context).addPic(position);
                }

            }

            @Override
            public void deletePic() {
                remove(position);
            }

            @Override
            public void clickPic() {

            }
        });
    }


    @Override
    public int getItemCount() {
        // Worked counts: a null list gives 1 (only the add cell), 2 pictures give 3 (two pictures
        // plus add), and 3 pictures give 3, with no add cell.
        if (picInfos == null) {
            return 1;
        } else if (picInfos.size() < 3) {
            return picInfos.size() + 1;
        }
        return picInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    /**
     * 判断是否是加号图标
     */
    private boolean isShowAddItem(int position) {
        // The add cell sits in the slot just past the last picture. For example, with 2 pictures,
        // position 2 is the add cell.
        int size = picInfos == null ? 0 : picInfos.size();
        return position == size;
    }


    class PicViewHolder extends RecyclerView.ViewHolder {

        public PicViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The entry is removed by index, then the whole list is redrawn, which also renumbers the
     * remaining cells.
     */
    public void remove(int position) {
        picInfos.remove(position);
        notifyDataSetChanged();
    }
}
