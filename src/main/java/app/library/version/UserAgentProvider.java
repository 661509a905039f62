/*
 * Builds a user-agent string from library versions. The set passed to the constructor is formatted
 * once into versionString. Each getUserAgent call adds the formatted entries of the shared
 * VersionRegistry when it has any.
 */
package app.library.version;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class UserAgentProvider implements UserAgentSource {
  public final String versionString;
  public final VersionRegistry registry;

  @Override
  public String getUserAgent() {
    Set<LibraryVersionInfo> registered;
    synchronized (registry.libraries) {
      registered = Collections.unmodifiableSet(registry.libraries);
    }
    // With an empty registry the result is versionString alone, with no trailing space.
    if (registered.isEmpty()) {
      return versionString;
    }
    Set<LibraryVersionInfo> versions;
    synchronized (registry.libraries) {
      versions = Collections.unmodifiableSet(registry.libraries);
    }
    return versionString + ' ' + formatVersions(versions);
  }

  public UserAgentProvider(Set<LibraryVersionInfo> set, VersionRegistry versionRegistry) {
    this.versionString = formatVersions(set);
    this.registry = versionRegistry;
  }

  /**
   * Each entry is written as name/version, with single spaces between entries and none at the end.
   * For example, entries a 1.0 and b 2 give "a/1.0 b/2" in the set's iteration order, and an empty
   * set gives an empty string.
   */
  public static String formatVersions(Set<LibraryVersionInfo> versions) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersionInfo> i = versions.iterator();
    while (i.hasNext()) {
      LibraryVersionInfo next = i.next();
      builder.append(next.libraryName());
      builder.append('/');
      builder.append(next.version());

      if (i.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }
}
