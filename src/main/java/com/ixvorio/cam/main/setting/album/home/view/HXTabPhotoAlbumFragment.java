/*
 * Shows one album tab as an expandable list of files and passes the list adapter's click and
 * selection events up to a host-supplied delegate. The tab type goes into the argument bundle in
 * newInstance and is read back in initView. initView then builds and attaches the adapter and asks
 * the delegate to load data for that type. The host fills the list through getListViewAdapter and
 * getExPandListView. The delegate must be set before onCreateView runs, or the load request and
 * every forwarded event are dropped.
 */
package com.ixvorio.cam.main.setting.album.home.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.BaseFragment;
import com.ixvorio.cam.main.setting.album.home.adapter.HXListViewAdapter;
import com.ixvorio.cam.main.setting.album.home.bean.HXPhotoAlbumFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HXTabPhotoAlbumFragment extends BaseFragment implements AdapterView.OnItemClickListener, HXListViewAdapter.ListViewAdapterDelegate {
    private final static String TAG = "HXVideoPlayActivity";
    private View view = null;
    private GridView mPublicManager;
    private boolean mHasLoadedOnce;
    private boolean isPrepared;
    private LinearLayout mLlFileNoData;
    private HXListViewAdapter expandListViewAdapter;
    private ExpandableListView mListView;
    private boolean flag = false;
    private ArrayList<HXPhotoAlbumFile> photoAlumFiles;
    private HXTabFileManagerFragmentDelegate delegate;
    private int type;
    private boolean isShowNoData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayout(), container, false);
        initView(view);
        addListener();
        return view;
    }

    /**
     * The type is stored under "type" because initView reads it with getArguments().getInt. A
     * fragment built with the plain constructor has no argument bundle for initView to read.
     */
    public static HXTabPhotoAlbumFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        HXTabPhotoAlbumFragment albumFragment = new HXTabPhotoAlbumFragment();
        albumFragment.setArguments(args);
        return albumFragment;
    }


    /**
     * Runs inside onCreateView, so mListView, mPublicManager and the adapter exist only after the
     * view has been created. Before that, getExPandListView and getListViewAdapter return null.
     */
    protected void initView(View view) {
        this.type = getArguments().getInt("type");
        mPublicManager = view.findViewById(R.id.public_manager);
        mListView = view.findViewById(R.id.listView);
        expandListViewAdapter = new HXListViewAdapter(getContext());
        isPrepared = true;
        this.flag = false;
        // The adapter's delegate is set before the adapter is attached, so its callbacks reach
        // this fragment from the first bind.
        expandListViewAdapter.setDelegate(this);
        mListView.setAdapter(expandListViewAdapter);
        expandListViewAdapter.openGroup(mListView);
        // This is the only place the fragment asks for data. It runs after the adapter is
        // attached, so the host can fill the adapter straight away.
        if (delegate != null) {
            delegate.initFragmentData(type);
        }
    }


    /**
     * Four methods carry adapter events upward unchanged. initFragmentData is the fragment's own
     * request, sent once per view creation with the tab type.
     */
    public interface HXTabFileManagerFragmentDelegate {
        void onClickAlbumFileDetails(String fileName);

        void onLongClickRecodeFile();

        void onClickChangeSelectStatus(boolean isAllSelect);

        void onClickItemChangeStatus(boolean isHasSelect);

        void initFragmentData(int type);
    }

    public ExpandableListView getExPandListView() {
        return mListView;
    }

    public HXListViewAdapter getListViewAdapter() {
        return expandListViewAdapter;
    }

    /**
     * Called after initView because mPublicManager is assigned there.
     */
    protected void addListener() {
        mPublicManager.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    public void setNoDataView(boolean isUpdate) {

    }


    /**
     * Each forwarding method, here and below, silently drops the event while no delegate is set.
     */
    @Override
    public void onClickAlbumFileDetails(String fileName) {
        if (delegate != null) {
            delegate.onClickAlbumFileDetails(fileName);
        }
    }

    // 长按录屏的回调
    @Override
    public void onLongClickRecodeFile() {
        if (delegate != null) {
            delegate.onLongClickRecodeFile();
        }
    }

    @Override
    public void onClickChangeSelectStatus(boolean isAllSelect) {
        if (delegate != null) {
            delegate.onClickChangeSelectStatus(isAllSelect);
        }
    }

    @Override
    public void onClickItemChangeStatus(boolean isHasSelect) {
        if (delegate != null) {
            delegate.onClickItemChangeStatus(isHasSelect);
        }
    }

    public void setDelegate(HXTabFileManagerFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public ArrayList<HXPhotoAlbumFile> getData() {
        return photoAlumFiles;
    }

    /**
     * initView looks up public_manager and listView by id, so this layout must contain both.
     */
    public int getLayout() {
        return R.layout.hx_fragment_tab_album;
    }


    /**
     * This map is static, so every instance shares the same map and it outlives any single
     * fragment.
     */
    public static Map<String, Boolean> myShareChangeMap = new HashMap<>();

}
