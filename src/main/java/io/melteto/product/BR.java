package io.melteto.product;

public class BR {
  /**
   * Zero is _all. item keeps the id the app's BR (io.melteto.siftpatisserie.BR) gives it, as the
   * app build regenerates each module's BR with the merged ids.
   */
  public static final int _all = 0;

  public static final int item = 3;
}
