/*
 * Declares a presenter bound to the SD card manager view type that adds no members and takes all
 * of its behavior from BaseMVPPresenter.
 */
package com.ixvorio.cam.main.setting.sdrecordmanager.sdcard.presenter;

import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.main.setting.sdrecordmanager.sdcard.contract.HXSDCardManagerContract;

public class HXSDCardManagerPresenter
        extends BaseMVPPresenter<HXSDCardManagerContract.SDCardManagerView>
        implements HXSDCardManagerContract.SDCardManagerPresenter {
}
