// Stand-in for Fabric's Kit: a library Fabric starts.
package io.fabric.sdk.android;

/**
 * Empty here, unlike Fabric's Kit, which is generic and makes each kit supply its identifier,
 * version and background work.
 */
public abstract class Kit {
}
