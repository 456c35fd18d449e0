/*
 * Integer ids kept as constants; admob_banner is the id that BannerUtils uses to tag the banner
 * view it builds and to find it again.
 */
package lockscreen.common.free;

public final class ResourceIds {

    public static final int adjust_height = 2131492866;
    public static final int adjust_width = 2131492867;

    public static final int background = 2131492899;
    public static final int backgrounds = 2131492901;
    public static final int book_now = 2131492883;
    public static final int buyButton = 2131492879;
    public static final int buy_now = 2131492884;
    public static final int buy_with = 2131492885;
    public static final int buy_with_google = 2131492886;

    public static final int cast_notification_id = 2131492864;
    public static final int classic = 2131492890;

    public static final int donate_with = 2131492887;
    public static final int donate_with_google = 2131492888;

    public static final int feedback = 2131492904;
    public static final int google_wallet_classic = 2131492891;
    public static final int google_wallet_grayscale = 2131492892;
    public static final int google_wallet_monochrome = 2131492893;
    public static final int grayscale = 2131492894;

    public static final int holo_dark = 2131492873;
    public static final int holo_light = 2131492874;
    public static final int hybrid = 2131492869;

    public static final int match_parent = 2131492881;
    public static final int monochrome = 2131492895;

    public static final int none = 2131492868;
    public static final int normal = 2131492870;

    public static final int production = 2131492875;

    public static final int rate = 2131492902;

    public static final int sandbox = 2131492876;
    public static final int satellite = 2131492871;
    public static final int selectionDetails = 2131492880;
    public static final int set_background = 2131492900;
    public static final int share = 2131492903;
    public static final int slide = 2131492896;
    public static final int strict_sandbox = 2131492877;
    public static final int terrain = 2131492872;
    public static final int test = 2131492878;
    public static final int wrap_content = 2131492882;
    public static final int logo_only = 2131492889;

    /**
     * Assigned in a static initializer, so it is not a compile-time constant and other classes
     * read it at run time rather than inlining the value.
     */
    public static final int admob_banner;

    static {
        // createBannerLayout sets this id and loadBannerAd looks the view up by it, so both depend
        // on the same value.
        admob_banner = 2131492865;
    }

}
