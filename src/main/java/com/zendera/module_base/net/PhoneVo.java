/*
 * Serializable snapshot of device, SIM and network identifiers, all held as strings. initPhone
 * must be called with a context to fill it. Every field but networkName comes from one DeviceUtils
 * call, and networkName is mapped from NetworkUtil's numeric state. Until then every field is
 * null.
 */
package com.zendera.module_base.net;

import android.content.Context;

import com.zendera.module_base.utils.DeviceUtils;
import com.zendera.module_base.utils.NetworkUtil;

import java.io.Serializable;

public class PhoneVo implements Serializable {

    private String imei;
    private String androidId;
    private String phoneNumber;
    private String simSerial;
    private String macAddress;
    private String intranetIp;
    private String networkName;
    private String routerSsid;
    private String routerAddress;
    private String cpuSerial;
    private String deviceSdkCode;
    private String serial;
    private String telModel;
    private String brand;
    private String bluetoothMac;
    private String operatorName;
    private String osVersion;

    /**
     * Reads run in order with no error handling here, so if a DeviceUtils call throws, the fields
     * after it keep their earlier values.
     */
    public void initPhone(Context context) {
        imei = DeviceUtils.getDeviceIMEI(context);
        androidId = DeviceUtils.getAndroidId(context);
        phoneNumber = DeviceUtils.getPhoneNumber(context);
        simSerial = DeviceUtils.getSimSerialNumber(context);
        macAddress = DeviceUtils.getMacCommon(context);
        intranetIp = DeviceUtils.getIpAddress(context);
        routerSsid = DeviceUtils.getRouterName(context);
        routerAddress = DeviceUtils.getRouterAddress(context);
        bluetoothMac = DeviceUtils.getBtAddressByReflection(context);
        serial = DeviceUtils.getSerial();
        brand = DeviceUtils.getPhoneBrand();
        deviceSdkCode = DeviceUtils.getDeviceSdkCode();
        telModel = DeviceUtils.getModel();
        cpuSerial = DeviceUtils.getCPUSerial();
        operatorName = DeviceUtils.getSimOperator(context);
        osVersion = DeviceUtils.getOsVersion();

        int status = NetworkUtil.getNetworkState(context);
        // Codes 0 to 5 map to fixed labels, for example 1 gives "wifi" and 4 gives "4G". Any other
        // code leaves networkName as it was, which is null on a first call.
        switch (status) {
            case 0:
                //没有网络
                networkName = "无网络连接";
                break;
            case 1:
                //wifi
                networkName = "wifi";
                break;
            case 2:
                //2G网络
                networkName = "2G";
                break;
            case 3:
                //3G网络
                networkName = "3G";
                break;
            case 4:
                //4G网络
                networkName = "4G";
                break;
            case 5:
                //手机流量
                networkName = "手机流量";
                break;
        }
    }
}
