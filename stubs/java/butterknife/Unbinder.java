/*
 * Stand-in for butterknife's Unbinder: what a binder hands back; unbind clears its bindings.
 */
package butterknife;

public interface Unbinder {
    void unbind();
}
