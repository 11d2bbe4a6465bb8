package com.cocos.compat.v2;

public final class R {
  private R() {}

  public static final class mipmap {
    public static int ic_launcher=0x7f0c0000;

    private mipmap() {}
  }
}
