/*
 * Entry activity that copies the host's launch extras into static HostPluginConst fields, reports
 * their arrival to HXApplication, then opens HXVideoPlayActivity and finishes itself. The
 * host-info flag set here pairs with the plugin-bind flag in HXApplication. Whichever of the two
 * arrives second starts the access-token request.
 */
package com.ixvorio.cam;

import android.content.Intent;
import android.os.Bundle;

import com.ixvorio.cam.application.HXApplication;
import com.ixvorio.cam.base.BaseActivity;
import com.ixvorio.cam.consts.CommonConst;
import com.ixvorio.cam.consts.HostPluginConst;
import com.ixvorio.cam.main.videoplay.view.HXVideoPlayActivity;
import com.tencent.mars.xlog.Log;

import java.util.Locale;

public class MainActivity  extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 首先处理插件从宿主传递过来的参数
        Bundle bundle = getIntent().getExtras();
        // With no extras, HostPluginConst keeps its earlier values and the host-info flag is not
        // set, so no token request starts from this launch.
        if(null != bundle) {
            Log.d("HXLog", "宿主传递值 >>> bundle : " + bundle.toString());


            // Each missing key falls back to a default: empty strings for text, false for flags,
            // -1 for __themeId and "-1" for switchStatus. The locale and roomList fields become
            // null instead.
            HostPluginConst.accessId = bundle.getString("accessId", "");

            // SDK版本
            HostPluginConst.sdkVersion = bundle.getString("sdkVersion", "");

            // 当前语言
            HostPluginConst.locale = (Locale) bundle.getSerializable("locale");

            // 当前设备所在房间名称
            HostPluginConst.deviceRoomName = bundle.getString("deviceRoomName", "");

            // 房间列表
            HostPluginConst.roomList = bundle.getStringArray("roomList");

            // 当前设备是否有新版本
            HostPluginConst.hasDeviceNewVersion = bundle.getBoolean("hasDeviceNewVersion", false);

            // 当前设备mac
            HostPluginConst.mac = bundle.getString("mac", "");

            // 当前设备的权限
            HostPluginConst.role = bundle.getString("role", "");

            // 当前设备对应APP的用户id
            HostPluginConst.uuid = bundle.getString("uuid", "");

            // 当前设备名称
            HostPluginConst.deviceName = bundle.getString("deviceName", "");

            // 当前APP主题（如暗黑、白色等）
            HostPluginConst.__themeId = bundle.getInt("__themeId", -1);

            // 当前选中设备id
            HostPluginConst.deviceId = bundle.getString("deviceId", "");

            // 是否有新版本插件
            HostPluginConst.hasNewVersion = bundle.getBoolean("hasNewVersion", false);

            HostPluginConst.sn = bundle.getString("sn", "");

            HostPluginConst.switchStatus = bundle.getString("switchStatus", "-1");
            // This runs only after every field has been copied, because it may start the token
            // request at once, and that request can read these values.
            HXApplication.setIsGetHostPluginSuc(true);
        } else {
            Log.d("HXLog", "宿主传递值 >>> bundle == null");
        }

        CommonConst.isAlreadyStartApp = true;

        // This activity only routes. Calling finish right after startActivity removes it from the
        // back stack, so pressing back on the player screen does not return here.
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, HXVideoPlayActivity.class);
        startActivity(intent);
        finish();
    }
}
