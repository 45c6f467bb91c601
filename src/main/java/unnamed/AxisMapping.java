package unnamed;

/**
 * One value axis of a chart row: its range, tick step and grid, tick values and labels, and the
 * label format with the painter of its numbers. inherited is set once the user gave the axis its
 * own attributes, so its colour no longer follows the chart foreground.
 */
public final class AxisMapping
{
    public AxisRange range = new AxisRange();
    public TickLayout labelState = new TickLayout();
    public TickMarkLayout ticks = new TickMarkLayout();
    public ValueFormat formatting = new ValueFormat();
    public boolean inherited = false;
}
