// Stand-in for the feed service's data: the course list, a weather model and the news feed table.
package feedserver;

/**
 * The courses the stand-in service knows, and the weather it reports for them. Weather is worked
 * out from the course's id and coordinates and the hour asked for, so every call for the same
 * course and hour gives the same values.
 */
final class FeedData {

    static final class Course {
        final int id;
        final String name, country, state;
        final double lat, lon;

        Course(int id, String name, String country, String state, double lat, double lon) {
            this.id = id;
            this.name = name;
            this.country = country;
            this.state = state;
            this.lat = lat;
            this.lon = lon;
        }

        /** Hours from GMT of the course's solar time, such as -5 at 75 degrees west. */
        int utcOffset() {
            return (int) Math.round(lon / 15.0);
        }
    }

    // A country has states for all of its courses or for none, as the globe search expects.
    static final Course[] COURSES = {
        new Course(1001, "Ascot", "United Kingdom", "", 51.414, -0.676),
        new Course(1002, "Cheltenham", "United Kingdom", "", 51.918, -2.063),
        new Course(1003, "Epsom Downs", "United Kingdom", "", 51.314, -0.258),
        new Course(1004, "Newmarket", "United Kingdom", "", 52.238, 0.374),
        new Course(1005, "Aintree", "United Kingdom", "", 53.477, -2.950),
        new Course(1006, "York", "United Kingdom", "", 53.940, -1.090),
        new Course(1007, "Goodwood", "United Kingdom", "", 50.894, -0.752),
        new Course(1008, "Doncaster", "United Kingdom", "", 53.518, -1.110),
        new Course(1101, "Leopardstown", "Ireland", "", 53.268, -6.193),
        new Course(1102, "The Curragh", "Ireland", "", 53.160, -6.813),
        new Course(1103, "Punchestown", "Ireland", "", 53.198, -6.623),
        new Course(1104, "Galway", "Ireland", "", 53.298, -8.999),
        new Course(1201, "ParisLongchamp", "France", "", 48.856, 2.233),
        new Course(1202, "Chantilly", "France", "", 49.192, 2.472),
        new Course(1203, "Deauville-La Touques", "France", "", 49.357, 0.075),
        new Course(1204, "Saint-Cloud", "France", "", 48.848, 2.207),
        new Course(1205, "Marseille Borély", "France", "", 43.258, 5.375),
        new Course(1301, "Churchill Downs", "USA", "Kentucky", 38.203, -85.770),
        new Course(1302, "Keeneland", "USA", "Kentucky", 38.047, -84.607),
        new Course(1303, "Belmont Park", "USA", "New York", 40.715, -73.722),
        new Course(1304, "Saratoga", "USA", "New York", 43.073, -73.775),
        new Course(1305, "Santa Anita Park", "USA", "California", 34.140, -118.044),
        new Course(1306, "Del Mar", "USA", "California", 32.976, -117.262),
        new Course(1307, "Pimlico", "USA", "Maryland", 39.352, -76.673),
        new Course(1308, "Gulfstream Park", "USA", "Florida", 25.979, -80.139),
        new Course(1401, "Flemington", "Australia", "Victoria", -37.788, 144.912),
        new Course(1402, "Caulfield", "Australia", "Victoria", -37.881, 145.040),
        new Course(1403, "Randwick", "Australia", "New South Wales", -33.907, 151.230),
        new Course(1404, "Rosehill Gardens", "Australia", "New South Wales", -33.824, 151.024),
        new Course(1405, "Eagle Farm", "Australia", "Queensland", -27.432, 153.068),
        new Course(1501, "Meydan", "United Arab Emirates", "", 25.158, 55.302),
        new Course(1601, "Sha Tin", "Hong Kong", "", 22.400, 114.203),
        new Course(1602, "Happy Valley", "Hong Kong", "", 22.273, 114.183),
        new Course(1701, "Tokyo Racecourse", "Japan", "", 35.663, 139.485),
        new Course(1801, "Kenilworth", "South Africa", "", -34.003, 18.473),
        new Course(1802, "Greyville", "South Africa", "", -29.840, 31.010),
    };

