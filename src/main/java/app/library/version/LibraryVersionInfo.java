/*
 * An abstract value type naming a library and its version, both declared non-null.
 */
package app.library.version;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

@AutoValue
public abstract class LibraryVersionInfo {

  @Nonnull
  public abstract String libraryName();

  @Nonnull
  public abstract String version();
}
