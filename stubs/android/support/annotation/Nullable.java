// Stand-in for the support library's @Nullable annotation.
package android.support.annotation;

public @interface Nullable {
}