    static Course find(int id) {
        for (Course c : COURSES) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** The weather of one course in one hour (hours counted from the epoch, GMT). */
    static final class Weather {
        int temp, dir, humidity, pressure, cloud, visibility, code;
        double windKph, precip;
        boolean day;

        double windMph() {
            return windKph * 0.621371192;
        }

        String text(boolean french) {
            String[] t;
            switch (code) {
            case 0: t = day ? new String[] { "Sunny", "Ensoleillé" } : new String[] { "Clear", "Dégagé" }; break;
            case 1: t = new String[] { "Partly cloudy", "Partiellement nuageux" }; break;
            case 2: t = new String[] { "Cloudy", "Nuageux" }; break;
            case 3: t = new String[] { "Overcast", "Couvert" }; break;
            case 45: t = new String[] { "Fog", "Brouillard" }; break;
            case 29: t = new String[] { "Thundery showers", "Averses orageuses" }; break;
            case 61: t = new String[] { "Moderate rain", "Pluie modérée" }; break;
            case 71: t = new String[] { "Light snow", "Neige faible" }; break;
            case 73: t = new String[] { "Moderate snow", "Neige modérée" }; break;
            default: t = new String[] { "Light rain showers", "Averses légères" }; break;
            }
            return t[french ? 1 : 0];
        }

        /** The probability block's values, in the order of PROBABILITIES. */
        int[] chances() {
            int rain = temp > 0 ? clamp((int) (cloud * 0.9 - 20 + precip * 20)) : 0;
            return new int[] {
                rain,
                temp <= 1 ? clamp(cloud - 30) : 0,
                code == 29 ? 60 : clamp((int) (precip * 10)),
                clamp((int) (precip * 30)),
                visibility < 5 ? 70 : 5,
                cloud,
                100 - rain,
                day ? 100 - cloud : 0,
                clamp((temp - 10) * 5),
                !day && humidity > 85 ? 60 : 10,
                clamp((int) (precip * 25) - 20),
                temp <= 0 ? 50 : 0,
                clamp((int) (windKph * 3)),
                clamp((int) (windKph * 2) - 20),
                temp <= 0 ? 80 : temp < 3 ? 20 : 0,
            };
        }
    }

    static final String[] PROBABILITIES = { "chanceofrain", "chanceofsnow", "chanceofstorm", "chanceofsigrain",
            "chanceofpoorvis", "chanceofbeingcloudy", "chanceofbeingdry", "chanceofbeingsunny", "chanceofbeingwarm",
            "chanceofdew", "chanceofheavyrain", "chanceofice", "chanceofmodwind", "chanceofstrongwinds",
            "chanceoftempbelowfreezing" };

    static int clamp(int v) {
        return Math.max(0, Math.min(100, v));
    }

    /**
     * Smooth curves: latitude and season set the temperature, the local hour its daily swing, and
     * slow waves phased by the course id the clouds, rain, wind and pressure.
     */
    static Weather weatherAt(Course c, long hour) {
        Weather w = new Weather();
        int local = (int) Math.floorMod(hour + c.utcOffset(), 24L);
        double k = c.id * 0.37;
        double dayOfYear = (hour / 24.0) % 365.2425;
        double season = Math.cos(2 * Math.PI * (dayOfYear - 200) / 365.2425) * (c.lat >= 0 ? 1 : -1);
        double lat = Math.abs(c.lat);
        w.day = local >= 6 && local < 20;
        w.temp = (int) Math.round(29 - 0.4 * lat + Math.min(lat, 50) / 50 * 9 * season
                + 5 * Math.sin(2 * Math.PI * (local - 9) / 24) + 2.5 * Math.sin(hour / 13.0 + k));
        w.cloud = clamp((int) Math.round(50 + 55 * Math.sin(hour / 11.0 + k)));
        w.precip = w.cloud > 80 ? Math.round((w.cloud - 80) / 0.8) / 10.0 : 0;
        w.windKph = Math.round(10 * (11 + 9 * Math.sin(hour / 7.0 + 2 * k) + w.cloud / 20.0)) / 10.0;
        w.dir = (int) Math.floorMod(c.id * 53L + hour * 4, 360L);
        w.humidity = clamp(40 + w.cloud / 2 + (w.day ? 0 : 10));
        w.pressure = (int) Math.round(1013 + 14 * Math.sin(hour / 29.0 + k) - w.cloud / 10.0);
        w.visibility = w.precip > 0 ? 7 : w.humidity >= 95 ? 2 : 25 - w.cloud / 10;
        if (w.precip > 0) {
            w.code = w.temp <= 0 ? (w.precip > 1.5 ? 73 : 71) : w.precip > 1.5 ? (w.temp >= 22 ? 29 : 61) : 80;
        } else if (w.humidity >= 95) {
            w.code = 45;
        } else {
            w.code = w.cloud >= 90 ? 3 : w.cloud >= 65 ? 2 : w.cloud >= 30 ? 1 : 0;
        }
        return w;
    }

    /**
     * The RSS feeds of Weather2.newsFeedUrls: host, path, title, language, "X" for an ISO-8859-1
     * feed, and how items carry a thumbnail (0 none, 1 media:thumbnail, 2 enclosure, 3
     * media:content).
     */
    static final String[][] FEEDS = {
        { "newsrss.bbc.co.uk", "/rss/sportonline_world_edition/other_sports/horse_racing/rss.xml",
          "BBC Sport - Horse Racing", "en-gb", "X", "1" },
        { "feeds.feedburner.com", "/BritishHorseracingAuthorityNewsHeadlines", "BHA - News", "en-gb", "", "1" },
        { "feeds.feedburner.com", "/BritishHorseracingAuthorityRacingResults", "BHA - Results", "en-gb", "", "0" },
        { "feeds.feedburner.com", "/BritishHorseracingAuthorityLatestNon-runners", "BHA - Non-Runners", "en-gb", "", "0" },
        { "feeds.feedburner.com", "/BritishHorseracingAuthorityLatestGoingReport", "BHA - Going Reports", "en-gb", "", "2" },
        { "feeds.feedburner.com", "/BritishHorseracingAuthorityDisciplinary", "BHA - Disciplinary Panel", "en-gb", "X", "0" },
        { "feeds.feedburner.com", "/BritishHorseracingAuthorityStewardEnquiries", "BHA - Steward's Enquiries", "en-gb", "X", "1" },
        { "feeds.feedburner.com", "/BritishHorseracingAuthority-WhyTheyRanBadly", "BHA - Why they Ran Badly", "en-gb", "X", "0" },
        { "rss.feedsportal.com", "/c/544/f/7054/index.rss", "Canalturf - Infos", "fr", "", "2" },
        { "rss.feedsportal.com", "/c/544/f/7055/index.rss", "Canalturf - Arrivées des courses", "fr", "", "2" },
        { "www.equidia.fr", "/Flux-RSS/Le-fil-d-information-general", "EQUIDIA - Informations générales", "fr", "", "2" },
        { "www.equidia.fr", "/Flux-RSS/Equidia-passion-Cheval", "EQUIDIA - Passion Cheval", "fr", "", "2" },
        { "www.equidia.fr", "/Flux-RSS/Equidia-passion-Sport", "EQUIDIA - Passion Sport", "fr", "", "2" },
        { "www.equidia.fr", "/Flux-RSS/Equidia-passion-Paris", "EQUIDIA - Passion Paris", "fr", "", "2" },
        { "www.equidia.fr", "/Flux-RSS/Equidia-News-Hippiques", "EQUIDIA - News Hippiques", "fr", "", "2" },
        { "www.equidia.fr", "/Flux-RSS/Equidia-News-Equestres", "EQUIDIA - News Equestres", "fr", "", "2" },
        { "www.eurosport.fr", "/course-hippique/rss.xml", "Eurosport - Course hippique", "fr", "", "3" },
        { "www.herald.ie", "/sport/horse-racing/rss", "Herald.ie - Horse Racing", "en-ie", "", "1" },
        { "www.racingnetwork.com.au", "/ajax.aspx", "Racing Network - Latest News", "en-au", "", "0" },
    };

    // ISO-8859-1 feeds use these too, so they hold only Latin-1 characters.
    static final String[] HEADLINES_EN = { "Going at %s eased to good to soft", "Favourite lands the feature race at %s",
            "Stewards hold an enquiry after a close finish at %s", "Late non-runners declared at %s",
            "Trainer completes a double at %s", "£100,000 prize fund confirmed for %s",
            "Jockey banned for careless riding at %s", "Record crowd expected at %s this weekend" };
    static final String[] HEADLINES_FR = { "Quinté à %s : les partants", "Arrivée officielle de la course à %s",
            "%s : le favori s'impose", "Réunion de %s : nos pronostics", "Terrain léger annoncé à %s",
            "Victoire surprise à %s", "%s accueille un Groupe I", "Les engagés du prix de %s" };

    /**
     * Ages of a feed's items in hours. The last two are older than the app's four-month cutoff.
     */
    static final int[] ITEM_AGES = { 2, 9, 26, 49, 97, 170, 360, 720, 1320, 2160, 3400, 4800 };

    private FeedData() {
    }
}
