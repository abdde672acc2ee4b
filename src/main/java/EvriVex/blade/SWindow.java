/*
 * Shows a small borderless 350x50 window centred on the screen with an image and three text lines,
 * which a click can hide if enabled. The first setWatchDogTime call starts a WatchDog thread that
 * counts whole seconds and hides the window when the count reaches the limit. Later calls restart
 * the count instead of starting another thread. paint draws directly, while paintBufferImage
 * renders the same content into a lazily created off-screen image.
 */
package EvriVex.blade;

import EvriVex.EvriVex_2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class SWindow extends Window
{

  ImageIcon splashIm = new  ImageIcon(this.getClass().getResource( "/images/Import24.gif" )); 
  String msg1, msg2,msg3;
  /**
   * The same fixed size is used for setSize and for every background and border draw.
   */
  int width = 350, height = 50;
  WatchDog watchDog;
  /**
   * This form has no messages and no click handler, so only the watchdog or a caller can hide the
   * window.
   */
  public SWindow( Frame parent ) {
      this(parent,"","","",false);
  }

  public SWindow( Frame parent, String msg1, String msg2, String msg3 ) {
      this(parent,msg1,msg2,msg3,true);
  }
  public SWindow( Frame parent, String msg1, String msg2, String msg3, boolean bindMouseAction ) {
    super(parent);
    setSize( width, height );
    this.msg1 = msg1;
    this.msg2 = msg2;
    this.msg3 = msg3;
    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle winDim = this.getBounds();
    // Centres the window using the size just set; for example, a 1920x1080 screen puts the
    // top-left corner at (785, 515).
    setLocation((screenDim.width-winDim.width)/2, (screenDim.height-winDim.height)/2 );
    if (bindMouseAction){
	    addMouseListener( new MouseAdapter() {
	      public void mouseClicked(MouseEvent e) { setVisible(false); }
	    } );
    }
  }

  public void setImage(ImageIcon image){
    splashIm = image;
  }
  public void setMessage( String msg1, String msg2, String msg3 ){
    this.msg1 = msg1;
    this.msg2 = msg2;
    this.msg3= msg3;
    this.repaint();
  }
  /**
   * Synchronized so two callers cannot both see a null watchDog and start two threads.
   */
  synchronized public void setWatchDogTime(int time){
    if ( watchDog != null) {
     // The count is reset before the limit changes, so the new limit is measured from this call.
     watchDog.reset();
     watchDog.setcountLimit(time);
    }else{
      watchDog = new WatchDog(this,time);
      watchDog.start();
    }
  }

  private BufferedImage bimg;
  public void paintBufferImage(){
    // createImage returns null while the window is not displayable; the null check below then
    // skips drawing, and a later call tries again.
    if (bimg==null)
      bimg = (BufferedImage)createImage(width,height);
    if (splashIm != null && bimg != null){
      Graphics g = bimg.createGraphics();
      g.setColor( new Color(204,204,255) );
      g.fillRect( 0, 0, width, height );
      g.setColor( Color.lightGray );
      g.drawLine( 0, 0, width-1, 0 );
      g.drawLine( 0, 0, 0, height-1 );
      g.setColor( Color.GRAY ); 
      g.drawLine( width-1, height-1, width-1, 0 );
      g.drawLine( width-1, height-1, 0, height-1 );
      // Fixed layout: the image sits at (10,15), the first line is beside it, and the other two
      // lines start further left.
      g.drawImage(splashIm.getImage(), 10, 15, this);
      g.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT,Font.PLAIN,12));
      g.setColor(Color.black);
      g.drawString(msg1, 50, 30);
      g.drawString(msg2, 20, 40);
      g.drawString(msg3, 20, 60);
      g.dispose();
    }

  }
  public void paint(Graphics g) {
    if (splashIm != null){
	    g.setColor( new Color(204,204,255) );
	    g.fillRect( 0, 0, width, height );
	    g.setColor( Color.lightGray );
	    g.drawLine( 0, 0, width-1, 0 );
	    g.drawLine( 0, 0, 0, height-1 );
	    g.setColor( Color.GRAY ); 
	    g.drawLine( width-1, height-1, width-1, 0 );
	    g.drawLine( width-1, height-1, 0, height-1 );
      g.drawImage(splashIm.getImage(), 10, 15, this);
      g.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT,Font.PLAIN,12));
      g.setColor(Color.black);
      g.drawString(msg1, 50, 30);
      g.drawString(msg2, 20, 40);
      g.drawString(msg3, 20, 60);
    }
  }
  class WatchDog extends Thread{
    SWindow w;
    /**
     * count is the number of seconds since the last reset; both fields are guarded by this
     * WatchDog's monitor.
     */
    int count = 0;
    int countLimit = 0;
    public WatchDog(SWindow w,int countLimit){
      this.w = w;
      this.countLimit=countLimit;
    }
    synchronized public void setcountLimit(int countLimit){
      this.countLimit = countLimit;
    }
    synchronized public void reset(){
      count=0;
    }
    public void timeUp(){
      w.hide();
    }
    public void run(){
      // The loop has no exit, so the thread keeps ticking for the life of the program.
      while ( true ) {
        try {
          Thread.sleep( 1000 );
        } catch ( InterruptedException e ) {};
        boolean up;
        synchronized (this) {
          count ++;
          // The test is equality, not >=, so the window hides only on the exact tick; count keeps
          // growing after that, so each reset allows one more hide. A limit of zero or less never
          // matches, because count is at least 1 here.
          up = count == countLimit;
        }
        if ( up )
          timeUp();
      }
    }
  }
}
