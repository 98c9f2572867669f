/*
 * Declares static methods implemented in native game code, through which Java pushes version info,
 * the storage path, purchase results and redeem results. Calling one before its native library is
 * loaded throws UnsatisfiedLinkError.
 */
package com.cynovio.fighter;

public class jniHelper {

	public static native void SendInfo();	
	public static native void SendInfoNotDoing();	
	public static native void SendInfoPur();
	public static native void SendWhichNum(boolean bInfo);
	public static native void SendInfoForintegral(int info);
	public static native void SetIsInitState(int initstate);
	public static native void SendVersionResource(String str);	
	
	public static native void SendVersion(int versionNum,String versionSrc);
	public static native void SendVersionName(String versionSrc);
	
	public static native void SendVersionCode(int versionCode);	
	public static native void BuyAllObject(int num);
	public static native void DuiHuanResult(int type,int coins);
}
