package unnamed;

/**
 * The auth service's answer to a request to start enrolling a second factor.
 */
public interface EnrollmentResponse {
}
