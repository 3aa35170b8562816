package unnamed;

/**
 * The credential that signs in with a verified assertion request.
 */
public final class AssertionCall {
    public final AssertionRequest request;

    private AssertionCall(AssertionRequest request) {
        this.request = request;
    }

    public static AssertionCall of(AssertionRequest request) {
        return new AssertionCall(request);
    }
}
