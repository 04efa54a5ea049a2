// Stand-in for the support library's @NonNull annotation.
package android.support.annotation;

public @interface NonNull {
}
