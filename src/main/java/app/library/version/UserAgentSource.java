/*
 * The contract for anything that supplies a user-agent string on demand.
 */
package app.library.version;

public interface UserAgentSource {

  String getUserAgent();
}
