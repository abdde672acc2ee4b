/*
 * Forwards each action event unchanged to the adaptee's jCDROMUnmountButton_actionPerformed
 * handler.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AtenVirtualMedia_jCDROMUnmountButton_actionAdapter implements ActionListener{
  private VirtualMediaAten adaptee;
  AtenVirtualMedia_jCDROMUnmountButton_actionAdapter(VirtualMediaAten adaptee) {
    this.adaptee = adaptee;

  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jCDROMUnmountButton_actionPerformed(e);
  }
}
