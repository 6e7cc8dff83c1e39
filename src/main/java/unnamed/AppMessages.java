package unnamed;

/**
 * Messages and settings shared across the app. The ad flags and the interstitial time are set from
 * the version feed; the ad unit ids are MainActivity's fallbacks when none is stored.
 */
public class AppMessages {

    public static String defaultBannerAdUnitId = "";

    public static String defaultInterstitialAdUnitId = "";

    public static final String PREF_TOKEN_TIME = "PREF_TOKEN_TIME";

    public static boolean isBannerActive = false;

    public static boolean isInterstitialActive = false;

    public static boolean showInterstitial = false;

    public static int interstitialTime = 0;

    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    public static String defaultDialogTitle = "Marathi Natak Videos";

    public static String networkErrorMessage = "No network connection. Please check your connection and try again.";

    public static String errorMessage = "Something went wrong. Please try again later.";
}
