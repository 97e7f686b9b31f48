package com.brivilia.flutterdocumentpicker;

public final class R {
  private R() {}
}
