/*
 * Marker type over Job with no members of its own. Job() returns this type.
 */
package coroutines.impl

public interface ChildJob : Job {
}
