/*
 * An immutable name and version pair behind the LibraryVersionInfo accessors, with value equality
 * and a hash built from both fields.
 */
package app.library.version;

import javax.annotation.Nonnull;


public final class LibraryVersion extends LibraryVersionInfo {

  public final String libraryName;
  public final String version;

  /**
   * Nulls are checked in argument order, so when both are null the message names libraryName.
   */
  public LibraryVersion(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Nonnull
  @Override
  public String libraryName() {
    return libraryName;
  }

  @Nonnull
  @Override
  public String version() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any LibraryVersionInfo with the same name and version counts as equal, not only another
    // LibraryVersion.
    if (o instanceof LibraryVersionInfo) {
      LibraryVersionInfo that = (LibraryVersionInfo) o;
      return this.libraryName.equals(that.libraryName())
          && this.version.equals(that.version());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in one field's hash, and int arithmetic wraps on
    // overflow.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= libraryName.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
  }
}
