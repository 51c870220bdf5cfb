/*
 * Records the SDK level, release name, brand and model from Build, along with two CPU fields from
 * DeviceUtil, at construction. Later calls return these saved values. id, imei and imsi query
 * DeviceUtil with the owner's context on each call and are not cached.
 */
package zenrovia.app;

import android.os.Build;

import i.zenrovia.device.DeviceUtil;

public class u7cfbu7edf$u8bbeu5907u4fe1u606f {
	final u7cfbu7edf owner;
	public int sdk;
	public String 版本;
	public String 品牌;
	public String 型号;
	private String[] cpuInfo=null;
	
	public u7cfbu7edf$u8bbeu5907u4fe1u606f(u7cfbu7edf a) {
		owner=a;
		sdk=Build.VERSION.SDK_INT;
		版本=Build.VERSION.RELEASE;
		品牌=Build.BRAND;
		型号=Build.MODEL;
		cpuInfo=DeviceUtil.getCpuInfo();
	}
	
	public String cpu型号(){
		return cpuInfo[0];
	}
	
	public String cpu类型() {
		 String cpu_abi = null;
		 // Before Lollipop only the single Build.CPU_ABI exists; from Lollipop on, the first
		 // 32-bit ABI is chosen if any is listed.
		 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			 cpu_abi = Build.CPU_ABI;
	}else{
		// 仅支持64位的设备没有32位ABI
		cpu_abi = Build.SUPPORTED_32_BIT_ABIS.length > 0 ? Build.SUPPORTED_32_BIT_ABIS[0] : Build.SUPPORTED_ABIS[0];
	}
		// Only the ABI family is reported: "armeabi-v7a" and "arm64-v8a" both give "arm", "x86_64"
		// gives "x86", and any other ABI gives null.
		if(cpu_abi.startsWith("arm")) { 
        	return "arm";
		}
        else if(cpu_abi.startsWith("x86")){ 
        	return "x86";
		}
        else return null;
	}
	
	public String cpu频率(){
		return cpuInfo[1];
	}
	
	public String id(){
		return DeviceUtil.getDeviceId(owner.appInfo.context);
	}
	
	public String imei(){
		return DeviceUtil.getImei(owner.appInfo.context);
	}
	
	public String imsi(){
		return DeviceUtil.getImsi(owner.appInfo.context);
	}
}
