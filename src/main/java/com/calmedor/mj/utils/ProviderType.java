package com.calmedor.mj.utils;

/**
 * 运营商
 */
public enum ProviderType {
	CHINA_MOBILE, // 移动
	CHINA_UNICOM, // 联通
	CHINA_TELECOM, // 电信
	/**
	 * Covers any carrier other than the three above.
	 */
	UNKNOW; // 未知
}
