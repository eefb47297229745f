/*
 * Stand-in for butterknife's runtime: finds the activity's generated binder
 * (<activity class>$$ViewBinder) and runs it with the activity as target and source.
 */
package butterknife;

import android.app.Activity;

public class ButterKnife {

    @SuppressWarnings("unchecked")
    public static Unbinder bind(Activity target) {
        try {
            // Superclasses aren't searched here, unlike ButterKnife.
            Class<?> binderClass = Class.forName(target.getClass().getName() + "$$ViewBinder");
            butterknife.a.c<Activity> binder = (butterknife.a.c<Activity>) binderClass.getDeclaredConstructor().newInstance();
            return binder.a(new butterknife.a.b(), target, target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
        }
    }
}
