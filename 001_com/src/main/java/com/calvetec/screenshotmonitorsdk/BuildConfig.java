package com.calvetec.screenshotmonitorsdk;

public final class BuildConfig {
  public BuildConfig() {
  }

}
