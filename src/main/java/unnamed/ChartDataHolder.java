/*
 * Holds chart series, counts and a scanner; resizeRows rebuilds the private stack table as sizeArg
 * empty rows, and resetGroups makes the group table two empty rows.
 */
package unnamed;

import java.util.Vector;

public final class ChartDataHolder
{
  public Vector series;
  public int[] counts;
  public ScheduleScanner scanner = null;
  
  public boolean dirty = false;
  
  private int[][] stackIndices;
  private int[][] groupIndices;
  
  public final void resizeRows(int sizeArg)
  {
    stackIndices = new int[sizeArg][0];
  }
  
  public final void resetGroups()
  {
    groupIndices = new int[2][0];
  }
}
