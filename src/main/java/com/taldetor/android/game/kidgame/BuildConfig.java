package com.taldetor.android.game.kidgame;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
