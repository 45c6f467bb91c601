/*
 * Holds a text placed at a row and column, with selected and hidden flags that select() and hide()
 * only ever set to true.
 */
package unnamed;

final class Annotation {
  int row;
  int column;
  String text;
  boolean selected = false;
  boolean hidden = false;
  
  public final void select() {
    selected = true;
  }
  
  public final void hide() {
    hidden = true;
  }
  
  public Annotation(DateAxisLabels owner, int columnArg, int rowArg, String textArg) {
    column = columnArg;
    row = rowArg;
    text = textArg;
  }
}
