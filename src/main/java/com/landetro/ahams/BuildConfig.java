package com.landetro.ahams;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
