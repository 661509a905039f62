package app.library.version;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Builds a LibraryVersion whose version string is computed each time create runs, from the
 * container's Context.
 */
public final class LibraryExtractorComponent implements ComponentFactory {
  public final String name;
  public final VersionExtractor extractor;

  @Override
  public final Object create(ComponentContainer container) {
    // If the extractor returns null, the LibraryVersion constructor throws NullPointerException
    // and the component is not created.
    String extracted = extractor.extractVersion(container.get(Context.class));

    return new LibraryVersion(name, extracted);
  }

  /**
   * A factory of the component that uses @p extractor to extract the version from the
   * {@link Context} of the dependency container.
   *
   * @param name is the library name of the component.
   * @param extractor is used to extract the version payload.
   */
  public LibraryExtractorComponent(String name, VersionExtractor extractor) {
    this.name = name;
    this.extractor = extractor;
  }
}
