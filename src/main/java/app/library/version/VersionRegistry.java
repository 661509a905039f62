/*
 * A process-wide set of library versions; UserAgentProvider locks on the set itself while reading
 * it.
 */
package app.library.version;

import java.util.HashSet;
import java.util.Set;

public class VersionRegistry {
  public static volatile VersionRegistry instance;
  public final Set<LibraryVersionInfo> libraries;
  public VersionRegistry() {
    libraries = new HashSet<>();
  }
}
