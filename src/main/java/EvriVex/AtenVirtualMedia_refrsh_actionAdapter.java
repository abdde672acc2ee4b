/*
 * Forwards each action event unchanged to the adaptee's refresh_actionPerformed handler.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AtenVirtualMedia_refrsh_actionAdapter implements ActionListener{
  private VirtualMediaAten adaptee;
  AtenVirtualMedia_refrsh_actionAdapter(VirtualMediaAten adaptee) {
    this.adaptee = adaptee;

  }

  public void actionPerformed(ActionEvent e) {
    adaptee.refresh_actionPerformed(e);
  }
}
