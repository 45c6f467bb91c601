/*
 * Draws small chart markers around a pixel: a filled circle, square, diamond or triangle, a plus,
 * a cross, and five- or eight-pointed stars. Each is sized from a base marker size times a scale
 * factor. The class also supplies solid or dashed strokes. Codes 1 to 6, 10 and 11 draw something,
 * and any other code draws nothing. Only the plus marker changes the Graphics2D stroke, and it
 * leaves thinStroke set.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

public final class MarkerRenderer
{
  private BasicStroke thickStroke = new BasicStroke(2.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
  private BasicStroke thinStroke = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
  private BasicStroke mediumStroke = new BasicStroke(1.5F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
  
  /**
   * With the default 2.0 thick width this is 5*2/2+1 = 6.0. Field initializers run before either
   * constructor body, so a stroke passed to the constructor does not change this value.
   */
  private double markerSize = 5.0F * thickStroke.getLineWidth() / 2.0F + 1.0F;
  private double quarterPi = 0.7854D;
  /**
   * markerSize squared times quarterPi is the area of a circle of diameter markerSize, so this is
   * the side of a square with that area, about 5.32 at the default size.
   */
  private double diamondRadius = Math.sqrt(markerSize * markerSize * quarterPi);
  /**
   * This is about 6.93 at the default size.
   */
  private double triangleRadius = Math.sqrt(markerSize * markerSize * quarterPi * 1.7D);
  
  public final int getMarkerSize() {
    return (int)Math.round(markerSize);
  }
  
  /**
   * Style 2 dashes one width on and half a width off, and style 3 dashes two widths on and one
   * off. Style 1 and any other value give a solid line.
   */
  public static BasicStroke createStroke(int styleArg, float width)
  {
    BasicStroke stroke = null;
    switch (styleArg)
    {
    case 1: 
      stroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
      break;
    case 2: 
      stroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0F, new float[] { width, width / 2.0F }, 0.0F);
      

      break;
    case 3: 
      stroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0F, new float[] { width * 2.0F, width }, 0.0F);
      
      break;
    default: 
      stroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    }
    return stroke;
  }
  
  /**
   * The plus and cross markers (5 and 6) use the 1.5 stroke, and every other code gets the 1.0
   * stroke.
   */
  public final BasicStroke getStroke(int markerArg)
  {
    BasicStroke stroke = null;
    switch (markerArg)
    {
    case 0: case 1: case 2: case 3: 
    case 4: 
    default: 
      stroke = thinStroke;
      break;
    case 5: case 6: 
      stroke = mediumStroke;
    }
    
    return stroke;
  }
  
  // The bounds arrays are computed per marker but not stored in the returned shape.
  public final MarkerShape drawMarker(Graphics2D g, int markerArg, double scaleFactor, int x, int y)
  {
    MarkerShape shape = new MarkerShape();
    
    switch (markerArg)
    {
    case 1: {
      // At scale 1 the size is 6 and the radius 3, so the circle fills the 6 by 6 box from x-3,
      // y-3.
      int size = (int)Math.round(markerSize * scaleFactor);
      int radius = (int)Math.round(markerSize * scaleFactor * 0.5D);
      g.fill(new Ellipse2D.Double(x - radius, y - radius, size, size));
      

      int[] params = new int[3];
      params[0] = x;
      params[1] = y;
      params[2] = radius;
      break;
    }
    case 2: {
      // At scale 1 the side is round(5.32) = 5 and halfSize is round(2.66) = 3, so the square
      // spans x-3 to x+2.
      int side = (int)Math.round(diamondRadius * scaleFactor);
      int halfSize = (int)Math.round(diamondRadius * scaleFactor * 0.5D);
      int x1 = x - halfSize;
      int y1 = y - halfSize;
      g.fillRect(x1, y1, side, side);
      
      int[] params = new int[4];
      params[0] = x1;
      params[1] = y1;
      params[2] = (side + x1);
      params[3] = (side + y1);
      break;
    }
    case 4: {
      int[] xPoints = new int[4];
      int[] yPoints = new int[4];
      int halfSize = (int)Math.round(triangleRadius * scaleFactor * 0.5D);
      // This is an upward triangle in screen coordinates, with its base at y+halfSize and its apex
      // at y-halfSize. At scale 1, halfSize is round(3.47) = 3.
      xPoints[0] = (x - halfSize);
      yPoints[0] = (y + halfSize);
      xPoints[1] = (x + halfSize);
      yPoints[1] = (y + halfSize);
      xPoints[2] = x;
      yPoints[2] = (y - halfSize);
      // The repeated first vertex only feeds params, since fillPolygon is given three points.
      xPoints[3] = xPoints[0];
      yPoints[3] = yPoints[0];
      g.fillPolygon(xPoints, yPoints, 3);
      
      int[] params = new int[8];
      for (int i = 0; i < 4; i++) {
        params[(i << 1)] = xPoints[i];
        params[((i << 1) + 1)] = yPoints[i];
      }
      break;
    }
    case 3: {
      int[] xPoints = new int[5];
      int[] yPoints = new int[5];
      int halfSize = (int)Math.round(triangleRadius * scaleFactor * 0.5D);
      // The diamond's vertices run top, left, bottom, right, and the fifth point repeats the top
      // to close the outline.
      xPoints[0] = x;
      yPoints[0] = (y - halfSize);
      xPoints[1] = (x - halfSize);
      yPoints[1] = y;
      xPoints[2] = x;
      yPoints[2] = (y + halfSize);
      xPoints[3] = (x + halfSize);
      yPoints[3] = y;
      xPoints[4] = xPoints[0];
      yPoints[4] = yPoints[0];
      g.fillPolygon(xPoints, yPoints, 5);
      
      int[] params = new int[10];
      for (int i = 0; i < 5; i++) {
        params[(i << 1)] = xPoints[i];
        params[((i << 1) + 1)] = yPoints[i];
      }
      break;
    }
    case 5: {
      int halfSize = (int)Math.round(markerSize * scaleFactor * 0.5D);
      int x1 = x - halfSize;
      int y1 = y - halfSize;
      // The plus arms are drawn with thickStroke. Afterwards the stroke is set to thinStroke
      // rather than restored to whatever it was before.
      g.setStroke(thickStroke);
      g.drawLine(x, y1, x, y + halfSize);
      g.drawLine(x1, y, x + halfSize, y);
      
      g.setStroke(thinStroke);
      

      int[] params = new int[3];
      params[0] = x;
      params[1] = y;
      params[2] = halfSize;
      break;
    }
    case 6: {
      int halfSize = (int)Math.round(diamondRadius * scaleFactor * 0.5D);
      int x1 = x - halfSize;
      int y1 = y - halfSize;
      int side = x1 + (int)Math.round(diamondRadius * scaleFactor);
      int side2 = y1 + (int)Math.round(diamondRadius * scaleFactor);
      int lx2 = x + halfSize;
      int ly2 = y + halfSize;
      // The two diagonals use whatever stroke g already has.
      g.drawLine(x1, y1, lx2, ly2);
      g.drawLine(x1, ly2, lx2, y1);
      

      int[] params = new int[4];
      params[0] = x1;
      params[1] = y1;
      params[2] = side;
      params[3] = side2;
      break;
    }
    case 10: 
    case 11: {
      Math.round(markerSize * scaleFactor);
      int radius = (int)Math.round(markerSize * scaleFactor * 0.5D);
      int[] params = new int[3];
      params[0] = x;
      params[1] = y;
      params[2] = radius;
      
      // Code 10 draws a five-pointed star and 11 an eight-pointed one; radius is only recorded in
      // params.
      if (markerArg == 10) {
        drawStar(g, x, y, 5, scaleFactor);
      }
      if (markerArg == 11) {
        drawStar(g, x, y, 8, scaleFactor);
      }
      break;
    }
    default: 
      break;
    }
    return shape;
  }
  
  private void drawStar(Graphics2D g, int x, int y, int points, double scale)
  {
    int[] xPoints = new int[2 * points + 1];
    int[] yPoints = new int[2 * points + 1];
    

    // At scale 1 the tips lie 4.68 pixels from the centre and the notches 1.8 pixels.
    double tipRadius = markerSize * scale * 0.78D;
    double notchRadius = markerSize * scale * 0.3D;
    // Starting at -90 degrees puts the first tip straight up, since screen y grows downward. Each
    // notch sits half a step after its tip.
    double theta = -90.0D;
    double deltaTheta = 360.0D / points;
    for (int i = 0; i < 2 * points; i += 2)
    {
      double x1 = Math.cos(Math.toRadians(theta)) * tipRadius;
      double y1 = Math.sin(Math.toRadians(theta)) * tipRadius;
      xPoints[i] = (x + (int)Math.round(x1));
      yPoints[i] = (y + (int)Math.round(y1));
      
      double x2 = Math.cos(Math.toRadians(theta + 0.5D * deltaTheta)) * notchRadius;
      double y2 = Math.sin(Math.toRadians(theta + 0.5D * deltaTheta)) * notchRadius;
      xPoints[(i + 1)] = (x + (int)Math.round(x2));
      yPoints[(i + 1)] = (y + (int)Math.round(y2));
      
      theta += deltaTheta;
    }
    // Five points give ten alternating tip and notch vertices plus this closing copy of the first,
    // eleven in all.
    xPoints[(2 * points)] = xPoints[0];
    yPoints[(2 * points)] = yPoints[0];
    g.fillPolygon(xPoints, yPoints, 2 * points + 1);
  }
  

  /**
   * This replaces thickStroke, which only the plus marker draws with.
   */
  public MarkerRenderer(BasicStroke strokeArg) { thickStroke = strokeArg; }
  

  public MarkerRenderer() {}
}
