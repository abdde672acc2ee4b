package EvriVex;

import static org.junit.Assert.*;

import javax.swing.ListModel;
import org.junit.Test;

/** Starts the console through main (under Xvfb) and reads its device list. */
public class MainWindowTest {

  @Test
  public void startShowsTheSystemsOfTheConfiguration() throws Exception {
    // The program creates its empty device file on the first start; two systems are written to
    // it and File > Reload Configuration reads them in.
    MainFrameDriver.start("alpha=127.0.0.51:first\nbeta=127.0.0.52:second\n");
    EvriVex_2 frame = EvriVex_2.getInstance();
    assertTrue(frame.isShowing());

    ListModel model = frame.deviceList.getModel();
    assertEquals(2, model.getSize());
    String shown = model.getElementAt(0) + " " + model.getElementAt(1);
    assertTrue(shown, shown.contains("alpha") && shown.contains("beta"));
  }
}
