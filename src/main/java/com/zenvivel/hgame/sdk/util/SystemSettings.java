/*
 * Collects device and app details once and keeps them in one shared instance for the rest of the
 * SDK to read. The first getInstance call builds it, and the constructor fills every field in a
 * fixed order: package version data, OS version, brand and model, then telephony and Wi-Fi
 * identifiers. The getters then return those cached values, except getCurrentNetType, which
 * queries connectivity on each call. The key, ticket, timestamp, user type and signature fields
 * are plain holders that other code sets and reads.
 */
package com.zenvivel.hgame.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

@SuppressWarnings("deprecation")
public class SystemSettings {

	private Context mContext = null;
	private static SystemSettings shareInstance = null;
	
	/**
	 * Synchronized, so concurrent first calls build only one instance. Only the context from the
	 * first call is kept; later contexts are ignored unless setShareInstance replaces or clears
	 * the instance.
	 */
	public static synchronized SystemSettings getInstance(Context context)
	{
		if(shareInstance == null)
		{
			shareInstance = new SystemSettings(context);
		}
		return shareInstance;
	}
	
	private SystemSettings(Context context)
	{
		// Must be set before the helper calls below, since each of them reads mContext.
		mContext = context;
		
		/**
		 * 获取appVersion  appVesrionCode
		 */
		getManifest();
		
		/**
		 * 获取系统版本
		 */
		m_systemVersion = "android " + android.os.Build.VERSION.RELEASE;
		
		/**
		 * 获取手机品牌
		 */
		m_cellBrand = android.os.Build.BRAND;
		
		/**
		 * 获取手机型号
		 */
		m_cellModel = android.os.Build.MODEL;
		
		// getManifest has normally set m_appVersion already, so this only queries the package
		// manager again when versionName came back empty.
		getAppVersionName();
		
		getDeviceInfo();
		
		// On a device whose model is "sdk", the "android <release>" string built above is replaced
		// by plain "sdk".
		if(m_cellModel.equals("sdk")){
			m_systemVersion = m_cellModel;
		}
	}
	
	private String m_equipmentId;
	
	private String m_systemVersion;
	
	private String m_appVersion;
	
	private String m_cellBrand;

	
	private String m_cellModel;
	
	/**
	 * 获取设备id
	 * 
	 * @return 返回equipmentId
	 */
	public String getEquipmentId() {
		return m_equipmentId;
	}
	
	
	public String getSystemVersion() {
		return m_systemVersion;
	}

	/**
	 * 获取app版本号
	 * 
	 * @return
	 */
	public String getAppVersion() {
		return m_appVersion;
	}
	
	
	public String getCellBrand()
	{
		return m_cellBrand;
	}

	public String getCellModel() {
		return m_cellModel;
	}

	private String m_macAddr;
	
	public String getMacAddr() {
		return m_macAddr;
	}
	
	private String m_simOperatorName;

	private void getDeviceInfo() {
		// m_equipmentId is still empty when the constructor runs, so the telephony lookup always
		// happens once.
		if (TextUtils.isEmpty(m_equipmentId)) {
			TelephonyManager tm = (TelephonyManager) mContext
					.getApplicationContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			m_equipmentId = tm.getDeviceId();

			m_simOperatorName = tm.getSimOperator();

			if (TextUtils.isEmpty(m_simOperatorName)) {
				// A blank SIM operator becomes "none", so getSimOperatorName never returns an
				// empty string once this branch has run.
				m_simOperatorName = "none";
			}
		}

		if (TextUtils.isEmpty(m_macAddr)) {

			WifiManager wifi = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			// If the Wi-Fi service or its connection info is missing, m_macAddr stays null.
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null)
					m_macAddr = info.getMacAddress();
			}
		}
	}
	
	private void getAppVersionName() {
		if (TextUtils.isEmpty(m_appVersion)) {

			PackageInfo pkg = null;
			try {
				pkg = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0);
				if (pkg != null) {
					m_appVersion = pkg.versionName;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/* chanelId 渠道号 */
	private String m_channelId;
	
	public String getChannelId() {
		return m_channelId;
	}
	
	private String m_appVesrionCode;
	/**
	 * 获取app的版本名与版本号
	 * */
	private void getManifest() {
		PackageInfo pkg = null;

		try {
			pkg = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			// On NameNotFoundException, the version name and code stay null and construction goes
			// on.
			m_appVersion = pkg.versionName;
			// The int code becomes a string, e.g. 12 becomes "12".
			m_appVesrionCode = pkg.versionCode + "";

			mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

	}

	private String mAppKey;
	private String mTicket;
	private long mTimestamp;
	private String mUserType;
	private String mSignature;

	public String getmAppKey() {
		return mAppKey;
	}

	public void setmAppKey(String mAppKey) {
		this.mAppKey = mAppKey;
	}

	public String getmTicket() {
		return mTicket;
	}

	public void setmTicket(String mTicket) {
		this.mTicket = mTicket;
	}

	public long getmTimestamp() {
		return mTimestamp;
	}

	public void setmTimestamp(long mTimestamp) {
		this.mTimestamp = mTimestamp;
	}

	public String getmUserType() {
		return mUserType;
	}

	public void setmUserType(String mUserType) {
		this.mUserType = mUserType;
	}

	public String getmSignature() {
		return mSignature;
	}

	public void setmSignature(String mSignature) {
		this.mSignature = mSignature;
	}

	public static SystemSettings getShareInstance() {
		return shareInstance;
	}

	public static void setShareInstance(SystemSettings shareInstance) {
		SystemSettings.shareInstance = shareInstance;
	}

	public String getSimOperatorName() {
		return m_simOperatorName;
	}
	
	public String getCurrentNetType() {
		ConnectivityManager connectMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		// With no active network the result is "none"; otherwise the string comes from
		// CommonUtils.getType.
		return info == null ? "none" : CommonUtils.getType(info);
	}
}
