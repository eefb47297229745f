/*
 * Stand-in for butterknife's binder interface, implemented by the generated $$ViewBinder classes.
 */
package butterknife.a;

import butterknife.Unbinder;

public interface c<T> {
    Unbinder a(b finder, T target, Object source);
}
