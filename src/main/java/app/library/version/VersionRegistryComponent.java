/*
 * A component factory that pairs the container's set of LibraryVersionInfo with the single shared
 * VersionRegistry, creating that registry on first use, and returns both as a UserAgentProvider.
 */
package app.library.version;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class VersionRegistryComponent implements ComponentFactory {

  public static final VersionRegistryComponent instance = new VersionRegistryComponent();

  @Override
  public final Object create(ComponentContainer container) {
    Set<LibraryVersionInfo> set = container.setOf(LibraryVersionInfo.class);
    // lazily create the shared registry (double-checked locking)
    VersionRegistry registry = VersionRegistry.instance;
    if (registry == null) {
      synchronized (VersionRegistry.class) {
        // The second read under the class lock means two threads racing past the first null check
        // still create only one registry.
        registry = VersionRegistry.instance;
        if (registry == null) {
          registry = new VersionRegistry();
          VersionRegistry.instance = registry;
        }
      }
    }
    return new UserAgentProvider(set, registry);
  }
}
