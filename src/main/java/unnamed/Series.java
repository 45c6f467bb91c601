/*
 * Holds a kind and a label with child and entry vectors; expanded and visible both start false.
 */
package unnamed;

import java.util.Vector;

final class Series
{
  int kind;
  Vector children = new Vector();
  Vector entries = new Vector();
  
  String label = "";
  boolean expanded = false;
  boolean visible = false;
  
  public Series(DateAxisLabels owner, int kindArg, String labelArg) {
    kind = kindArg;
    label = labelArg;
  }
}
