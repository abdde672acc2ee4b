package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Right end of the message bar: while UDPSocket waits for a BMC it counts the seconds of the
 * timeout down. start() shows it from the full count, stop() hides it.
 */
public class TimeoutCounter extends JLabel {
  int seconds;
  int remain;
  Timer timer;

  public TimeoutCounter(int seconds) {
    this.seconds = seconds;
    timer = new Timer(1000, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (remain > 0)
          remain--;
        setText(" " + remain + " ");
      }
    });
  }

  public void start() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        remain = seconds;
        setText(" " + remain + " ");
        setVisible(true);
        timer.restart();
      }
    });
  }

  public void stop() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        timer.stop();
        setVisible(false);
      }
    });
  }
}
