/*
 * Gives each data binding variable a distinct integer id for naming it in change notifications.
 */
package io.melteto.siftpatisserie;

public class BR {
  /**
   * Zero signals that all properties changed at once.
   */
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int imagePath = 2;

  public static final int item = 3;

  public static final int requesting = 4;

  public static final int slide = 5;
}
