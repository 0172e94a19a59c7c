package com.calmedor.mj.mi;

public class UnityPlayerActivity extends UnityPlayerNativeActivity
{
}
