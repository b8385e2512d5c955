/*
 * Supplies a view pager with a fixed list of album tab fragments and their titles. Page i shows
 * fragments.get(i) and takes its title from the name of photoAlbumTypes.get(i), so both lists must
 * be in the same order and the type list must be at least as long as the fragment list.
 */
package com.ixvorio.cam.main.setting.album.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumType;
import com.ixvorio.cam.main.setting.album.home.view.HXTabPhotoAlbumFragment;

import java.util.List;

public class HXFragmentAlbumManagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Public and held by reference; getCount reads its size on each call, so the page count
     * follows that list.
     */
    public List<HXTabPhotoAlbumFragment> fragments;
    private List<HXPhotoAlbumType> photoAlbumTypes;
    private Context context;

    public HXFragmentAlbumManagerAdapter(Context context, FragmentManager fm,List<HXTabPhotoAlbumFragment> fragments,List<HXPhotoAlbumType> photoAlbumTypes){
        super(fm);
        this.context=context;
        this.fragments=fragments;
        this.photoAlbumTypes=photoAlbumTypes;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return photoAlbumTypes.get(position).getName();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Overridden without calling super, so the base class's removal of a page's fragment does not
     * run when the page leaves the pager's range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
