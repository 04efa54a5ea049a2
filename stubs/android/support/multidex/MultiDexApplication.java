// Stand-in for the multidex library's MultiDexApplication: a plain Application (one dex here).
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
