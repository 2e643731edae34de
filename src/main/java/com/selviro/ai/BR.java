/*
 * Fixed integer ids: _all is 0 and deviceInfo is 1.
 */
package com.selviro.ai;

public class BR {
  public static final int _all = 0;

  public static final int deviceInfo = 1;
}
