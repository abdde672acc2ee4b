package EvriVex;

import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.IPMIBMCFileCommand;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Modal firmware update dialog for Peppercon BMCs (device types 2-7): pick an image, log in to the
 * BMC at ip, upload and flash it, show the progress. The AMI, AMI X9 and ATEN dialogs are this one
 * with their own board name and image suffix.
 */
public class FlashFirmware extends JDialog {
  String ip;
  String boardType;
  String imageSuffix;
  JTextField jTFid = new JTextField("ADMIN");
  JPasswordField jPFpassword = new JPasswordField();
  JTextField jTFfile = new JTextField(30);
  JButton jButtonBrowse = new JButton(L.t("flash.Browse"));
  JButton jButtonFlash = new JButton(L.t("flash.Flash"));
  JButton jButtonClose = new JButton(L.t("flash.Close"));
  JProgressBar progressBar = new JProgressBar();
  JLabel jLabelStatus = new JLabel(" ");

  public FlashFirmware(String ip) {
    this(ip, "Peppercon", "bin");
  }

  protected FlashFirmware(String ip, String boardType, String imageSuffix) {
    this.ip = ip;
    this.imageSuffix = imageSuffix;
    setModal(true);
    setBoardType(boardType);
    JPanel form = new JPanel(new GridLayout(4, 2, 5, 5));
    form.add(new JLabel(L.t("login.IP_Address")));
    form.add(new JLabel(ip));
    form.add(new JLabel(L.t("flash.Login_ID")));
    form.add(jTFid);
    form.add(new JLabel(L.t("flash.Password")));
    form.add(jPFpassword);
    form.add(jTFfile);
    form.add(jButtonBrowse);
    JPanel buttons = new JPanel();
    buttons.add(jButtonFlash);
    buttons.add(jButtonClose);
    JPanel south = new JPanel(new GridLayout(3, 1));
    south.add(jLabelStatus);
    south.add(progressBar);
    south.add(buttons);
    progressBar.setStringPainted(true);
    getContentPane().add(form, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
    jButtonBrowse.addActionListener(new FlashFirmware_jButtonBrowse_actionAdapter(this));
    jButtonFlash.addActionListener(new FlashFirmware_jButtonFlash_actionAdapter(this));
    jButtonClose.addActionListener(e -> dispose());
    pack();
  }

  void setBoardType(String boardType) {
    this.boardType = boardType;
    setTitle(L.t("main.Update_IPMI_Firmware") + " - " + boardType);
  }

  void jButtonBrowse_actionPerformed(ActionEvent e) {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new FileNameExtensionFilter(boardType + " (*." + imageSuffix + ")", imageSuffix));
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
      jTFfile.setText(chooser.getSelectedFile().getAbsolutePath());
  }

  void jButtonFlash_actionPerformed(ActionEvent e) {
    jButtonFlash.setEnabled(false);
    new Thread(() -> {
      flash();
      jButtonFlash.setEnabled(true);
    }).start();
  }

  /** Logs in as administrator, uploads the image, flashes it and reads the new firmware version. */
  void flash() {
    byte[] image;
    try {
      image = Files.readAllBytes(Paths.get(jTFfile.getText()));
    } catch (Exception ex) {
      jLabelStatus.setText(L.t("flash.Please_select_file"));
      return;
    }
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp(ip);
    config.setUserName(jTFid.getText());
    config.setPassword(new String(jPFpassword.getPassword()));
    config.setPrivilege((byte) 4);
    IPMIBMCFileCommand fileCommand = new IPMIBMCFileCommand(null);
    ISessionController sessionController = SessionControllerFactory.createSessionController(config, fileCommand);
    if (sessionController == null) {
      jLabelStatus.setText(L.t("flash.Login_failed"));
      return;
    }
    try {
      jLabelStatus.setText(L.t("flash.Uploading_file"));
      fileCommand.startFirmwareUpdate(image.length);
      for (int offset = 0; offset < image.length; offset += IPMIBMCFileCommand.FW_CHUNK) {
        fileCommand.writeFirmware(offset, Arrays.copyOfRange(image, offset, Math.min(image.length, offset + IPMIBMCFileCommand.FW_CHUNK)));
        progressBar.setValue((int) ((long) offset * 50 / image.length));
      }
      jLabelStatus.setText(L.t("flash.Flashing_firmware"));
      fileCommand.flashFirmware();
      int progress;
      while ((progress = fileCommand.getFlashProgress()) < 100) {
        progressBar.setValue(50 + progress / 2);
        Thread.sleep(500);
      }
      progressBar.setValue(100);
      DeviceInfo device = new IPMIGlobalCommand(fileCommand.getIPMIInterface()).getDevice();
      jLabelStatus.setText(device == null ? L.t("device.Get_Device_ID_failed") : L.t("flash.Firmware_updated") + " "
          + device.firmwareRevision1 + "." + com.velvera.ipmi.ByteUtility.byteToHex(device.firmwareRevision2));
    } catch (Exception ex) {
      Logger.writeLog("[FlashFirmware] " + ip + ": " + ex);
      jLabelStatus.setText(L.t("flash.Flash_failed") + " " + ex.getMessage());
    }
    sessionController.closeSession();
  }
}

class FlashFirmware_jButtonBrowse_actionAdapter implements ActionListener {
  private FlashFirmware adaptee;

  FlashFirmware_jButtonBrowse_actionAdapter(FlashFirmware adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonBrowse_actionPerformed(e);
  }
}

class FlashFirmware_jButtonFlash_actionAdapter implements ActionListener {
  private FlashFirmware adaptee;

  FlashFirmware_jButtonFlash_actionAdapter(FlashFirmware adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonFlash_actionPerformed(e);
  }
}
