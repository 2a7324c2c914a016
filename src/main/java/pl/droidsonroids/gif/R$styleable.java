/*
 * Exposes a one-element attribute array and index 0 for reading its only entry.
 */
package pl.droidsonroids.gif;

public final class R$styleable {
    public static final int attributeIndex = 0;
    public static final int[] attributes = {2130969070};
}
