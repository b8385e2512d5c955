/*
 * Drives the recording settings screen: on start it decides whether an SD card is present and, if
 * so, fills in disk usage, auto-record state and record type; toggle and type taps are reflected
 * straight back to the view.
 */
package com.ixvorio.cam.main.setting.sdrecordmanager.home.presenter;

import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.main.setting.sdrecordmanager.home.contract.HXSDRecordManagerContract;

import java.util.Random;

public class HXSDRecordManagerPresenter extends BaseMVPPresenter<HXSDRecordManagerContract.SDRecordManagerView> implements HXSDRecordManagerContract.SDRecordManagerPresenter {
    // The record type the device holds, 0 all-day or 1 motion detection, as last selected.
    private int curRecordType;

    @Override
    public void initData() {
        getDevSDCardIsExist();
    }

    @Override
    public void onClickAutoRecordType(boolean isOpen) {
        // The view stores isOpen here, so its next tap sends the opposite value.
        view.changeAutoRecordTypeStatus(isOpen);
        if(isOpen){
            view.showRecordTypeLayout();
            view.hideAutoRecordTip();
        }else{
            view.hideRecordTypeLayout();
            view.showAutoRecordTip();
        }

        setDevCurAutoRecordStatus();
        // Re-pushes curRecordType so the type label is current when the row becomes visible.
        getDevCurRecordType();
    }

    @Override
    public void onClickSelectRecordType(int type) {
        curRecordType = type;
        view.setRecordType(type);
        view.hideRecordTypeSelectDlg();
    }

    private void getDevSDCardIsExist(){
        // SD card presence is simulated with a random value
        boolean exist = new Random().nextBoolean();
        if(exist){
            getDevSDCardDiskSize();
            // Reports auto-record as off, which matches the view's toggle flag starting false.
            getDevCurAutoRecordStatus();
            getDevCurRecordType();
        }
        // Called whether or not the card exists, so exactly one of the two layouts ends up
        // visible.
        view.isShowSDCardNotExistView(!exist);
    }

    private void getDevSDCardDiskSize(){
        view.setSDCardDiskTxt("8.2G/32G");
    }

    private void getDevCurAutoRecordStatus(){
        view.hideRecordTypeLayout();
        view.showAutoRecordTip();
    }

    private  void setDevCurAutoRecordStatus(){
    }

    private void getDevCurRecordType(){
        //------0表示整天录像，1表示移动侦测录像
        view.setRecordType(curRecordType);
    }
}
