/*
 * Stand-in for com.ami.kvm.jviewer.gui.JViewerApp of the AMI JViewer KVM client (not on Maven
 * Central): the viewer application embedded in a session tab. createUI builds the video view
 * and its panel; the connection to the BMC's KVM service is not written yet.
 */
package com.ami.kvm.jviewer.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class JViewerApp {
  public Component m_view;
  JViewerPanel panel;
  Params params = new Params();
  JFrame frame;
  boolean panelMode = false;

  /** Session parameters of the viewer. */
  public static class Params {
    int userPriv;
    int kvmEnabled;

    public void SetUserPriv(int priv) {
      userPriv = priv;
    }

    public void SetKVMEnabled(int enabled) {
      kvmEnabled = enabled;
    }
  }

  public Params getParams() {
    return params;
  }

  public void createUI() {
    JPanel view = new JPanel();
    view.setBackground(Color.black);
    view.setFocusable(true);
    m_view = view;
    panel = new JViewerPanel(this);
  }

  public void setFrame(JFrame frame) {
    this.frame = frame;
  }

  public void setPanelMode(boolean panelMode) {
    this.panelMode = panelMode;
  }

  public void helpConnectToServer(String ip, String user, String password, byte priv) throws Exception {
    throw new UnsupportedOperationException("not written yet");
  }

  public JViewerPanel getJViewerPanel(JFrame frame) {
    return panel;
  }

  public void stopVM() {
    throw new UnsupportedOperationException("not written yet");
  }

  public void OnVideoStopRedirection() {
    throw new UnsupportedOperationException("not written yet");
  }
}
