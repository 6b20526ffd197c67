/*
 * One yes-or-no query, with no arguments and no state.
 */
package config;

/** Implemented by an Application that knows whether it is the paid build. */
public interface AppConfig {
    boolean isPaidVersion();
}
