/*
 * Application object that also acts as the task manager. It holds static tables of news sources,
 * their groups and their feed URLs. onCreate creates the database, HTTP fetcher and unit settings,
 * and the bitmap cache and feed repository are built on first request. Static helpers show the
 * search menu, send action-bar menu items to activities, and choose a default language code from
 * the device locale.
 */
package com.cysanex.weather2horseracing;

import android.app.AlertDialog;
import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;
import com.cysanex.common.ActivityFavorites;
import com.cysanex.common.ActivityHelp;
import com.cysanex.common.ActivityNewsGroups;
import com.cysanex.common.ActivitySettings;
import com.cysanex.common.BaseFragmentActivity;
import com.cysanex.common.thread.ApplicationTaskManager;

import java.util.Locale;

import app.feed.HttpFetcher;
import app.feed.IconTextArrayAdapter;
import app.feed.IconTextItem;
import app.feed.ImageCache;
import app.feed.SearchMenuClickListener;
import app.feed.UnitPreferences;
import app.feed.WeatherDatabase;
import app.feed.WeatherRepository;

public class Weather2 extends ApplicationTaskManager {
    public static String locationProviderAuthority
            = "com.cysanex.weather2horseracing.LocationProvider";

    /**
     * newsSourceNames, newsGroupNames and newsFeedUrls are parallel: source i has group row i and
     * URL row i. Each group row has as many names as its URL row has URLs (1, 7, 2, 6, 1, 1 and
     * 1), so adding a source or group means editing all three in step.
     */
    public static final String[] newsSourceNames = {
            "BBC Sport",
            "British Horseracing Authority",
            "Canalturf",
            "EQUIDIA.fr",
            "Eurosport.fr",
            "Herald.ie",
            "Racing Network",
    };

    public static final String[][] newsGroupNames = {
            { "Horse Racing" },
            { "News",
              "Results",
              "Non-Runners",
              "Going Reports",
              "Disciplinary Panel",
              "Steward's Enquiries",
              "Why they Ran Badly"
            },
            { "Infos",
              "Arrivées Des Courses" },
            { "Informations Générales",
              "Passion Cheval",
              "Passion Sport",
              "Passion Paris",
              "News Hippiques",
              "News Equestres",
            },
            { "Course Hippique" },
            { "Horse Racing" },
            { "Latest Horse Racing News" },
    };

    public static final String[][] newsFeedUrls = {
            // BBC UK - Sport: Horse Racing
            { "Xhttp://newsrss.bbc.co.uk/rss/sportonline_world_edition/other_sports/horse_racing/rss.xml" },
            // British Horseracing Authority
            { "http://feeds.feedburner.com/BritishHorseracingAuthorityNewsHeadlines?format=xml",
              "http://feeds.feedburner.com/BritishHorseracingAuthorityRacingResults?format=xml",
              "http://feeds.feedburner.com/BritishHorseracingAuthorityLatestNon-runners?format=xml",
              "http://feeds.feedburner.com/BritishHorseracingAuthorityLatestGoingReport?format=xml",
              "Xhttp://feeds.feedburner.com/BritishHorseracingAuthorityDisciplinary?format=xml",
              "Xhttp://feeds.feedburner.com/BritishHorseracingAuthorityStewardEnquiries?format=xml",
              "Xhttp://feeds.feedburner.com/BritishHorseracingAuthority-WhyTheyRanBadly?format=xml",
            },
            // Canalturf - Infos; Arrivées Des Courses
            { "http://rss.feedsportal.com/c/544/f/7054/index.rss",
              "http://rss.feedsportal.com/c/544/f/7055/index.rss",
            },
            // EQUIDIA.fr; Informations Générales; Passion Cheval; Passion Sport Passion Paris; News Hippiques; News Equestres
            { "http://www.equidia.fr/Flux-RSS/Le-fil-d-information-general",
              "http://www.equidia.fr/Flux-RSS/Equidia-passion-Cheval",
              "http://www.equidia.fr/Flux-RSS/Equidia-passion-Sport",
              "http://www.equidia.fr/Flux-RSS/Equidia-passion-Paris",
              "http://www.equidia.fr/Flux-RSS/Equidia-News-Hippiques",
              "http://www.equidia.fr/Flux-RSS/Equidia-News-Equestres",
            },
            // Eurosport.fr
            { "http://www.eurosport.fr/course-hippique/rss.xml" },
            // Herald.ie
            { "http://www.herald.ie/sport/horse-racing/rss" },
            // Racing Network
            { "http://www.racingnetwork.com.au/ajax.aspx?Feed=News.RSS&moduleId=411&categories=10" },
    };

