/*
 * Generic single-call step: P is the parameter type and R the result type.
 */
package jason.base.plug.handler;

/** One start-up step of a plugin: runs with the shared params and gives its result. */
public interface PluginTask<P, R> {
	R run(P params);
}
