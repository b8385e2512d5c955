/*
 * Declares empty view and presenter interfaces for the SD card manager screen, adding nothing
 * beyond the base MVP types.
 */
package com.ixvorio.cam.main.setting.sdrecordmanager.sdcard.contract;

import com.ixvorio.cam.base.mvp.IPresenter;
import com.ixvorio.cam.base.mvp.IView;

public interface HXSDCardManagerContract {
    interface SDCardManagerView extends IView{
    }

    interface SDCardManagerPresenter extends IPresenter<SDCardManagerView> {
    }
}
