/*
 * Shows snapshot files as thumbnails in a RecyclerView with single selection. The host sets the
 * file list with setHxPhotoAlbumFiles and the callback with setDeleget. A tap marks only that file
 * as selected, redraws the rows and reports the file, its position and the list size. Selection
 * flags live on the shared HXPhotoAlbumFile objects, and getSelectSnapFile reads the current one
 * back.
 */
package com.ixvorio.cam.main.setting.album.snap_details.adapter;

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

public class HXPhotoAlbumSnapDetailsRecyclerViewAdapter extends RecyclerView.Adapter<HXPhotoAlbumSnapDetailsRecyclerViewHolder> {

    private ArrayList<HXPhotoAlbumFile> hxPhotoAlbumFiles;
    private Context context;
    private SnapDetailsRecyclerViewAdapterDeleget deleget;

    public void setHxPhotoAlbumFiles(ArrayList<HXPhotoAlbumFile> snaps) {
        this.hxPhotoAlbumFiles = snaps;
    }

    @NonNull
    @Override
    public HXPhotoAlbumSnapDetailsRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is kept for Glide in onBindViewHolder. RecyclerView creates a holder before
        // binding it, so the context is always set by then.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hx_item_album_snap_details,parent,false);
        return new HXPhotoAlbumSnapDetailsRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HXPhotoAlbumSnapDetailsRecyclerViewHolder holder, int position) {
        // A null or empty list binds nothing and leaves the recycled row as it was.
        if (hxPhotoAlbumFiles == null || hxPhotoAlbumFiles.size() <=0){
            return;
        }
        ImageView imageView = holder.getSnapImg();
        RelativeLayout relativeLayout = holder.getSnapSelectRL();
        HXPhotoAlbumFile snapAlbumFile = hxPhotoAlbumFiles.get(position);
        if (imageView != null){
            File file = new File(snapAlbumFile.getFilePath());
            Glide.with(context)
                    .load(file)
                    .into(imageView);
        }
        if (relativeLayout != null){
            // The position goes in a tag so the click handler reads it at click time. A view bound
            // at 3 and later rebound at 7 reports 7.
            relativeLayout.setTag(R.id.hx_item_album_tag_file_img,position);
            if (snapAlbumFile.isSelect()){
                relativeLayout.setBackgroundResource(R.drawable.hx_album_details_select_bg);
            }else {
                // Resource 0 clears the highlight that a recycled view may still carry from an
                // earlier selected row.
                relativeLayout.setBackgroundResource(0);
            }
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag(R.id.hx_item_album_tag_file_img);
                    HXPhotoAlbumFile selectSnap = hxPhotoAlbumFiles.get(position);
                    dealSelectSnap(selectSnap);
                    // deleget is called without a null check, so setDeleget must run before any
                    // row can be tapped.
                    deleget.onClickPhotoView(selectSnap,position,hxPhotoAlbumFiles.size());
                }
            });
        }

    }

    /**
     * Clearing every flag before setting one keeps at most one file selected; for example, tapping
     * index 2 of 5 leaves only index 2 flagged. notifyDataSetChanged rebinds every row so the
     * backgrounds follow the new flags.
     */
    private void dealSelectSnap(HXPhotoAlbumFile selectSnap) {
        for (HXPhotoAlbumFile hxPhotoAlbumFile : hxPhotoAlbumFiles) {
            hxPhotoAlbumFile.setSelect(false);
        }
        selectSnap.setSelect(true);
        notifyDataSetChanged();
    }

    /**
     * Returns the first flagged file, or null when none is flagged. The list must already be set
     * before this is called.
     */
    public HXPhotoAlbumFile getSelectSnapFile() {
        for (HXPhotoAlbumFile hxPhotoAlbumFile : hxPhotoAlbumFiles) {
            if (hxPhotoAlbumFile.isSelect()) return hxPhotoAlbumFile;
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return hxPhotoAlbumFiles != null ? hxPhotoAlbumFiles.size() : 0;
    }

    public void setDeleget(SnapDetailsRecyclerViewAdapterDeleget deleget) {
        this.deleget = deleget;
    }

    public interface SnapDetailsRecyclerViewAdapterDeleget{
        void onClickPhotoView(HXPhotoAlbumFile hxPhotoAlbumFile,int position,int size);
    }
}