    /**
     * Matched case-insensitively against Locale.getISO3Language() in getDefaultLanguage, whose
     * French, German, Dutch and Czech codes are mapped to the ones below first.
     */
    private static final String languageCodes[] = {
            "eng",
            "fre",
            "ger",
            "ita",
            "dut",
            "spa",
            "nor",
            "swe",
            "tur",
            "bul",
            "cze",
            "hun",
            "pol",
            "ron",
            "rus",
            "slk",
    };

    /**
     * feedManager and bitmapCache start null and are built by their synchronized getters.
     */
    private WeatherRepository feedManager;
    private ImageCache bitmapCache;
    private WeatherDatabase database;
    private HttpFetcher httpFetcher;

    /**
     * Built in onCreate and read directly by callers, with no getter.
     */
    public UnitPreferences settings;

    @Override
    public void onCreate() {
        super.onCreate();
        // These are created only here. getFeedManager passes database and httpFetcher on, so it
        // must not be called before onCreate or the repository gets nulls.
        this.database = new WeatherDatabase(this);
        this.httpFetcher = new HttpFetcher(this);
        this.settings = new UnitPreferences(this);
    }

    /**
     * Synchronized so that concurrent first callers share one cache, and initialize runs only on
     * the call that creates it.
     */
    public synchronized ImageCache getBitmapCache() {
        if(bitmapCache == null) {
            bitmapCache = new ImageCache(200, 600L, 3);
            bitmapCache.initialize(this, 1);
        }
        return bitmapCache;
    }

    /**
     * Synchronized, so all callers share the one repository built on the first call.
     */
    public synchronized WeatherRepository getFeedManager() {
        if(feedManager == null) {
            feedManager = new WeatherRepository(this, database, httpFetcher);
        }
        return feedManager;
    }

    /**
     * Neither synchronized nor lazy: returns null before onCreate.
     */
    public HttpFetcher getHttpFetcher() {
        return httpFetcher;
    }

    /**
     * The click listener gets the same items array the adapter shows, so both see globe search
     * first and text search second.
     */
    public static void showSearchMenu(final BaseFragmentActivity activity) {
        IconTextItem items[] = { 
            new IconTextItem(R.drawable.globe,
                             activity.getString(R.string.search_globe_menu)),
            new IconTextItem(R.drawable.search,
                             activity.getString(R.string.search_textual_menu))
        };
        IconTextArrayAdapter adapter = new IconTextArrayAdapter(
                activity.taskManager, items,
                R.layout.menu_list_item,
                R.id.menu_list_item_icon,
                R.id.menu_list_item_text_view);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setAdapter(adapter, new SearchMenuClickListener(items, activity));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns false only for ids it does not know, so callers can pass those on. The home button
     * falls through to the favorites case and opens the same screen.
     */
    public static final boolean handleMenuItem(BaseFragmentActivity activity,
                                               MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
        case R.id.menu_favorites:
        case android.R.id.home:
            activity.startActivityWithExtras(new Intent(activity, ActivityFavorites.class), null, null);
            break;
        case R.id.menu_rss:
            activity.startActivityWithExtras(new Intent(activity, ActivityNewsGroups.class), null, null);
            break;
        case R.id.menu_search:
            showSearchMenu(activity);
            break;
        case R.id.menu_settings:
            activity.startActivityWithExtras(new Intent(activity, ActivitySettings.class), null, null);
            break;
        case R.id.menu_help:
            activity.startActivityWithExtras(new Intent(activity, ActivityHelp.class), null, null);
            break;
        default:
            result = false;
        }
        return result;
    }

    /**
     * Falls back to "eng" when no code matches. For a German locale, getISO3Language gives "deu",
     * which is replaced by "ger" and matches; "ces" becomes "cze". A Japanese locale gives "jpn",
     * which matches nothing and yields "eng". Romanian and Slovak need no mapping, since "ron" and
     * "slk" are listed as returned.
     */
    public static final String getDefaultLanguage() {
        // getISO3Language gives terminology codes; the list has the bibliographic ones where they differ.
        String iso3Language = Locale.getDefault().getISO3Language()
                .replace("fra", "fre").replace("deu", "ger").replace("nld", "dut").replace("ces", "cze");
        String language = "eng";
        // equalsIgnoreCase keeps the listed lower-case codes matching whatever case the locale
        // reports.
        for(String code : languageCodes) {
            if(code.equalsIgnoreCase(iso3Language)) {
                language = code;
                break;
            }
        }
        return language;
    }
}
