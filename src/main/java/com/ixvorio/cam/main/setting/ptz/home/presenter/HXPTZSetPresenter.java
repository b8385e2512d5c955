/*
 * Drives the PTZ settings screen. It keeps the selected motion-tracking mode and PTZ speed in
 * fields and turns each one into display text for the view. The speed is read from and saved to
 * local storage through SPUtil, and no speed command is sent to the device. The tracking mode is
 * held only in memory. Calibration sends the model's reset command on channel "0". It swaps the
 * calibration layout for a loading indicator until the callback restores it on the UI thread, and
 * a flag blocks overlapping requests.
 */
package com.ixvorio.cam.main.setting.ptz.home.presenter;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.ptz.home.contract.HXPTZSetContract;
import com.ixvorio.cam.main.setting.ptz.home.contract.HXPTZSetModelContract;
import com.ixvorio.cam.main.setting.ptz.home.model.HXPTZSetModel;
import com.ixvorio.cam.network.ErrorResult;
import com.ixvorio.cam.utils.SPUtil;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HXPTZSetPresenter extends BaseMVPPresenter<HXPTZSetContract.PTZSetView> implements HXPTZSetContract.PTZSetPresenter {

    private static final String TAG = "HXPTZSetPresenter";

    private HXPTZSetModel hxptzSetModel = new HXPTZSetModel();

    /**
     * Holds -1 until initData sets it to 0. Its values are 0, 1 or any other number, matching the
     * three tracking labels.
     */
    private int tractMovingType = -1;
    /**
     * Holds -1 until initData loads it. The recognized values are 1 (low), 5 (middle) and 9
     * (high).
     */
    private int ptzSpeed = -1;

    /**
     * This flag is set before a reset request and cleared in both callbacks, so repeated taps
     * cannot send more than one request at a time.
     */
    private boolean isProofreading = false;

    /**
     * This must run once the view is attached, because it dereferences view.getActivity(). It also
     * gives both fields their starting values before any click handler reads them.
     */
    @Override
    public void initData() {

        tractMovingType = 0;
        view.setMoveTract(view.getActivity().getResources().getString(R.string.hx_ptz_set_track_moving_objects));
        getPTZSpeed();
    }

    private void getPTZSpeed() {
        // If the stored value is not 1, 5 or 9, no speed text is shown and the speed dialog will
        // not open.
        ptzSpeed = SPUtil.getPTZSpeed(view.getActivity());
        setPTZSpeedViewTxt();
    }

    @Override
    public void onClickMoveTract() {
        view.showMoveTractDialog(tractMovingType);
    }

    @Override
    public void onClickSelectMoveTract(int moveTractType) {
        view.hideMoveTractDialog();
        tractMovingType = moveTractType;
        if (moveTractType == 0) {
            view.setMoveTract(view.getActivity().getResources().getString(R.string.hx_ptz_set_track_moving_objects));
        } else if (moveTractType == 1) {
            view.setMoveTract(view.getActivity().getResources().getString(R.string.hx_ptz_set_only_track_people_or_pets));
        } else {
            view.setMoveTract(view.getActivity().getResources().getString(R.string.hx_ptz_set_track_people_only));
        }
    }

    /**
     * If ptzSpeed holds any other value, such as -1 before initData, no dialog is shown.
     */
    @Override
    public void onClickPTZSpeed() {
        // speed values 9 / 5 / 1 map to dialog items 0 / 1 / 2
        if (ptzSpeed == 1) {
            view.showPTZSpeedDialog(2);
        } else if (ptzSpeed == 5) {
            view.showPTZSpeedDialog(1);
        } else if (ptzSpeed == 9) {
            view.showPTZSpeedDialog(0);
        }
    }

    @Override
    public void onClickSelectPTZSpeed(int selectPos) {
        view.hidePTZSpeedDialog();
        // For example, position 1 sets speed 5, which saves 5 and shows the "middle" text. A
        // position outside 0 to 2 leaves the speed unchanged, but the old value is still saved
        // again and redisplayed.
        if (selectPos == 0) {
            this.ptzSpeed = 9;
        } else if (selectPos == 1) {
            this.ptzSpeed = 5;
        } else if (selectPos == 2) {
            this.ptzSpeed = 1;
        }
        SPUtil.savePTZSpeed(view.getActivity(), this.ptzSpeed);
        setPTZSpeedViewTxt();
    }

    /**
     * For any value other than 1, 5 or 9, the view keeps its previous text.
     */
    private void setPTZSpeedViewTxt() {
        if (ptzSpeed == 1) {
            view.setPTZSpeed( view.getActivity().getResources().getString(R.string.hx_common_low));
        } else if (ptzSpeed == 5) {
            view.setPTZSpeed( view.getActivity().getResources().getString(R.string.hx_common_middle));
        } else if (ptzSpeed == 9) {
            view.setPTZSpeed( view.getActivity().getResources().getString(R.string.hx_common_high));
        }
    }

    @Override
    public void onClickProofreading() {
        if (isProofreading) {
            return;
        }
        isProofreading = true;

        // The calibration row is hidden while the request is running, which blocks another tap
        // through the UI as well as through the flag.
        view.hideProofreadingLayout();
        view.showProofreadingLoding();

        // If HostPluginConst.sn is null or empty, the model calls onFailed at once, and the UI is
        // still restored through runOnUiThread.
        hxptzSetModel.setPTZReset(HostPluginConst.sn, "0", new HXPTZSetModelContract.PTZSetCallBack() {
            @Override
            public void onSuccess(final String result) {
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The response holds userdata as a JSON string inside "result", so it
                            // is parsed twice. For example, {"result":{"userdata":"{\"ret\":1}"}}
                            // gives ret 1 and a success toast. A missing ret defaults to -1 and
                            // counts as a failure.
                            JSONObject dataJson = new JSONObject(result).getJSONObject("result");
                            if (new JSONObject(dataJson.getString("userdata")).optInt("ret", -1) == 1) {
                                view.showToast(view.getActivity().getResources().getString(R.string.hx_ptz_set_proofreading_success));
                            } else {
                                view.showToast(view.getActivity().getResources().getString(R.string.hx_ptz_set_proofreading_failed));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.showToast(view.getActivity().getResources().getString(R.string.hx_ptz_set_proofreading_failed));
                        }
                        // This runs after either toast, including the JSONException path, so the
                        // layout comes back and the flag is cleared in every success-callback
                        // case.
                        view.hideProofreadingLoding();
                        view.showProofreadingLayout();
                        isProofreading = false;
                    }
                });
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                Log.e(TAG, "setPTZReset onFailed : " + errorResult.toString());
                view.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showProofreadingLayout();
                        view.hideProofreadingLoding();
                        view.showToast(view.getActivity().getResources().getString(R.string.hx_ptz_set_proofreading_failed));
                        isProofreading = false;
                    }
                });
            }
        });
    }
}
