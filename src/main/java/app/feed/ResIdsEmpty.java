/*
 * Declares no members, so it holds no data and does nothing.
 */
package app.feed;

public final class ResIdsEmpty
{
}
