/*
 * Wraps a SharedPreferences and its Editor for float, int and string values; updateData only
 * stages values in the editor until writeDataToFile commits them. Callers must assign
 * gameStoreData and editor.
 */
package com.calmedor.mj.utils;

import android.content.SharedPreferences;

public class SaveManager {
	public final String PREFS_NAME = "XMSaveFile1";
	public SharedPreferences gameStoreData;
	public SharedPreferences.Editor editor;
	
	/**
	 * Missing keys return 0, 0 or "", whatever the second argument is.
	 */
	public float getData(String sVari,float nGetValue)
	{
		return gameStoreData.getFloat(sVari,0);
	}
	
	public void updateData(String sVari,float fValue)
	{
		editor.putFloat(sVari,fValue);
	}

	public int getData(String sVari,int nGetValue)
	{
		return gameStoreData.getInt(sVari,0);
	}
	
	public void updateData(String sVari,int fValue)
	{
		editor.putInt(sVari,fValue);
	}

	public String getData(String sVari,String nGetValue)
	{
		return gameStoreData.getString(sVari,"");
	}
	
	public void updateData(String sVari,String fValue)
	{
		editor.putString(sVari,fValue);
	}
	
	public void writeDataToFile()
	{
	    editor.commit();
	}
}
