package com.norlemex.illdvm.baijiacaifu;

public final class BuildConfig {
}
