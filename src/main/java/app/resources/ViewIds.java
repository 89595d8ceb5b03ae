/*
 * Holds one view id as a compile-time integer constant.
 */
package app.resources;

public abstract class ViewIds {
    public static final int viewId = 2131296524;
}
