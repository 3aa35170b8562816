package unnamed;

/**
 * The answer to starting a TOTP enrollment: the shared secret and how codes are made from it.
 */
public final class TotpEnrollmentResponse implements EnrollmentResponse {
    public final String secretKey;
    public final String algorithm;
    public final int codeLength;
    public final int intervalSeconds;
    public final long deadline;
    public final String sessionInfo;

    public TotpEnrollmentResponse(String secretKey, String algorithm, int codeLength, int intervalSeconds, long deadline,
            String sessionInfo) {
        this.secretKey = secretKey;
        this.algorithm = algorithm;
        this.codeLength = codeLength;
        this.intervalSeconds = intervalSeconds;
        this.deadline = deadline;
        this.sessionInfo = sessionInfo;
    }
}
