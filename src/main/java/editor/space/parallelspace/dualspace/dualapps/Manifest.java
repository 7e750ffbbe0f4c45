/*
 * Holds the package-scoped C2D_MESSAGE permission name as a constant for code that needs it.
 */
package editor.space.parallelspace.dualspace.dualapps;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "editor.space.parallelspace.dualspace.dualapps.permission.C2D_MESSAGE";
    }

}
