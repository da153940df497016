/*
 * Marker interface: it extends EntryHelper and adds no members.
 */
package app.feed;

public interface EntryHelperImpl extends EntryHelper {
}
