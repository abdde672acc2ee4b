/*
 * Stand-in for com.ami.kvm.jviewer.gui.JViewerPanel of the AMI JViewer KVM client (not on Maven
 * Central): the panel that shows the viewer's video view.
 */
package com.ami.kvm.jviewer.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class JViewerPanel extends JPanel {
  public JViewerApp app;

  public JViewerPanel(JViewerApp app) {
    this.app = app;
    setLayout(new BorderLayout());
    add(app.m_view, BorderLayout.CENTER);
  }

  public void getWindowFocus() {
    app.m_view.requestFocusInWindow();
  }
}
