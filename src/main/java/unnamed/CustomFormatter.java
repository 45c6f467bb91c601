package unnamed;

/**
 * Formatter a LabelFormat may supply in place of a NumberFormat; ChartUtil uses its text for the
 * value as the label.
 */
public interface CustomFormatter {

    String format(double value);
}
