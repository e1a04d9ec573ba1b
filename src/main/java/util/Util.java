package util;

import java.awt.AWTError;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JFrame;

/*
	<p>These are meant as general facilities for all the gui applications</p>
*/
public class Util
{
  // Basic sizes for buttons
  public static final int BUTTON_WIDTH            = 125;
  public static final int BUTTON_HEIGHT           = 30;
  
  // Font Sizes
  public static final int FONT_XSMALL              = 10;
  public static final int FONT_SMALL              = 14;
  public static final int FONT_MEDIUM             = 16;
  public static final int FONT_LARGE              = 24;
  
  // Spacing
  public static final int HORIZONTAL_BUTTON_DISTANCE = 20;
  public static final int VERTICAL_BUTTON_DISTANCE   = 15;

  
  public static void setJComponentSize(JComponent c, int width, int height)
  {
    // Setting preferred, minimum and maximum alike keeps layout managers from resizing the
    // component.
    c.setPreferredSize(new Dimension(width,height));
    c.setMinimumSize(new Dimension(width,height));
    c.setMaximumSize(new Dimension(width,height));
  }
  
  // Default font is "dialog" sans serif font
  public static void setFont(JComponent comp, boolean bold, int size)
  {
    int style = bold ? Font.BOLD : Font.PLAIN;
    Font newFont = new Font("Dialog",style,size);
    comp.setFont(newFont);
  }
    
  /**
   * Puts a window in the center of the screen, shrinking the used frame
   * size to the screen size if the frame is larger.
   */
  public static void centerJFrame(JFrame jFrame) 
  {
    Dimension frameSize = jFrame.getSize();
    Dimension screenSize;
    
    try 
    {
      Toolkit tk = Toolkit.getDefaultToolkit();
      screenSize = tk.getScreenSize();
    } 
    catch (AWTError awe) 
    {
      // Falls back to 640x480 when the toolkit cannot report a screen size.
      screenSize = new Dimension(640, 480);
    }
    
    // The clamped size only affects the computed position; the frame is never resized.
    if (frameSize.height > screenSize.height) 
    {
      frameSize.height = screenSize.height;
    }
    
    if (frameSize.width > screenSize.width) 
    {
      frameSize.width = screenSize.width;
    }
    
    // For a 1280x1024 screen and an 800x600 frame this gives x=240, y=212.
    int x = ((screenSize.width / 2) - (frameSize.width / 2));
    int y = ((screenSize.height / 2) - (frameSize.height / 2));
    
    jFrame.setLocation(x, y);
  }
  
  /**
   * This method takes any string longer than the given row length and breaks it
   * at token boundaries into rows separated by newline characters. Tokens longer
   * than a row are hyphenated, and the text is cut off with "..." when it does
   * not fit into the given number of rows.
   * 
   * @param str text to break into rows
   * @param length desired length of each row
   * @param nbrOfRows desired number of rows
   * @return the broken text, or str itself if it is not longer than length
   */
  
  public static String shortString( String str, int length, int nbrOfRows )
  {
    String shortString = "";
    String row = "";
    String token = "";
    boolean thisRow = true;
    
    // Text no longer than one row is returned unchanged.
    if( str.length() > length )
    {
      StringTokenizer st = new StringTokenizer( str );
      for( int i = 0 ; i < nbrOfRows ; i++ )
      {
        thisRow = true;
        while( st.hasMoreTokens() && thisRow )
        {
          token = st.nextToken();
          // Strict "<" leaves room for the trailing space added after each token.
          if( (row.length() + token.length()) < length )
          {
            row = row + token + " ";
          }
          else
          {
            if( i == nbrOfRows-1 )
            {
              // On the last row, cut to length-4 characters and add "..."; with length 10 a row
              // ends as six characters plus "...".
              shortString = shortString + (row + token).substring( 0, length-4 ) + "...";
              row = "";
              thisRow = false;
            }
            else
            {
              // A pending row is flushed first, so an overlong token always starts its own row.
              if( (token.length() > length) && (row.length() > 0) )
              {
                shortString = shortString + row + "\n";
                thisRow = false;
                row = "";
                // The hyphenated piece is length-1 characters plus "-", exactly one row; the rest
                // is carried into the next row as its start.
                shortString = shortString + token.substring( 0, length-1 ) + "-\n";
                row = token.substring( length-1 ) + " ";
              }
              else
              {
                if( token.length() > length )
                {
                  shortString = shortString + token.substring( 0, length-1 ) + "-\n";
                  thisRow = false;
                  row = "";
                  row = token.substring( length-1 ) + " ";
                }
                else
                {
                  // A word exactly one row long that starts a row stays on it.
                  if( row.length() > 0 )
                  {
                    shortString = shortString + row + "\n";
                    thisRow = false;
                  }
                  row = "";
                  row = row + token + " ";
                }
              }
            }
          }
          // Once tokens run out, the pending row is appended without a newline.
          if( !st.hasMoreTokens() )
          {
            shortString = shortString + row;
          }
        }
      }
    }
    else
    {
      shortString = str;
    }
    
    return shortString;
  }
}
