/*
 * Holds five integer attribute identifiers in one public static array.
 */
package app.loading.attr;

public final class AttrIds {
  public static final int[] attrs={0x7f04017a, 0x7f0401d4, 0x7f040330, 0x7f040331, 0x7f040332};
}
