package com.fr.fs.push;

import com.fr.base.push.PushSender;
import com.fr.fs.FSConfig;
import com.fr.fs.device.DeviceInfo;
import com.fr.fs.device.UserDevice;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;

/**
 * 消息推送: 推给用户绑定的每台有推送客户端id的设备
 */
public class EntryPushManager {
    private static EntryPushManager SC = new EntryPushManager();

    public static EntryPushManager getInstance() {
        return SC;
    }

    private EntryPushManager() {
    }

    public void push(JSONObject payLoad, String[] users) {
        String payLoadString = payLoad.toString();
        for (int i = 0; i < users.length; i++) {
            UserDevice userDevice = FSConfig.getProviderInstance().getUserDevice(users[i]);
            if (userDevice == null) {
                continue;
            }
            for (DeviceInfo deviceInfo : userDevice.getDeviceInfoList()) {
                if (StringUtils.isNotEmpty(deviceInfo.getClientId())) {
                    PushSender.getInstance().push(deviceInfo.getClientId(), payLoadString);
                }
            }
        }
    }
}
