/*
 * Binds a list of album files to item views: each file's image is loaded into the item with Glide,
 * and the item marked selected gets a highlighted background. A click on an item clears every
 * selected flag, sets it on that file alone, redraws the list and reports the file, its index and
 * the list size to the delegate. The list given to setHxPhotoAlbumFiles is kept by reference, so
 * the selected flags changed here are changed on the caller's own objects.
 */
package com.ixvorio.cam.main.setting.album.video_details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvorio.cam.R;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册视频详细界面viewPager 需要切换的view recycler 的适配器
 */
public class HXPhotoAlbumVideoDetailsRecyclerViewAdapter extends RecyclerView.Adapter<HXPhotoAlbumVideoDetailsRecyclerViewHolder> {


    /**
     * Stays null until setHxPhotoAlbumFiles is called; getItemCount then gives 0 and no item is
     * bound.
     */
    private ArrayList<HXPhotoAlbumFile> hxPhotoAlbumFiles;

    /**
     * Taken from the parent in onCreateViewHolder and used by Glide in onBindViewHolder, which
     * RecyclerView calls only for a holder it has already created.
     */
    private Context context;

    /**
     * Does not call notifyDataSetChanged, so a list set after the adapter is attached shows only
     * after a later refresh.
     */
    public void setHxPhotoAlbumFiles(ArrayList<HXPhotoAlbumFile> hxPhotoAlbumFiles) {
        this.hxPhotoAlbumFiles = hxPhotoAlbumFiles;
    }

    @NonNull
    @Override
    public HXPhotoAlbumVideoDetailsRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hx_item_album_video_details, parent, false);

        return new HXPhotoAlbumVideoDetailsRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HXPhotoAlbumVideoDetailsRecyclerViewHolder holder, int position) {
        // An empty or missing list leaves the holder unbound.
        if (hxPhotoAlbumFiles == null || hxPhotoAlbumFiles.size() <= 0) {
            return;
        }

        ImageView videoImg = holder.getVideoImg();
        RelativeLayout videoSelectRL = holder.getVideoSelectRL();

        HXPhotoAlbumFile hxPhotoAlbumFile = hxPhotoAlbumFiles.get(position);

        // findViewById in the holder gives null when the layout lacks the id, so each view is
        // checked before use.
        if (videoImg != null) {
            File file = new File(hxPhotoAlbumFile.getFilePath());
            Glide.with(context).load(file).into(videoImg);
        }

        if (videoSelectRL != null) {
            // The position is stored in the tag and read back at click time, because the listener
            // is created again on each bind and must act on the item the view shows now.
            videoSelectRL.setTag(R.id.hx_item_album_tag_video_details, position);
            if (hxPhotoAlbumFile.isSelect()) {
                videoSelectRL.setBackgroundResource(R.drawable.hx_album_details_select_bg);
            } else {
                // A resource id of 0 removes the background, which clears the highlight on a
                // recycled view.
                videoSelectRL.setBackgroundResource(0);
            }

            videoSelectRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index read back from the tag is the one stored at the last bind of this
                    // view.
                    int index = (int) v.getTag(R.id.hx_item_album_tag_video_details);
                    HXPhotoAlbumFile hxPhotoAlbumFile = hxPhotoAlbumFiles.get(index);
                    //点击之后将小图设置为选中
                    dealSelectVideo(hxPhotoAlbumFile);

                    // The delegate is called without a null check, so setDeleget must have been
                    // called before any item can be clicked.
                    deleget.onClickVideoView(hxPhotoAlbumFile, index, hxPhotoAlbumFiles.size());

                }
            });
        }
    }


    /**
     * 点击之后将小图设置为选中  刷新列表；其他设置为不选中
     * @param selfile
     */
    private void dealSelectVideo(HXPhotoAlbumFile selfile) {

        // Every flag is cleared first, so after this loop and the next line at most one file is
        // selected; notifyDataSetChanged rebinds every item so each background matches its flag.
        for (HXPhotoAlbumFile hxPhotoAlbumFile : hxPhotoAlbumFiles){
            hxPhotoAlbumFile.setSelect(false);
        }

        selfile.setSelect(true);

        notifyDataSetChanged();
    }


    /**
     * Gives the first file whose flag is set, or null when none is; for example, after a click on
     * index 2 this gives the file at index 2.
     */
    public HXPhotoAlbumFile getSelectVideoFile(){
        for (HXPhotoAlbumFile hxPhotoAlbumFile : hxPhotoAlbumFiles){
            if(hxPhotoAlbumFile.isSelect()){
                return hxPhotoAlbumFile;
            }
        }

        return null;

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return hxPhotoAlbumFiles == null ? 0 : hxPhotoAlbumFiles.size();
    }

    /**
     * Receives the click report; it stays null until setDeleget is called.
     */
    private VideoDetailsRecyclerViewAdapterDeleget deleget;

    public void setDeleget(VideoDetailsRecyclerViewAdapterDeleget deleget) {
        this.deleget = deleget;
    }


    /**
     * Implemented by the screen that owns the list; size is the list size at the time of the
     * click.
     */
    public interface VideoDetailsRecyclerViewAdapterDeleget {
        /**
         * 点击某个view之后的回调
         *
         * @param hxPhotoAlbumFile
         * @param position
         * @param size
         */
        void onClickVideoView(HXPhotoAlbumFile hxPhotoAlbumFile, int position, int size);

    }

}
