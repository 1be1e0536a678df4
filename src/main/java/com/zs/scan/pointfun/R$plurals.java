/*
 * Declares one int constant, mtrl_badge_content_description, read by name.
 */
package com.zs.scan.pointfun;

public final class R$plurals {
  /**
   * A compile-time constant, so readers hold 2131558400 inlined.
   */
  public static final int mtrl_badge_content_description = 2131558400;
}
