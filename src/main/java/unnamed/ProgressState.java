/*
 * BaseState subtype whose toString names state 0 as IN_PROGRESS and every other value as SUCCESS.
 */
package unnamed;

public final class ProgressState extends BaseState {

    public final int state;

    public ProgressState(int i) {
        super();
        this.state = i;
    }

    @Override
    public String toString() {
        switch (this.state) {
            case 0:
                return "IN_PROGRESS";
            default:
                return "SUCCESS";
        }
    }
}
