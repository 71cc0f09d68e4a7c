/*
 * Holds the login server's base address and the agreement wording, including the two phrases that
 * tests locate with indexOf to find their spans.
 */
package config;

/** The login server is this machine's unless the property drarorex.server names another. */
public final class Constants {

    public static String SERVER_URL = System.getProperty("drarorex.server", "http://localhost:8723");

    /**
     * Built once when the class loads, so a later change to SERVER_URL leaves this and PRIVACY_URL
     * unchanged.
     */
    public static final String TERMS_URL = SERVER_URL + "/terms";

    public static final String PRIVACY_URL = SERVER_URL + "/privacy";

    public static final String AGREEMENT_TERMS_MARK = "Terms of Service";

    public static final String AGREEMENT_PRIVACY_MARK = "Privacy Policy";

    public static final String AGREEMENT_TEXT = "I have read and agree to the " + AGREEMENT_TERMS_MARK
            + " and the " + AGREEMENT_PRIVACY_MARK;
}
