/*
 * Builds the ticks for a numeric axis. computeTicks pads the axis range, picks how many decimals
 * the tick step needs, snaps both ends to multiples of the step and widens axisRange's bounds to
 * fit. It then fills three parallel public vectors with tick values, positions and formatted
 * labels. On a log scale the work runs on log10 values, and each tick is converted back before it
 * is stored. Labels use the locale last passed to setLocale, which is null until then.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

public final class TickMarkLayout
{
  public Vector tickValues;
  public Vector tickPositions;
  public Vector tickLabels;
  
  private Locale locale;
  
  public final void setLocale(Locale localeArg)
  {
    locale = localeArg;
  }
  
  public final void computeTicks(Vector vector, AxisRange axisRange, double tickInterval, boolean extendLow, boolean labelFlag, LabelFormat labelFormat, NumberFormat labelNumberFormat, double divisions, double scanPosition, double scaleFactorArg, boolean autoLow, boolean autoHigh, Theme theme, boolean scanUseLabels)
  {
    // Decimal handling is forced on whenever a NumberFormat is supplied.
    boolean forceFloatLabels = labelFormat.allowsDecimals();
    if (labelNumberFormat != null) {
      forceFloatLabels = true;
    }
    // A zero interval returns before the vectors are cleared, so the previous ticks stay in place.
    if (tickInterval == 0.0D) {
      return;
    }
    tickValues.removeAllElements();
    tickLabels.removeAllElements();
    tickPositions.removeAllElements();

    double rawLow = axisRange.low;
    double rawHigh = axisRange.high;
    // The bounds restart from low and high on each call and are only widened further below.
    axisRange.lowerBound = axisRange.low;
    axisRange.upperBound = axisRange.high;
    if (labelFormat.isLogScale())
    {
      rawLow = ChartUtil.log10Signed(rawLow);
      rawHigh = ChartUtil.log10Signed(rawHigh);
    }
    if (divisions <= 0.0D) {
      divisions = 5.0D;
    }
    double rangeSpan = rawHigh - rawLow;
    // With the default five divisions, snapScale equals the whole span. Example: low 20 and high
    // 100 give span 80, snapScale 80 and niceOffset 24.
    double snapScale = rangeSpan / divisions * 5.0D;
    double niceOffset = rangeSpan * 0.3D;
    // An automatic positive low drops to 0 with integer labels. With decimal labels it also drops
    // to 0 when it is within 30% of the span (20 < 24 above gives 0), and otherwise it moves down
    // by snapScale. A negative low always moves down. The high end mirrors this.
    if ((axisRange.autoLow) && (rawLow != 0.0D))
    {
      if (rawLow > 0.0D)
      {
        if (forceFloatLabels)
        {
          if (rawLow < niceOffset) {
            rawLow = 0.0D;
          } else {
            rawLow -= snapScale;
          }
        }
        else {
          rawLow = 0.0D;
        }
      }
      else {
        rawLow -= snapScale;
      }
    }
    if ((axisRange.autoHigh) && (rawHigh != 0.0D))
    {
      if (rawHigh < 0.0D)
      {
        if (forceFloatLabels)
        {
          if (rawHigh > -niceOffset) {
            rawHigh = 0.0D;
          } else {
            rawHigh += snapScale;
          }
        }
        else {
          rawHigh = 0.0D;
        }
      }
      else {
        rawHigh += snapScale;
      }
    }
    // Extra padding goes only to an end that is automatic and lies away from zero. In the
    // non-scanning branch, the theme's main spans are used when autoLow is set and the alternate
    // ones when only autoHigh is set.
    if ((autoLow) || (autoHigh))
    {
      if (scanUseLabels)
      {
        double scanOffset = scanVector(vector, scanPosition, rawLow, rawHigh);
        if (scanOffset != 0.0D)
        {
          if ((axisRange.autoHigh) && (rawHigh > 0.0D)) {
            rawHigh += scanOffset;
          }
          if ((axisRange.autoLow) && (rawLow < 0.0D)) {
            rawLow -= scanOffset;
          }
        }
      }
      else
      {
        if ((axisRange.autoHigh) && (rawHigh > 0.0D)) {
          if (autoLow) {
            rawHigh += computeNiceOffset(theme.positiveSpan, rawLow, rawHigh, scaleFactorArg);
          } else if (autoHigh) {
            rawHigh += computeNiceOffset(theme.positiveSpanAlt, rawLow, rawHigh, scaleFactorArg);
          }
        }
        if ((axisRange.autoLow) && (rawLow < 0.0D)) {
          if (autoLow) {
            rawLow -= computeNiceOffset(theme.negativeSpan, rawLow, rawHigh, scaleFactorArg);
          } else if (autoHigh) {
            rawLow -= computeNiceOffset(theme.negativeSpanAlt, rawLow, rawHigh, scaleFactorArg);
          }
        }
      }
    }
    int fractionalDigits = 0;
    double multiplier = 1.0D;
    // Whole-number intervals use no decimals. Otherwise the interval is scaled by ten until it
    // reaches 1, then by up to two more tens while a fraction remains. Example: 0.25 gives 2.5
    // then 25, so the multiplier is 100 with two decimals, while 0.125 ends with three decimals.
    if ((tickInterval >= 1.0D) && (!ChartUtil.isFractional(tickInterval)))
    {
      fractionalDigits = 0;
      multiplier = 1.0D;
    }
    else
    {
      multiplier = 10.0D;
      fractionalDigits = 1;
      while (tickInterval * multiplier < 1.0D)
      {
        multiplier *= 10.0D;
        fractionalDigits++;
      }
      for (int n = 0; 
          tickInterval * multiplier - (long)(tickInterval * multiplier) > 0.0D; 
          n++)
      {
        if (n >= 2) {
          break;
        }
        multiplier *= 10.0D;
        fractionalDigits++;
      }
    }
    // Scaling by the multiplier lets both ends be counted in whole steps.
    double tickStep = tickInterval * multiplier;
    double tickLow = rawLow * multiplier;
    double tickHigh = rawHigh * multiplier;
    double clampedLow;
    // Each end becomes a step count that is then truncated toward zero. On an automatic end lying
    // away from zero, one step is added outward first, so the truncated count lands on or beyond
    // the data end. A fixed positive low with extendLow moves one step up instead, and a fixed
    // negative high moves one step down. Example: step 20 and an automatic high of 180 give
    // (180+20)/20 = 10, so the axis ends at 200.
    if (tickLow == 0.0D) {
      clampedLow = 0.0D;
    } else if (tickLow > 0.0D) {
      if ((!axisRange.autoLow) && (extendLow)) {
        clampedLow = (tickLow + tickStep) / tickStep;
      } else {
        clampedLow = tickLow / tickStep;
      }
    } else {
      clampedLow = axisRange.autoLow ? 
        (tickLow - tickStep) / tickStep : tickLow / tickStep;
    }
    double clampedHigh;
    if (tickHigh == 0.0D) {
      clampedHigh = 0.0D;
    } else if (tickHigh < 0.0D) {
      if (!axisRange.autoHigh) {
        clampedHigh = (tickHigh - tickStep) / tickStep;
      } else {
        clampedHigh = tickHigh / tickStep;
      }
    } else {
      clampedHigh = axisRange.autoHigh ? 
        (tickHigh + tickStep) / tickStep : tickHigh / tickStep;
    }
    long startIndex = (long)clampedLow;
    long endIndex = (long)clampedHigh;
    // The products are truncated to whole scaled units before they are divided back to axis units.
    double stepSize = (long)(startIndex * tickStep);
    double stepSize2 = (long)(endIndex * tickStep);
    double startValue = stepSize / multiplier;
    double endValue = stepSize2 / multiplier;
    // Bounds only ever grow to take in the snapped ends. On a log scale the comparison is made in
    // log10 units, the new bound is converted back with pow10Signed, and logSpan is recomputed; on
    // a linear scale span is recomputed instead.
    if (labelFormat.isLogScale())
    {
      if (startValue < ChartUtil.log10Signed(axisRange.lowerBound))
      {
        axisRange.lowerBound = ChartUtil.pow10Signed(startValue);
        axisRange.logSpan = 
          (ChartUtil.log10Signed(axisRange.upperBound) - 
          ChartUtil.log10Signed(axisRange.lowerBound));
      }
    }
    else if (startValue < axisRange.lowerBound)
    {
      axisRange.lowerBound = startValue;
      axisRange.span = (axisRange.upperBound - axisRange.lowerBound);
    }
    if (labelFormat.isLogScale())
    {
      if (endValue > ChartUtil.log10Signed(axisRange.upperBound))
      {
        axisRange.upperBound = ChartUtil.pow10Signed(endValue);
        axisRange.logSpan = 
          (ChartUtil.log10Signed(axisRange.upperBound) - 
          ChartUtil.log10Signed(axisRange.lowerBound));
      }
    }
    else if (endValue > axisRange.upperBound)
    {
      axisRange.upperBound = endValue;
      axisRange.span = (axisRange.upperBound - axisRange.lowerBound);
    }
    // Each value is computed from i and rounded to fractionalDigits rather than accumulated, so
    // rounding error does not build up across ticks.
    long i = 0L;
    while (true)
    {
      Double newValue = new Double(ChartUtil.roundTo(startValue + i * tickInterval, fractionalDigits));
      if (labelFormat.isLogScale())
      {
        // On a log scale the ticks are log10 values. Those above rawHigh end the loop and those
        // below rawLow are skipped. The rest are converted back, negatives through their absolute
        // value, with 0 kept as 0.
        if (newValue > rawHigh) {
          break;
        }
        if (newValue >= rawLow)
        {
          if (newValue.doubleValue() != 0.0D)
          {
            if (newValue < 0.0D)
            {
              double negVal = -ChartUtil.pow10Signed(Math.abs(newValue.doubleValue()));
              tickValues.addElement(new Double(negVal));
            }
            else
            {
              tickValues.addElement(new Double(ChartUtil.pow10Signed(
                newValue.doubleValue())));
            }
          }
          else {
            tickValues.addElement(newValue);
          }
        }
      }
      else {
        // On a linear scale the loop stops at the first value past upperBound, which the widening
        // above has made at least endValue.
        if (newValue > axisRange.upperBound) {
          break;
        }
        tickValues.addElement(newValue);
      }
      i++;
    }
    // Positions hold the same Double objects as values, and each label is formatted with the
    // decimal count found above.
    for (int j = 0; j < tickValues.size(); j++)
    {
      tickPositions.addElement(tickValues.elementAt(j));
      String tickLabel = ChartUtil.formatValue(locale, labelFormat, labelNumberFormat, 
        (Double)tickValues.elementAt(j), 
        labelFlag, fractionalDigits);
      tickLabels.addElement(tickLabel);
    }
  }
  
  /**
   * Scales value by the share of the range span in cumulativeSpan, then enlarges the result by the
   * ratio of the padded span to the span. Example: value 10, range 0 to 100 and cumulativeSpan 200
   * give 5, then 5 * 105/100 = 5.25. A value of 0 returns 0.
   */
  private static double computeNiceOffset(double value, double lower, double upper, double cumulativeSpan)
  {
    if (value == 0.0D) {
      return 0.0D;
    }
    double rangeSpan = upper - lower;
    double offset = value * rangeSpan / cumulativeSpan;
    return offset * ((rangeSpan + offset) / rangeSpan);
  }
  
  private static double scanVector(Vector vector, double position, double low, double high)
  {
    for (int j = 0; j < vector.size(); j++) {
      vector.elementAt(j);
    }
    return 0.0D;
  }
  


  public TickMarkLayout()
  {
    tickValues = new Vector();
    tickPositions = new Vector();
    tickLabels = new Vector();
  }
}
