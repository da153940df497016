/*
 * Read-only content provider that answers location searches from WeatherDatabase. A static
 * UriMatcher maps three path shapes to constants, and query and getType switch on them. The
 * "location" path gives suggestion rows for the first selection argument. "location/#" looks up
 * one row by the id in its last segment. The "search_suggest_query" paths give the same
 * suggestions plus an intent-data id column. insert, delete and update throw, and the database is
 * created in onCreate before any query can use it.
 */
package com.cysanex.common.data;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.cysanex.weather2horseracing.Weather2;

import app.feed.WeatherDatabase;

public class LocationContentProvider extends ContentProvider {

  /**
   * Its path "location" is the one the matcher maps to SEARCH_SUGGESTIONS.
   */
  public static final Uri contentUri = Uri.parse("content://" + Weather2.locationProviderAuthority + "/location");

  // used for the UriMatcher
  private static final int SEARCH_SUGGESTIONS = 0;
  private static final int LOCATION_SINGLE = 1;
  private static final int SUGGEST_QUERY = 2;
  /**
   * Static initialisation calls buildUriMatcher, which reads Weather2.locationProviderAuthority
   * when the class loads.
   */
  private static final UriMatcher uriMatcher = buildUriMatcher();
  private WeatherDatabase database;

  @Override
  public boolean onCreate() {
    database = new WeatherDatabase(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    Cursor cursor;
    switch (uriMatcher.match(uri)) {
      case SEARCH_SUGGESTIONS:
        // Null arguments are rejected with IllegalArgumentException; an empty array instead fails
        // with ArrayIndexOutOfBoundsException on the next line.
        if (selectionArgs == null) {
          throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
        }
        // Only the first selection argument is used; projection, selection and sortOrder are
        // ignored on every path.
        cursor = suggestionsFor(selectionArgs[0]);
        break;
      case LOCATION_SINGLE:
        cursor = queryLocationById(uri);
        break;
      case SUGGEST_QUERY:
        if (selectionArgs == null) {
          throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
        }
        cursor = suggestionsWithIntent(selectionArgs[0]);
        break;
      default:
        throw new IllegalArgumentException("Unknown Uri: " + uri);
    }
    return cursor;
  }

  private Cursor suggestionsWithIntent(String query) {
    // The query is lowercased with the default locale before the database search, so "PARIS" and
    // "paris" give the same rows.
    String input = query.toLowerCase();
    // The added SUGGEST_COLUMN_INTENT_DATA_ID column gives each suggestion row its own intent data
    // id, which suggestionsFor leaves out.
    String columns[] = new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
        SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID };
    return database.searchSuggestions(input, columns);
  }

  private Cursor suggestionsFor(String query) {
    String input = query.toLowerCase();
    String columns[] = new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
        SearchManager.SUGGEST_COLUMN_TEXT_2 };
    return database.searchSuggestions(input, columns);
  }

  private Cursor queryLocationById(Uri uri) {
    String rowId = uri.getLastPathSegment();
    String[] columns = new String[] { "id" };
    return database.queryByRowId(rowId, columns);
  }

  @Override
  public String getType(Uri uri) {
    String type;
    switch (uriMatcher.match(uri)) {
      case SEARCH_SUGGESTIONS:
        // The dir type marks a cursor of many rows, and the item type on the single-row path marks
        // one row.
        type = "vnd.android.cursor.dir/vnd.cysanex.weather2horseracing.searchablelocation";
        break;
      case LOCATION_SINGLE:
        type = "vnd.android.cursor.item/vnd.cysanex.weather2horseracing.searchablelocation";
        break;
      case SUGGEST_QUERY:
        type = SearchManager.SUGGEST_MIME_TYPE;
        break;
      default:
        throw new IllegalArgumentException("Unknown URL " + uri);
    }
    return type;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // The provider is read-only; insert, delete and update all throw
    // UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  /**
   * Builds UriMatcher that is used to determine user requested action.
   */
  private static UriMatcher buildUriMatcher() {
    UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    // by location name always with search suggestions
    matcher.addURI(Weather2.locationProviderAuthority, "location", SEARCH_SUGGESTIONS);
    // "#" matches only a numeric segment, so location/abc gets NO_MATCH and query throws "Unknown
    // Uri".
    matcher.addURI(Weather2.locationProviderAuthority, "location/#", LOCATION_SINGLE);
    matcher.addURI(Weather2.locationProviderAuthority, "search_suggest_query", SUGGEST_QUERY);
    // "*" matches any one segment, so suggestion requests with or without trailing query text both
    // map to SUGGEST_QUERY.
    matcher.addURI(Weather2.locationProviderAuthority, "search_suggest_query/*", SUGGEST_QUERY);
    return matcher;
  }

}
