package ch.meltevio;

/**
 * Build settings of the app.
 */
public final class BuildConfig {
    /** Payment pages that open inside the web view although their host is not the shop's. */
    public static final String[] EXTERNAL_PAYMENT_URLS = {
            "https://pay.datatrans.com/",
            "https://www.paypal.com/"
    };
}
