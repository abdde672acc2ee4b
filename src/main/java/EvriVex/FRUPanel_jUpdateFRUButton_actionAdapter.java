package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Update FRU button clicks to the handler in FRUPanel.
 */
class FRUPanel_jUpdateFRUButton_actionAdapter implements ActionListener {
  private FRUPanel adaptee;
  FRUPanel_jUpdateFRUButton_actionAdapter(FRUPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jUpdateFRUButton_actionPerformed(e);
  }
}
