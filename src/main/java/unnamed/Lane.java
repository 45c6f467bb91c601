/*
 * Holds a vector of items, with scale starting at 1 and index at 0.
 */
package unnamed;

import java.util.Vector;

final class Lane
{
  Vector items;
  int scale;
  int index;
  
  public Lane(DateAxisLabels owner, int laneArg)
  {
    items = new Vector();
    scale = 1;
    index = 0;
  }
}
