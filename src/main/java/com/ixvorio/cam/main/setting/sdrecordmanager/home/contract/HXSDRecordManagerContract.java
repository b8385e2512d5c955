/*
 * Declares the interfaces linking the SD card recording settings screen and its presenter: the
 * presenter pushes device state into the view through show, hide and setter calls, and the view
 * forwards taps back.
 */
package com.ixvorio.cam.main.setting.sdrecordmanager.home.contract;

import android.app.Activity;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;

public interface HXSDRecordManagerContract {
    interface SDRecordManagerView extends IView {
        Activity getActivity();

        void changeAutoRecordTypeStatus(boolean isOpen);
        void hideRecordTypeLayout();
        void showRecordTypeLayout();
        void hideAutoRecordTip();
        void showAutoRecordTip();
        void setSDCardDiskTxt(String diskTxt);

        /**
         * Type 0 is shown as all-day recording; any other value is shown as motion-detection
         * recording.
         */
        void setRecordType(int type);
        void hideRecordTypeSelectDlg();
        void isShowSDCardNotExistView(boolean isNotExist);
    }

    interface SDRecordManagerPresenter extends IPresenter<SDRecordManagerView> {
        void initData();
        void onClickAutoRecordType(boolean isOpen);
        void onClickSelectRecordType(int type);
    }
}
