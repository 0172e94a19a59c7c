package com.calmedor.mj.mi;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
