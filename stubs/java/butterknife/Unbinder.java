/*
 * Stand-in for butterknife's Unbinder: what a binder hands back.
 */
package butterknife;

public interface Unbinder {
}
