/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package in.android.gyansaurabhstudent;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE="in.android.gyansaurabhstudent.permission.C2D_MESSAGE";
  }
  
}
