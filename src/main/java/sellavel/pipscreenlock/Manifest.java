/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package sellavel.pipscreenlock;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="sellavel.pipscreenlock.permission.C2D_MESSAGE";
    }
}
