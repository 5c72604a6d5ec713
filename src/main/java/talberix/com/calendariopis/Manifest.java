/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package talberix.com.calendariopis;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "talberix.com.calendariopis.permission.C2D_MESSAGE";
    }
}
