/*
 * Finds the thumbnail image and the selection container of one snapshot row once, in the
 * constructor, so binding needs no view lookups. A getter returns null when the layout lacks that
 * id, and the adapter checks for null before using either view.
 */
package com.ixvorio.cam.main.setting.album.snap_details.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorio.cam.R;

public class HXPhotoAlbumSnapDetailsRecyclerViewHolder extends RecyclerView.ViewHolder {
    private ImageView snapImg;
    private RelativeLayout snapSelectRL;
    public HXPhotoAlbumSnapDetailsRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
        snapImg = (ImageView) itemView.findViewById(R.id.img_hx_album_item_snap_details);
        snapSelectRL = (RelativeLayout) itemView.findViewById(R.id.rl_hx_album_item_snap_details);
    }

    public ImageView getSnapImg() {
        return snapImg;
    }

    public RelativeLayout getSnapSelectRL() {
        return snapSelectRL;
    }
}
