/*
 * Holds the app's custom permission name as a string constant.
 */
package com.renvitec.android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.renvitec.android.permission.C2D_MESSAGE";
  }
}
