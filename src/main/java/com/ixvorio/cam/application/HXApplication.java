/*
 * Process-wide Application that sets up storage paths, the native player, the cloud API, the
 * host-plugin binding and crash handling in onCreate, then tracks activities and foreground state
 * in static fields. The bind callback and MainActivity each set a flag and call checkGetHmsAT,
 * which requests an access token once both flags are true. Registered ApplicationLifeCycle objects
 * get onStart once, just before the activity lifecycle callbacks are registered. Player events
 * enter OnEvent and go to one weakly held IDeviceMessageLinsenter; types 0 and 3 pass through a
 * window lookup and NativeCbTs first.
 */
package com.ixvorio.cam.application;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.view.Gravity;

import androidx.annotation.UiThread;

import com.hjq.toast.ToastUtils;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.ICallback;
import com.ixvorio.cam.consts.AppConst;
import com.ixvorio.cam.consts.CommonConst;
import com.ixvorio.cam.msg.IDeviceMessageLinsenter;
import com.ixvorio.cam.network.CloudApi;
import com.ixvorio.cam.server.PluginRemoteControlManager;
import com.ixvorio.cam.utils.AppScopedStorageManager;
import com.ixvorio.cam.utils.LogUtils;
import com.ixvorio.cam.utils.NativeCbTs;
import com.jovision.jvplay.Jni;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class HXApplication extends Application implements Thread.UncaughtExceptionHandler{

    public static final String TAG = "HXApplication";
    public static final String ACTION_ON_APPLICATION_START = "action_on_application_start";
    /**
     * Holds the handler that was installed before onCreate replaced it. uncaughtException falls
     * back to it only when handleException returns false.
     */
    private  Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Shared cached pool handed out by getThreadExecutor. It creates threads on demand and reuses
     * idle ones.
     */
    private static ExecutorService sStaticExecutor = Executors.newCachedThreadPool();
    private static HXApplication sInstance;
    private static AppStateNotifier sNotifier;
    private static long sOnCreateTime;
    /**
     * isRunInbackground is set by onTrimMemory on TRIM_MEMORY_UI_HIDDEN and cleared at the next
     * activity start. sApplicationStart makes onApplicationLifeCycleStart run only once.
     */
    private static boolean isRunInbackground, sApplicationStart;
    private static boolean sIsInSplitScreenMode;

    /**
     * Live activities keyed by hashCode, added on create and removed on destroy. Weak references
     * keep the map from holding activities reachable, and insertion order gives exitApp creation
     * order.
     */
    public static Map<Integer, WeakReference<Activity>> sActivityStack = new LinkedHashMap<>();

    private static boolean isInitHWSDKSuc = false;

    public static Activity currentActivity = null;

    private static int width = 0;
    private static int height=0;
    private static boolean isInitPluginSuc = false;//是否成功绑定插件
    private static boolean isGetHostPluginInfoSuc = false;//是否成功获取宿主消息
    /**
     * Counts activities that are started and not yet stopped. It stays null until the first
     * onActivityStarted, and getForegroundActivityCount reads null as 0.
     */
    private static AtomicInteger activityCount= null; //当前处于前台的activity的个数
    /**
     * Counts activities that are resumed and not yet paused. isAppForeground treats any value
     * above 0 as foreground.
     */
    private static AtomicInteger activeActivityCount= new AtomicInteger(0); //当前处于resume的activity的个数

    /**
     * Cleared only after a crash thread's Looper.loop returns. Until then, handleException's
     * thread enters its own loop instead of taking the second-crash branch.
     */
    private static boolean isFirstIn = true;
    //通知上层的接口
    private WeakReference<IDeviceMessageLinsenter>  mNotifyWeakReference;

    //打开实时视频到某个界面上的参数表map
    public HashMap<Integer,Integer> playerIdWindowMap =  new HashMap<Integer, Integer>();

    private static void checkTimeZone(Activity activity) {
    }

    /**
     * Called only from onApplicationLifeCycleStart after its null check, so getApplication() is
     * non-null here.
     */
    private static void onAllStart() {
        getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                //add activity to activityStack
                sActivityStack.put(activity.hashCode(), new WeakReference(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The counter is created lazily on the first start. A stop that comes before any
                // start is ignored by the null check in onActivityStopped.
                if (null == activityCount) {
                    activityCount = new AtomicInteger(1);
                } else {
                    activityCount.getAndIncrement();
                }
                // Returning from the background resets sOnCreateTime, so isCurrentHotStart
                // measures from this return, not from process creation. checkTimeZone has an empty
                // body.
                if (isRunInbackground) {
                    isRunInbackground = false;
                    sOnCreateTime = System.currentTimeMillis();
                    checkTimeZone(activity);
                }
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activeActivityCount.incrementAndGet();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activeActivityCount.decrementAndGet();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if(null != activityCount) {
                    activityCount.decrementAndGet();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                //remove activity from activityStack
                sActivityStack.remove(activity.hashCode());
            }
        });
    }

    /**
     * 退出app
     */
    public void exitApp() {
        Log.d(TAG, "exitApp all Activity");
        // Walks the tracked activities in creation order and calls finish on each referent.
        for (Integer id : sActivityStack.keySet()) {
            WeakReference<Activity> activityRef = sActivityStack.get(id);
            Log.d(TAG, "Activity is " + activityRef.get().getClass().getSimpleName());
            activityRef.get().finish();
        }

    }

    /**
     * 判断当前是否处于前台
     * @return
     */
    public boolean isAppForeground() {
        return activeActivityCount.get() > 0;
    }

    /**
     * Adds a lifecycle object at most once. A repeat add is ignored by contains, which compares
     * with equals.
     */
    public static void addApplicationLifeCycle(ApplicationLifeCycle lifeCycle) {
        if (!LifeCycleManager.getInstance().getLifeCycleList().contains(lifeCycle)) {
            LifeCycleManager.getInstance().getLifeCycleList().add(lifeCycle);
        }
    }

    /**
     * 返回当前处于前台的activity个数，如果返回0，说明当前app没有任何activity在做事情
     *
     * @return
     */
    public static int getForegroundActivityCount() {
        return activityCount == null ? 0 : activityCount.get();
    }

    /**
     * Runs the registered onStart callbacks, then onAllStart, once per process. Objects registered
     * after this call never get onStart.
     */
    public static void onApplicationLifeCycleStart() {
        // 判断当前Application是否为空
        if (getApplication() == null) {
            return;
        }

        // 判断之前是否已经调用过onAllStart
        if (sApplicationStart) {
            return;
        }

        // 标记已经调用了onAllStart
        sApplicationStart = true;

        // 触发ApplicationLifeCycle的onStart
        int size = LifeCycleManager.getInstance().getLifeCycleList().size();
        // The size is read once before the loop, so an object added during some onStart call is
        // not visited in this pass.
        for (int i = 0; i < size; i++) {
            ApplicationLifeCycle lifeCycle = LifeCycleManager.getInstance().getLifeCycleList().get(i);
            // An exception from one onStart is swallowed, so the remaining callbacks and
            // onAllStart still run.
            try {
                lifeCycle.onStart();
            } catch (Exception e) {

            }
        }

        // 触发原来的onAllStart，并注册ActivityLifecycleCallbacks
        onAllStart();
    }

    public static boolean isApplicationStart() {
        return sApplicationStart;
    }

    public static HXApplication getApplication() {
        return sInstance;
    }

    public static AppStateNotifier getStateNotifier() {
        return sNotifier;
    }

    public static long getOnCreateTime() {
        return sOnCreateTime;
    }

    /**
     * 通过2个时间点来比较，超过1秒才算热启动
     * @return 是否为热启动
     */
    @UiThread
    public static boolean isCurrentHotStart() {
        Log.i(TAG, "isCurrentHotStart" + "  time = " + System.currentTimeMillis());
        // Example: with sOnCreateTime at 10,000 ms, a call at 10,800 ms returns false and a call
        // at 11,200 ms returns true.
        return System.currentTimeMillis() - getOnCreateTime() > 1000;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initAppConfig() {
        // From Android 10 (Q) the root comes from AppScopedStorageManager; earlier versions use
        // the external files dir plus "/" and APP_NAME. initPathDir runs only after rootPath is
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppConst.rootPath = AppScopedStorageManager.getExternalStorageDir(this, AppConst.APP_NAME).getPath();
        } else {
            AppConst.rootPath = getExternalFilesDir("").getAbsolutePath() + "/" + AppConst.APP_NAME;
        }
        AppConst.initPathDir();
    }

    @Override
    public void onCreate() {
        // This runs before super.onCreate and before sInstance is assigned, so initAppConfig uses
        // this rather than getApplication().
        initAppConfig();

        this.sOnCreateTime = System.currentTimeMillis();
        super.onCreate();
        // sInstance must be set before onApplicationLifeCycleStart, which returns early when
        // getApplication() is null. It must also precede initHWSDK, which passes getApplication()
        // to the native player init.
        this.sInstance = this;

        this.sNotifier = new AppStateNotifier();

        // 触发应用生命周期回调
        onApplicationLifeCycleStart();

        // The previous default handler is saved before this class installs itself, so
        // uncaughtException can delegate to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // On Android 7 (N) and later, a VmPolicy built from an empty Builder, with no detections,
        // replaces any earlier VM policy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        closeAndroidPDialog();
        ToastUtils.init(this);
        ToastUtils.setGravity(Gravity.CENTER,0, 0);

        Log.e("HXLog", ">>>>Application 初始化 1");
        //初始化日志
        initXlog();
        Log.e("HXLog", ">>>>Application 初始化 2");
        //初始化SDK
        initHWSDK();
        Log.e("HXLog", ">>>>Application 初始化 3");
        //初始化CloudApi
        initCloudApi();
        //连接插件宿主通信服务
        Log.e("HXLog", ">>>>Application 初始化 4");
        // Binding is asynchronous, and isInitPluginSuc changes only when the callback below fires.
        initPluginServer();
        Log.e("HXLog", ">>>>Application 初始化 5");
        initBugly();
        Log.e("HXLog", ">>>>Application 初始化 6");
    }

    private void initXlog() {
        LogUtils.initXLog();
    }

    private void initBugly() {
        //初始化BUGLY
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
    }

    private void initPluginServer() {
        Log.e("HXLog", ">>>>initPluginServer");
        HostRemoteControlManager.getInstance()
                .bindRemoteService(this, new ICallback() {
                    @Override
                    public void onSuccess(int code, String msg, String callbackExtras) {
                        Log.i("HXLog","initPluginServer onSuccess >>> " +
                                    "code : " + code);
                        // A successful bind is half of what checkGetHmsAT needs. If MainActivity
                        // has already reported host info, the token request starts here.
                        isInitPluginSuc = true;
                        checkGetHmsAT();
                    }

                    @Override
                    public void onFailure(int code, String msg, String callbackExtras) {
                        Log.e("HXLog","initPluginServer onFailure >>> " +
                                "errcode : " + code + ">>> " +
                                "errMsg : " + msg + ">>> " +
                                "response : " + callbackExtras);
                        // Failure leaves the flag false, so neither this callback nor
                        // MainActivity's call can trigger a token request.
                        isInitPluginSuc = false;
                    }
                });
    }


    /**
     * 更新获取消息是否成功
     * @param isGetHostPluginSuc
     */
    public static void setIsGetHostPluginSuc(boolean isGetHostPluginSuc){
        // MainActivity calls this after copying the host extras. Whichever of this call and the
        // bind success comes second triggers the token request.
        HXApplication.isGetHostPluginInfoSuc = isGetHostPluginSuc;
        checkGetHmsAT();
    }

    /**
     * 成功绑定插件且获取到宿主消息后，获取AT信息
     */
    private static void checkGetHmsAT(){
        // Both flags must be true; the order in which they arrive does not matter.
        if(HXApplication.isGetHostPluginInfoSuc && HXApplication.isInitPluginSuc){
            // An empty token or the literal "Default" takes getHmsAT(false, null). A null token
            // fails both equals checks and takes the true branch.
            if("".equals(CommonConst.token) || "Default".equals(CommonConst.token)){
                PluginRemoteControlManager.getInstance().getHmsAT(false, null);
            }else{
                PluginRemoteControlManager.getInstance().getHmsAT(true, null);
            }
        }
    }

    private void initCloudApi(){
        CloudApi.instance().init(this);
    }

    private void initHWSDK() {
        int result = Jni.holosensPlayerInit(HXApplication.getApplication());
        // A native init result of zero counts as success; any other value marks the SDK as not
        // initialised. onCreate continues either way.
        isInitHWSDKSuc = (result == 0);
        Log.i("HXLog", " initHWSDK ： " + (result==0?"success":"failed"));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i(TAG, "onTerminate --- ");
    }

    public static boolean isInSplitScreenMode() {
        return sIsInSplitScreenMode;
    }

    public static void setInSplitScreenMode(boolean isInSplitScreenMode) {
        sIsInSplitScreenMode = isInSplitScreenMode;
    }

    public static ExecutorService getThreadExecutor() {
        return sStaticExecutor;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e(TAG, "onTrimMemory level=" + level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI leaves view. Marking the app as
        // in the background here lets the next onActivityStarted reset sOnCreateTime.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Log.i(TAG, "app to background");
            isRunInbackground = true;
        } else if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            Log.i(TAG, "app to TRIM_MEMORY_RUNNING_CRITICAL");
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // handleException returns false only for a null throwable. So the saved default handler is
        // used only for a null throwable, and only if one exists. Every other case logs, sleeps
        // and kills the process.
        if (!handleException(e) && mDefaultHandler != null)
            mDefaultHandler.uncaughtException(t, e);
        else {
            Log.e(TAG, "uncaughtException:" + e.toString());
            // The 500 ms sleep lets the thread started by handleException run its logging before
            // the process is killed.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                Log.e(TAG, "error : " + e);
            }
            Log.e(TAG, "uncaughtException exit");
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleException(final Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        // A new thread with its own Looper logs the cause and each stack frame by index. Meanwhile
        // the crashing thread returns true to uncaughtException at once.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Log.e(TAG, "issue cause:" + throwable.toString());
                for (int i = 0; i < throwable.getStackTrace().length; i++) {
                    Log.e(TAG, "issue location " + i + ":" + throwable.getStackTrace()[i].toString());
                }
                // isFirstIn is cleared only after Looper.loop returns. So this branch runs only if
                // the loop of an earlier crash thread has already ended.
                if (!isFirstIn) {
                    Log.e(TAG, "issue 2nd isFirstIn=" + isFirstIn);

                    Log.e(TAG, "issue 2nd cause:" + throwable.toString());
                    for (int i = 0; i < throwable.getStackTrace().length; i++) {
                        Log.e(TAG, "issue 2nd location " + i + ":" + throwable.getStackTrace()[i].toString());
                    }
                    return;
                }
                Log.d(TAG, "------------------------in uncaughtException-----------------------");

                Looper.loop();
                isFirstIn = false;
            }
        }.start();
        return true;
    }

    /**
     * 屏蔽系统的告警弹窗
     */
    private void closeAndroidPDialog() {
        // Below Android 9 (P) the method returns at once. On P and later it works through hidden
        // framework classes by reflection, and any failure is swallowed so startup continues.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
        }
        try {
            // Sets mHiddenApiWarningShown to true on the current ActivityThread, so the system
            // treats its warning dialog as already shown and does not display it.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    public static void setWidthHeight(int width, int height) {
        HXApplication.width = width;
        HXApplication.height = height;
    }

    public IDeviceMessageLinsenter getCurrentNotifier() {
        if (mNotifyWeakReference == null) {
            return null;
        }
        return mNotifyWeakReference.get();
    }

    public void setCurrentNotifier(IDeviceMessageLinsenter linsenter) {
        // linsenter must be non-null because its class name is logged. It is held only weakly, so
        // the caller must keep it referenced elsewhere.
        Log.e(TAG, "setCurrentNotifier: "+ linsenter.getClass().getName());
        this.mNotifyWeakReference = new WeakReference<IDeviceMessageLinsenter>(linsenter);;
    }

    public HashMap<Integer, Integer> getPlayerIdWindowMap() {
        return playerIdWindowMap;
    }

    public void setPlayerIdWindowMap(HashMap<Integer, Integer> playerIdWindowMap) {
        this.playerIdWindowMap = playerIdWindowMap;
    }

    //播放的通知回调
    void OnEvent(int player_id, int event_type, int event_state, String json_data) {
        Log.d(TAG, "OnEvent-player_id=" + player_id + ";event_type=" + event_type + ";event_state=" + event_state + ";json_data=" + json_data);
        // Events other than types 0 and 3 go straight to onNotify, with event_type passed first.
        // Types 0 and 3 take the window path below.
        if (event_type != 0 && event_type != 3) {
            // 其它事件直接通知上层
            IDeviceMessageLinsenter notifier = getCurrentNotifier();
            if (notifier != null) {
                notifier.onNotify(event_type, player_id, event_state, json_data);
            }
        } else {
            // window stays -1 when the map is null or empty, and the event is still passed on.
            // window is only logged, never sent.
            int window = -1;
            HashMap<Integer, Integer> map = playerIdWindowMap;
            if (map != null && map.size() > 0) {
                int useWindowID = -1;
                // A player id absent from the map makes get return null, and unboxing null throws.
                // The catch leaves useWindowID at -1, so the event is dropped. Example: with map
                // {5→2}, player_id 7 returns early and player_id 5 sets window to 2.
                try {
                    // 获取对应的窗口ID
                    useWindowID = map.get(player_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (useWindowID == -1) {
                    return;
                }
                window = useWindowID;
            }
            if (getCurrentNotifier() != null) {
                Log.e(TAG, "window ==" + window);
                NativeCbTs.transmit(getCurrentNotifier(), event_type, player_id, event_state, json_data);
            } else {
                Log.e(TAG, "currentNotify is null!");
            }
        }
    }
}
