package ads.mobile.sdk;

/** Stand-in for an ad SDK's error: what went wrong with an ad, as text. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
