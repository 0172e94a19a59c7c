/*
 * Stand-in for the Unity engine's UnityPlayerNativeActivity: a plain Activity.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
