/*
 * Declares a single int constant, keep, valued 2131623936.
 */
package com.zs.scan.pointfun;

public final class R$raw {
  public static final int keep = 2131623936;
}
