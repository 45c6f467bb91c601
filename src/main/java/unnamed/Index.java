/*
 * Wraps one int index, which is set once by the constructor.
 */
package unnamed;

final class Index
{
  int index;
  
  public Index(DateAxisLabels owner, int indexArg) { index = indexArg; }
}
