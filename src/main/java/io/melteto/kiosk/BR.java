package io.melteto.kiosk;

public class BR {
  /**
   * Zero is _all; the other ids are the app's (io.melteto.siftpatisserie.BR), as the app build
   * regenerates each module's BR with the merged ids.
   */
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int imagePath = 2;

  public static final int item = 3;

  public static final int requesting = 4;

  public static final int slide = 5;
}
