/*
 * Declares an empty interface, so implementers take on no methods.
 */
package app.keys.callback;

public interface KeyPairCallback {
}
