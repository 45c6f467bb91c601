package unnamed;

/**
 * Formatter a LabelFormat may supply in place of a NumberFormat; ChartUtil uses its text as the
 * label.
 */
public interface CustomFormatter {

    String format();
}
