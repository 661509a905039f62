package app.library.version;

/**
 * Maps a source object to a version string; LibraryExtractorComponent passes a Context.
 */
public interface VersionExtractor<T> {
  /**
   * Extracts version from any object.
   *
   * @param t an object to extract version from
   * @return version string
   */
  String extractVersion(T t);
}
