/*
 * Presenter for a device's "other settings" screen, covering the time watermark, flip, and
 * indicator light switches. It reads their current states through HXOtherSettingModel and pushes
 * them to the view, and on a toggle it writes the new state back. On open, three single-item
 * observables are zipped so that the progress bar is hidden only once every read has answered.
 * Every device reply uses the same nested JSON shape. The cur*Status fields hold the last value
 * the device reported, and both the initial reads and the set callbacks update them. Recording
 * voice and logo watermark toggles only update the view.
 */
package com.ixvorio.cam.main.setting.other.presenter;

import com.ixvorio.cam.R;
import com.ixvorio.cam.base.mvp.BaseMVPPresenter;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.setting.other.contract.HXOtherSettingContract;
import com.ixvorio.cam.main.setting.other.contract.HXOtherSettingModelContract;
import com.ixvorio.cam.main.setting.other.model.HXOtherSettingModel;
import com.ixvorio.cam.network.ErrorResult;
import com.tencent.mars.xlog.Log;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Function3;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class HXOtherSettingPresenter extends BaseMVPPresenter<HXOtherSettingContract.OtherSettingView> implements HXOtherSettingContract.OtherSettingPresenter {
    /**
     * Log tag for the xlog error lines written when a model call fails.
     */
    private static final String TAG = "HXOtherSettingPresenter";

    /**
     * Every device read and write goes through this model, always with HostPluginConst.sn and the
     * fixed second argument "0".
     */
    private HXOtherSettingModel hxOtherSettingModel = new HXOtherSettingModel();

    /**
     * Last "enable" value the device reported for the time watermark. It stays -1 until a reply
     * has been parsed, and a reply only reaches the switch as on when it equals 1.
     */
    private int curTimeWatermarkStatus = -1;
    /**
     * Last "enable" value reported for flip, with the same -1 default and the same meaning of 1 as
     * the time watermark field.
     */
    private int curFlipChipStatus = -1;
    /**
     * Last "stateVision" value reported for the indicator light, -1 until a reply has been parsed.
     */
    private int curIndicatorLightStatus = -1;

    @Override
    public void initData() {
        getAllInitStatus();
    }

    /**
     * Shows the progress bar, then runs the three status reads together and hides the bar once all
     * of them have emitted.
     */
    private void getAllInitStatus() {
        view.showProgressBar();
        // zip waits for one item from each source. Each source emits exactly one item on both
        // success and failure, so the combiner runs once. If a model callback never arrives, the
        // bar stays visible.
        Observable.zip(
                getTimeWatermarkStatus(),
                getFlipChipStatus(),
                getIndicatorLightStatus(),
                new Function3<Integer, Integer, Integer, Object>() {
                    @Override
                    public Object apply(Integer timeWatermarkStatus, Integer flipChipStatus, Integer indicatorLightStatus) throws Throwable {
                        // Runs on the main thread because of observeOn. The three integers are
                        // ignored; only their arrival matters.
                        view.hideProgressBar();
                        // RxJava 3 rejects a null result from a zip function, so an unused empty
                        // string is returned instead.
                        return "";
                    }
                })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe();
    }

    /**
     * Observable that issues one time watermark read and emits a single marker item when the
     * callback answers, either 1 on success or -1 on failure. Parsing and view updates are posted
     * to the UI thread.
     */
    private Observable<Integer> getTimeWatermarkStatus() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Throwable {
                hxOtherSettingModel.getTimeWatermarkStatus(HostPluginConst.sn, "0", new HXOtherSettingModelContract.OtherSettingModelCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The parse touches the view, so it is posted to the UI thread. The
                        // callback thread is not assumed.
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The reply nests as result, then userdata, which is a string
                                    // holding JSON and so is parsed a second time. For example,
                                    // {"result":{"userdata":"{\"ret\":1,\"params\":{\"version\":\"1\",\"enable\":1}}"}}
                                    // sets the cache to 1 and switches the view on.
                                    JSONObject resultObject = new JSONObject(result);
                                    JSONObject retResultObject = resultObject.getJSONObject("result");

                                    JSONObject userdata = new JSONObject(retResultObject.getString("userdata"));

                                    // A missing "ret" defaults to -1, so it is handled like any
                                    // value other than 1 and shows the read-failed toast.
                                    int ret = userdata.optInt("ret", -1);
                                    if (ret == 1) {
                                        JSONObject paramJSONObject = userdata.getJSONObject("params");

                                        String version = paramJSONObject.getString("version");
                                        // The cache is updated before the version check, so it
                                        // changes even when the switch is left alone.
                                        curTimeWatermarkStatus = paramJSONObject.getInt("enable");
                                        // Only version "1" updates the switch. Any other version
                                        // leaves it as it was, with no toast. A missing version
                                        // throws and lands in the catch.
                                        if (version.equals("1")) {
                                            view.changeTimeWatermarkStatus(curTimeWatermarkStatus == 1);
                                        }
                                    } else {
                                        view.showToast(view.getActivity().getResources().getString(R.string.hx_common_get_data_from_dev_failed_toast));
                                    }
                                } catch (JSONException e) {
                                    // A missing key, a wrong type, or an unparseable userdata
                                    // string anywhere above ends up here.
                                    e.printStackTrace();
                                    view.showToast(view.getActivity().getResources().getString(R.string.hx_common_get_data_from_dev_failed_toast));
                                }
                            }
                        });
                        // Emitted right after posting the Runnable, not after it has run. The zip
                        // combiner may therefore hide the progress bar before the switch is
                        // updated.
                        emitter.onNext(1);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(ErrorResult errorResult) {
                        Log.e(TAG, "getTimeWatermarkStatus onFailed : " + errorResult.toString());
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_get_data_from_dev_failed_toast));
                            }
                        });
                        // The failure still emits and completes, so the zip in getAllInitStatus is
                        // not blocked by one failed read.
                        emitter.onNext(-1);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Same flow as the time watermark read, but for flip. It caches "enable" in curFlipChipStatus
     * and emits 2 on success or -2 on failure.
     */
    private Observable<Integer> getFlipChipStatus() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Throwable {
                hxOtherSettingModel.getFlipStatus(HostPluginConst.sn, "0", new HXOtherSettingModelContract.OtherSettingModelCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject resultObject = new JSONObject(result);
                                    JSONObject retResultObject = resultObject.getJSONObject("result");

                                    JSONObject userdata = new JSONObject(retResultObject.getString("userdata"));

                                    int ret = userdata.optInt("ret", -1);
                                    if (ret == 1) {
                                        JSONObject paramJSONObject = userdata.getJSONObject("params");

                                        String version = paramJSONObject.getString("version");
                                        // Cached before the version check, exactly as in the time
                                        // watermark read.
                                        curFlipChipStatus = paramJSONObject.getInt("enable");
                                        if (version.equals("1")) {
                                            view.changeFlipChipStatus(curFlipChipStatus == 1);
                                        }
                                    } else {
                                        view.showToast(view.getActivity().getResources().getString(R.string.hx_common_get_data_from_dev_failed_toast));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    view.showToast(view.getActivity().getResources().getString(R.string.hx_common_get_data_from_dev_failed_toast));
                                }
                            }
                        });
                        // The marker 2 only identifies this source. The zip combiner does not read
                        // it.
                        emitter.onNext(2);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(ErrorResult errorResult) {
                        Log.e(TAG, "getFlipStatus onFailed : " + errorResult.toString());
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_get_data_from_dev_failed_toast));
                            }
                        });
                        emitter.onNext(-2);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Same flow for the indicator light, except the state is read from "stateVision" instead of
     * "enable". It emits 3 on success or -3 on failure.
     */
    private Observable<Integer> getIndicatorLightStatus() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Throwable {
                hxOtherSettingModel.getIndicatorLightStatus(HostPluginConst.sn, "0", new HXOtherSettingModelContract.OtherSettingModelCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject resultObject = new JSONObject(result);
                                    JSONObject retResultObject = resultObject.getJSONObject("result");

                                    JSONObject userdata = new JSONObject(retResultObject.getString("userdata"));

                                    int ret = userdata.optInt("ret", -1);
                                    if (ret == 1) {
                                        JSONObject paramJSONObject = userdata.getJSONObject("params");

                                        String version = paramJSONObject.getString("version");
                                        // This key differs from the other two reads. A reply
                                        // carrying "enable" here would throw and show the failure
                                        // toast.
                                        curIndicatorLightStatus = paramJSONObject.getInt("stateVision");
                                        if (version.equals("1")) {
                                            view.changeIndicatorLightStatus(curIndicatorLightStatus == 1);
                                        }
                                    } else {
                                        view.showToast(view.getActivity().getResources().getString(R.string.hx_common_get_data_from_dev_failed_toast));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    view.showToast(view.getActivity().getResources().getString(R.string.hx_common_get_data_from_dev_failed_toast));
                                }
                            }
                        });
                        emitter.onNext(3);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(ErrorResult errorResult) {
                        Log.e(TAG, "getIndicatorLightStatus onFailed : " + errorResult.toString());
                        view.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_get_data_from_dev_failed_toast));
                            }
                        });
                        // Emits -3 and completes so the zip still finishes after a failed read.
                        emitter.onNext(-3);
                        emitter.onComplete();
                    }
                });
            }
        });
}

    /**
     * Toggle handler: on maps to 1 and off to 2, not 0. The switch then follows the value the
     * device sends back, not the requested one. For example, open=false sends 2, and a reply with
     * stateVision 2 turns the switch off.
     */
    @Override
    public void onClickIndicatorLightStatus(boolean open) {
        int status = open ? 1 : 2;

        view.showProgressBar();
        // Unlike the reads, these set callbacks call the view directly, without runOnUiThread.
        hxOtherSettingModel.setIndicatorLightStatus(HostPluginConst.sn, "0", status, new HXOtherSettingModelContract.OtherSettingModelCallBack() {
            @Override
            public void onSuccess(String result) {
                // Hidden before parsing, so the bar clears whatever the parse outcome is.
                view.hideProgressBar();
                try {
                    JSONObject resultObject = new JSONObject(result);
                    JSONObject retResultObject = resultObject.getJSONObject("result");

                    JSONObject userdata = new JSONObject(retResultObject.getString("userdata"));

                    int ret = userdata.optInt("ret", -1);
                    if (ret == 1) {
                        JSONObject paramJSONObject = userdata.getJSONObject("params");

                        String version = paramJSONObject.getString("version");
                        // The reply's echoed value drives both the cache and the switch, so a
                        // device that did not apply the change keeps the switch in its old state.
                        curIndicatorLightStatus = paramJSONObject.getInt("stateVision");
                        if (version.equals("1")) {
                            view.changeIndicatorLightStatus(curIndicatorLightStatus == 1);
                        }
                    } else {
                        // Set failures use the set-failed string, while the reads use the
                        // get-failed string.
                        view.showToast(view.getActivity().getResources().getString(R.string.hx_common_set_data_from_dev_failed_toast));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showToast(view.getActivity().getResources().getString(R.string.hx_common_set_data_from_dev_failed_toast));
                }
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                view.hideProgressBar();
                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_set_data_from_dev_failed_toast));
                Log.e(TAG, "setIndicatorLightStatus errorResult >>>" + errorResult.toString());
            }
        });
    }

    /**
     * Only mirrors the toggle in the view. No device call is made and no state is cached.
     */
    @Override
    public void onClickRecordingVoiceStatus(boolean open) {
        view.changeRecordingVoiceStatus(open);
    }

    /**
     * Flip toggle: maps on to 1 and off to 2, then reads the resulting "enable" back from the
     * reply in the same way as the indicator light handler.
     */
    @Override
    public void onClickFlipChipStatus(boolean open) {
        int status = open ? 1 : 2;
        view.showProgressBar();
        // The same status value is passed for both integer parameters of setFlipStatus.
        hxOtherSettingModel.setFlipStatus(HostPluginConst.sn, "0", status, status, new HXOtherSettingModelContract.OtherSettingModelCallBack() {
            @Override
            public void onSuccess(String result) {
                view.hideProgressBar();
                try {
                    JSONObject resultObject = new JSONObject(result);
                    JSONObject retResultObject = resultObject.getJSONObject("result");

                    JSONObject userdata = new JSONObject(retResultObject.getString("userdata"));

                    int ret = userdata.optInt("ret", -1);
                    if (ret == 1) {
                        JSONObject paramJSONObject = userdata.getJSONObject("params");

                        String version = paramJSONObject.getString("version");
                        // Updates the same cache that the initial flip read fills, so later reads
                        // and writes overwrite each other's last value.
                        curFlipChipStatus = paramJSONObject.getInt("enable");
                        if (version.equals("1")) {
                            view.changeFlipChipStatus(curFlipChipStatus == 1);
                        }
                    } else {
                        view.showToast(view.getActivity().getResources().getString(R.string.hx_common_set_data_from_dev_failed_toast));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showToast(view.getActivity().getResources().getString(R.string.hx_common_set_data_from_dev_failed_toast));
                }
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                Log.e(TAG, "setFlipStatus errorResult : " + errorResult.toString());
                // Progress is hidden and a toast shown on transport failure, but the switch is
                // left unchanged.
                view.hideProgressBar();
                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_set_data_from_dev_failed_toast));
            }
        });
    }

    /**
     * Time watermark toggle: 1 for on, 2 for off. The switch is then driven by the "enable" value
     * in the reply, gated by version "1".
     */
    @Override
    public void onClickTimeWatermarkStatus(boolean open) {
        int status = open ? 1 : 2;
        view.showProgressBar();
        hxOtherSettingModel.setTimeWatermarkStatus(HostPluginConst.sn, "0", status, new HXOtherSettingModelContract.OtherSettingModelCallBack() {
            @Override
            public void onSuccess(String result) {
                view.hideProgressBar();
                try {
                    JSONObject resultObject = new JSONObject(result);
                    JSONObject retResultObject = resultObject.getJSONObject("result");

                    JSONObject userdata = new JSONObject(retResultObject.getString("userdata"));

                    int ret = userdata.optInt("ret", -1);
                    if (ret == 1) {
                        JSONObject paramJSONObject = userdata.getJSONObject("params");

                        String version = paramJSONObject.getString("version");
                        // An "enable" of 2 in the reply gives false for the switch, as does any
                        // value other than 1.
                        curTimeWatermarkStatus = paramJSONObject.getInt("enable");
                        if (version.equals("1")) {
                            view.changeTimeWatermarkStatus(curTimeWatermarkStatus == 1);
                        }
                    } else {
                        view.showToast(view.getActivity().getResources().getString(R.string.hx_common_set_data_from_dev_failed_toast));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showToast(view.getActivity().getResources().getString(R.string.hx_common_set_data_from_dev_failed_toast));
                }
            }

            @Override
            public void onFailed(ErrorResult errorResult) {
                // Logged before the UI calls, the reverse of the indicator light failure path.
                Log.e(TAG, "setTimeWatermarkStatus onFailed : " + errorResult.toString());
                view.hideProgressBar();
                view.showToast(view.getActivity().getResources().getString(R.string.hx_common_set_data_from_dev_failed_toast));
            }
        });
    }

    /**
     * Only mirrors the toggle in the view. Nothing is sent to the device.
     */
    @Override
    public void onClickLogoWatermarkStatus(boolean open) {
        view.changeLogoWatermarkStatus(open);
    }

    private void getLogoWatermarkStatus() {

    }

    private void getRecordingVoiceStatus() {

    }
}
