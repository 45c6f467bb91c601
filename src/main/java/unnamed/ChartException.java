package unnamed;

/**
 * Error raised by the chart classes. The message is built by the caller from the CHT- texts of
 * Messages, for example by ChartUtil.throwChartError.
 */
public class ChartException extends Exception {

    public ChartException(String message) {
        super(message);
    }
}
