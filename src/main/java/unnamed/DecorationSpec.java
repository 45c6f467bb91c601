package unnamed;

/**
 * A marked interval of the time axis, such as a run of missing values.
 */
public final class DecorationSpec {

    private final DateInterval interval;

    public DecorationSpec(DateInterval interval) {
        this.interval = interval;
    }

    public final DateInterval getInterval() {
        return interval;
    }
}
