/*
 * Holds the image view and the clickable layout of one item, found once when the holder is built,
 * so the adapter can bind them without looking them up again.
 */
package com.ixvorio.cam.main.setting.album.video_details.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorio.cam.R;

public class HXPhotoAlbumVideoDetailsRecyclerViewHolder extends RecyclerView.ViewHolder {

    private ImageView videoImg;
    private RelativeLayout videoSelectRL;

    public HXPhotoAlbumVideoDetailsRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
        // Either view is null when the inflated layout lacks its id; the adapter checks both for
        // null before using them.
        videoImg = (ImageView) itemView.findViewById(R.id.img_hx_album_item_video_details);
        videoSelectRL = (RelativeLayout)itemView.findViewById(R.id.rl_hx_album_item_video_details);

    }


    public ImageView getVideoImg() {
        return videoImg;
    }

    public RelativeLayout getVideoSelectRL() {
        return videoSelectRL;
    }
}
