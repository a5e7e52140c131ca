package io.galvafen.huoyun.util.network;

/**
 * Using these as multiplicative backoff, the timeouts would be 8000, 16000 and 32000 ms over the
 * first three attempts.
 */
public class HttpConstants {
	  /** Default socket timeout in milliseconds */
    public static final int REQUEST_TIMEOUT_MS = 8000;

    /** Default number of retries */
    public static final int REQUEST_MAX_RETRIES = 5;

    /** Default backoff multiplier */
    public static final float REQUEST_BACKOFF_MULT = 2f;

    /** Content encoding for request parameters */
    public static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
}
