// Stand-in for the support ArrayMap (android.util.ArrayMap is final): a HashMap.
package android.support.v4.util;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {
}
