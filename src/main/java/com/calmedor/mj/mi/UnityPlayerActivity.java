/*
 * Subclasses the Unity native player activity and adds or overrides nothing.
 */
package com.calmedor.mj.mi;

import com.unity3d.player.UnityPlayerNativeActivity;

public class UnityPlayerActivity extends UnityPlayerNativeActivity
{
}
