/*
 * Stand-in for com.ami.kvm.jviewer.gui.JViewerApp of the AMI JViewer KVM client (not on Maven
 * Central): the viewer application embedded in a session tab. createUI builds the video view
 * and its panel; helpConnectToServer connects to the BMC's KVM port (KVM_PORT) and the view says
 * whom it is connected to until OnVideoStopRedirection hangs up.
 */
package com.ami.kvm.jviewer.gui;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JViewerApp {
  /** The BMC's KVM service port. */
  public static final int KVM_PORT = 5900;
  public JLabel status = new JLabel();
  Socket socket;
  public Component m_view;
  JViewerPanel panel;
  Params params = new Params();

  /** Session parameters of the viewer; the stand-in keeps none. */
  public static class Params {
    public void SetUserPriv(int priv) {
    }

    public void SetKVMEnabled(int enabled) {
    }
  }

  public Params getParams() {
    return params;
  }

  public void createUI() {
    JPanel view = new JPanel();
    view.setBackground(Color.black);
    view.setFocusable(true);
    status.setForeground(Color.white);
    view.add(status);
    m_view = view;
    panel = new JViewerPanel(this);
  }

  public void setFrame(JFrame frame) {
  }

  public void setPanelMode(boolean panelMode) {
  }

  public void helpConnectToServer(String ip, String user, String password, byte priv) throws Exception {
    socket = new Socket(ip, KVM_PORT);
    String greeting = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
    status.setText("Connected to " + greeting.substring(4) + " as " + user);
  }

  public JViewerPanel getJViewerPanel(JFrame frame) {
    return panel;
  }

  /** The stand-in redirects no virtual media: nothing to stop (callers then end the video with OnVideoStopRedirection). */
  public void stopVM() {
  }

  public void OnVideoStopRedirection() {
    try {
      socket.close();
      status.setText("Disconnected");
    } catch (Exception e) {
    }
  }
}
