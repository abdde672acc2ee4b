/*
 * Swing panel that shows the state of up to three virtual media devices on a BMC and lets the user
 * mount or unmount an ISO image served from a network share, talking to the BMC over IPMI. preset
 * builds the connection config from the constructor credentials. Each later operation (status
 * read, license check, mount, unmount) opens its own short-lived session through
 * SessionControllerFactory, using a fresh OEM command object and the shared config. Mount and
 * unmount are gated by checkLicense, which returns true when no license is found. After a mount or
 * unmount, the device fields are reloaded through getVirtualMediaStatus.
 */
package EvriVex;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIOEMWebSettingCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.text.LicenseManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class VirtualMediaAten extends JPanel
{

  boolean firstLoaded = false;

  boolean isOnlyShowFloppy=false;

  String ip;

  String username;

  String password;

  int userPrivilege;

  /**
   * Connection settings read by every session this panel opens. They are filled by preset or
   * setIPMIInterfaceConfig, so one of those must run before any status, license, mount or unmount
   * call.
   */
  IPMIInterfaceConfig config;

  /**
   * Set by preset and replaced by login; logout closes whatever session it holds at that time.
   */
  ISessionController sessionController;

  /**
   * Created by preset with no interface; login binds it to a session, and helpStopDrive1 sends its
   * drive-close command through it.
   */
  IPMIRaritanOEMCommand ipmiRaritanOEMCommand;

  CSession session;
  JLabel xMessage;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jVirtualMediaStatusPanel = new JPanel();
  TitledBorder titleVirtualMediaStatus = new TitledBorder("");
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();

  JPanel jCDROMPanel = new JPanel();
  TitledBorder titleCDROM = new TitledBorder("");
  GridLayout gridLayout1 = new GridLayout();
  VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
  VerticalFlowLayout verticalFlowLayoutvmStatus = new VerticalFlowLayout();
  FlowLayout flowLayoutActionButon = new FlowLayout();

  JButton jRefreshButton = new JButton();
  JButton jCDROMMountButton = new JButton();
  JButton jCDROMUnmountButton = new JButton();
  JPasswordField jCDROMPasswordField = new JPasswordField();
  JTextField jCDROMHostTextField = new JTextField();
  JTextField jCDROMUserTextField = new JTextField();
  JTextField jCDROMPathToImageTextField = new JTextField();
  JPanel mainPanel = new JPanel();
  JPanel jPanelDevcies = new JPanel();
  JPanel jPanelActionButton = new JPanel();
  JPanel jPanelCDROMLevel2 = new JPanel();
  JPanel jPanelLicense = new JPanel();

  JLabel JableDevice1 = new JLabel();
  JLabel JableDevice2 = new JLabel();
  JLabel JableDevice3 = new JLabel();
  JTextField JTextFieldDevice1 = new JTextField();
  JTextField JTextFieldDevice2 = new JTextField();
  JTextField JTextFieldDevice3 = new JTextField();

  /**
   * Stores the credentials for preset and builds the widgets. If jbInit throws, the exception is
   * only printed and the panel keeps whatever was added before the failure.
   */
  public VirtualMediaAten(String ip, String username, String password, int userPrivilege)
  {
    this.ip = ip;
    this.username = username;
    this.password = password;
    this.userPrivilege = userPrivilege;
    try
    {
      jbInit();
      myInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  JLabel jLabelSharHost = new JLabel();
  JLabel jLabelPathToImage = new JLabel();
  JLabel jLabelUser = new JLabel();
  JLabel jLabelPassword = new JLabel();
  private Icon lightBulbIcon = new ImageIcon(getClass().getResource("/images/lightBulb.png"));
  /**
   * Paints the light-bulb icon at (20, 15) on top of the normal text area painting. The 45-pixel
   * left padding set in jbInit keeps the text clear of the icon.
   */
  private JTextArea descTextField = new JTextArea()
  {
    @Override
    protected void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      lightBulbIcon.paintIcon(this, g, 20, 15);
    }
  };

  private void jbInit() throws Exception
  {
    // Replaces the empty placeholder borders from the field initializers with localized titles.
    // This must happen before the setBorder calls below, or the panels would keep the untitled
    // borders.
    titleCDROM = new TitledBorder(L.t("VM.CD_ROM_Image"));
    titleVirtualMediaStatus = new TitledBorder(L.t("VM.Virtual_Media_Status"));

    JableDevice1.setToolTipText("");
    JableDevice1.setText(L.t("VM.Device") + " 1:");
    JableDevice2.setToolTipText("");
    JableDevice2.setText(L.t("VM.Device") + " 2:");
    JableDevice3.setToolTipText("");
    JableDevice3.setText(L.t("VM.Device") + " 3:");
    JTextFieldDevice1.setEditable(false);
    JTextFieldDevice2.setEditable(false);
    JTextFieldDevice3.setEditable(false);

    setLayout(borderLayout1);
    setBorder(null);
    jVirtualMediaStatusPanel.setBorder(titleVirtualMediaStatus);
    jVirtualMediaStatusPanel.setLayout(verticalFlowLayoutvmStatus);
    jVirtualMediaStatusPanel.add(jPanelDevcies);

    // Two columns: left-aligned labels, then fields 300 pixels wide. There are three rows, with 10
    // pixels between them.
    MigLayout devicesLayout = new MigLayout("", "[left][300]", "[]10[]10[]");
    jPanelDevcies.setLayout(devicesLayout);

    jPanelDevcies.add(JableDevice1, "cell 0 0");
    jPanelDevcies.add(JTextFieldDevice1, "cell 1 0, growx, gapleft 15, gapright 15");

    jPanelDevcies.add(JableDevice2, "cell 0 1");
    jPanelDevcies.add(JTextFieldDevice2, "cell 1 1, growx, gapleft 15, gapright 15");

    jPanelDevcies.add(JableDevice3, "cell 0 2");
    jPanelDevcies.add(JTextFieldDevice3, "cell 1 2, growx, gapleft 15, gapright 15");

    jCDROMPanel.setBorder(titleCDROM);
    jCDROMPanel.setLayout(verticalFlowLayout5);

    jLabelSharHost.setToolTipText("");
    jLabelSharHost.setText(L.t("VM.Share_host") + ":");
    jLabelPathToImage.setToolTipText("");
    jLabelPathToImage.setText(L.t("VM.Path_to_image") + ":");
    jLabelPassword.setToolTipText("");
    jLabelPassword.setText(L.t("VM.Password_optional") + ":");
    jLabelUser.setText(L.t("VM.User_optional") + ":");
    jRefreshButton.setText(L.t("VM.Refresh"));

    jRefreshButton.addActionListener(new AtenVirtualMedia_refrsh_actionAdapter(this));

    jPanelActionButton.setLayout(flowLayoutActionButon);
    flowLayoutActionButon.setAlignment(FlowLayout.LEFT);

    jCDROMUnmountButton.setText(L.t("VM.UnMount"));
    jCDROMUnmountButton.addActionListener(new AtenVirtualMedia_jCDROMUnmountButton_actionAdapter(this));
    jCDROMMountButton.setText(L.t("VM.Mount"));
    jCDROMMountButton.addActionListener(new AtenVirtualMedia_jCDROMMountButton_actionAdapter(this));

    jCDROMPanel.add(jPanelCDROMLevel2);
    jCDROMPanel.add(jPanelActionButton);

    // Same two-column layout as the device grid. Five row slots are declared, and the four
    // credential and path rows use the first four.
    MigLayout CDROMLayout = new MigLayout("", "[left][300]", "[]10[]10[]10[]10[]");
    jPanelCDROMLevel2.setLayout(CDROMLayout);

    jPanelCDROMLevel2.add(jLabelSharHost, "cell 0 0");
    jPanelCDROMLevel2.add(jCDROMHostTextField, "cell 1 0, growx, gapright 15");

    jPanelCDROMLevel2.add(jLabelPathToImage, "cell 0 1");
    jPanelCDROMLevel2.add(jCDROMPathToImageTextField, "cell 1 1, growx, gapright 15");

    jPanelCDROMLevel2.add(jLabelUser, "cell 0 2");
    jPanelCDROMLevel2.add(jCDROMUserTextField, "cell 1 2, growx, gapright 15");

    jPanelCDROMLevel2.add(jLabelPassword, "cell 0 3");
    jPanelCDROMLevel2.add(jCDROMPasswordField, "cell 1 3, growx, gapright 15");

    jPanelActionButton.add(jCDROMMountButton);
    jPanelActionButton.add(jCDROMUnmountButton);
    jPanelActionButton.add(jRefreshButton);
    

    jPanelLicense.add(descTextField);
    jPanelLicense.add(Box.createHorizontalGlue());

    // Status goes on top and the license note at the bottom. The CD-ROM panel, added without a
    // constraint, goes to the BorderLayout center.
    this.add(jVirtualMediaStatusPanel, BorderLayout.NORTH);
    this.add(jCDROMPanel);
    this.add(jPanelLicense, BorderLayout.SOUTH);
    
    
    // Compound border: a 2-pixel blue line outside, with inner padding of 10 top, 45 left, 10
    // bottom and 25 right.
    Border descBorder = BorderFactory.createLineBorder(new Color(38, 123, 204), 2);
    descTextField.setBorder(BorderFactory.createCompoundBorder(descBorder, 
        BorderFactory.createEmptyBorder(10, 45, 10, 25)));
    descTextField.setMargin(new Insets(2, 20, 2, 2));
    descTextField.setBackground(new Color(239, 247, 255));
    descTextField.setForeground(new Color(38, 123, 204));
    descTextField.setLineWrap(true);
    // Minimum, maximum and preferred sizes are all 500x60, so the note keeps that size whatever
    // the layout offers.
    descTextField.setMinimumSize(new Dimension(500, 60));
    descTextField.setMaximumSize(new Dimension(500, 60));
    descTextField.setPreferredSize(new Dimension(500, 60));
    // Non-editable and disabled, so the area only displays the text. checkLicense toggles its
    // visibility.
    descTextField.setEditable(false);
    descTextField.setText(L.t("vm.WSISO_Description"));
    descTextField.setEnabled(false);
  }

  private void myInit()
  {

  }

  /**
   * A later preset call with a non-null session overwrites this config with one built from the
   * constructor credentials.
   */
  public void setIPMIInterfaceConfig(IPMIInterfaceConfig config)
  {
    this.config = config;
  }

  boolean firstTimeLoadFromBlade = false;
  byte aDriveID;

  /**
   * The status read runs on the calling thread and can raise error dialogs. The license check then
   * runs on a new thread. When it returns true (no license or check failure), the share fields are
   * made read-only; otherwise their editability is left unchanged.
   */
  public void present()
  {
    getVirtualMediaStatus(false);
    
    new Thread(() -> {
      boolean isLicenseEanble = checkLicense(false);
      if(isLicenseEanble)
      {
        setCOROMTextFiles(!isLicenseEanble);
      }
    }
    ).start();
  }

  /**
   * true makes the four share fields editable, false makes them read-only. Callers pass the
   * negation of the checkLicense result.
   */
  public void setCOROMTextFiles(boolean isLicenseEanble)
  {
    jCDROMPathToImageTextField.setEditable(isLicenseEanble);
    jCDROMUserTextField.setEditable(isLicenseEanble);
    jCDROMPasswordField.setEditable(isLicenseEanble);
    jCDROMHostTextField.setEditable(isLicenseEanble);
  }

  /**
   * With a null session, only the two references are stored and config is left as it was.
   * Otherwise the status label is updated and a new config is built with a 30 timeout and 2
   * retries. The privilege int is narrowed to a byte, keeping its low 8 bits.
   */
  public void preset(CSession iSession, JLabel xMessage)
  {
    this.session = iSession;
    this.xMessage = xMessage;
    if (iSession != null)
    {
      xMessage.setText(L.t("VM.Getting_Virtual_Media_information"));
      config = new IPMIInterfaceConfig();
      config.setIp(ip);
      config.setUserName(username);
      config.setPassword(password);
      config.setPrivilege((byte) userPrivilege);
      config.setTimeout(30);
      config.setRetry(2);
      sessionController = IPMIVersion.getSessionController(config);
      ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(null);
    }
  }

  /**
   * Replaces sessionController with a new session bound to ipmiRaritanOEMCommand. A null
   * controller, or a command left without an interface, yields false.
   */
  public boolean login()
  {
    sessionController = SessionControllerFactory.createSessionController(config, ipmiRaritanOEMCommand);
    if (sessionController == null)
    {
      return false;
    }

    if (ipmiRaritanOEMCommand.getIPMIInterface() == null)
    {
      return false;
    }

    return false;
  }

  /**
   * Returns the close result of the current controller, or true when none was ever created.
   */
  public boolean logout()
  {
    if (sessionController != null)
    {
      return sessionController.closeSession();
    }

    return true;
  }
  
  /**
   * Results: no session gives a connection dialog and false. A license that exists hides the note
   * and gives false. A missing license shows the note, plus a dialog when isShowDialog is set, and
   * gives true. Any exception gives a failure dialog and true. Callers therefore treat true as
   * "stop here".
   */
  public boolean checkLicense(boolean isShowDialog)
  {
    try
    {
      IPMIOEMWebSettingCommand ipmiOEMWebSettingCommand = new IPMIOEMWebSettingCommand(null);
      ISessionController aSessionController = SessionControllerFactory.createSessionController(
          config, ipmiOEMWebSettingCommand);
      if (aSessionController == null)
      {
        JOptionPane.showMessageDialog(
    EvriVex_2.getInstance(), L.t("VM.Can_not_connect_to_BMC"));
        return false;
      }
      LicenseManager lm = new LicenseManager(ipmiOEMWebSettingCommand.getIPMIInterface(),config);
      if(lm.checkIfLicenseExist())
      {
        descTextField.setVisible(false);
        return false;
      }else
      {
        if(isShowDialog)
        {
          JOptionPane.showMessageDialog(
        EvriVex_2.getInstance(), L.t("vm.WSISO_Description"));
        }
        descTextField.setVisible(true);
        return true;
      }
    }catch (Exception e)
    {
      JOptionPane.showMessageDialog(
   EvriVex_2.getInstance(), "Check License fail.");
      return true;
    }
  }

  /**
   * Opens its own session and reports failure with a dialog: a null controller, or a command
   * without an interface, which also closes the session. isShowDiaglog only controls the success
   * dialog; error dialogs always appear.
   */
  public void getVirtualMediaStatus(boolean isShowDiaglog)
  {
    IPMIOEMWebSettingCommand ipmiOEMWebSettingCommand = new IPMIOEMWebSettingCommand(null);
    ISessionController aSessionController = SessionControllerFactory.createSessionController(
        config, ipmiOEMWebSettingCommand);
    if (aSessionController == null)
    {
      JOptionPane.showMessageDialog(
  EvriVex_2.getInstance(), L.t("VM.Can_not_connect_to_BMC"));
      return;

    }

    if (ipmiOEMWebSettingCommand.getIPMIInterface() == null)
    {
      aSessionController.closeSession();
      JOptionPane.showMessageDialog(
  EvriVex_2.getInstance(), L.t("Login failed"));
      return;

    }
    try
    {
      byte[] status = ipmiOEMWebSettingCommand.getVMDeviceStatus();
      for (int i = 0; i < status.length; i++)
      {
        String statusLabel = "";
        // Known codes get fixed labels, and any other byte is shown as hex in parentheses. For
        // example, status {0xFF, 4, 3} yields "Empty device", "There is an iso file mounted" and
        // "Disk Device".
        switch (status[i])
        {
          case (byte) 0xFF:
            statusLabel = "Empty device";
            break;
          case 0:
            statusLabel = "IMA File";
            break;
          case 3:
            statusLabel = "Disk Device";
            break;
          case 4:
            statusLabel = "There is an iso file mounted";
            break;
          default:
            statusLabel = "(" + com.velvera.ipmi.ByteUtility.byteToHex(status[i]) + ")";
            break;
        }

        // Indexes 0 to 2 go to the three device fields. Further entries are ignored, and with a
        // shorter array the remaining fields keep their previous text.
        if (i == 0)
        {
          JTextFieldDevice1.setText(statusLabel);
        }
        else
        {
          if (i == 1)
          {
            JTextFieldDevice2.setText(statusLabel);
          }
          else
          {
            if (i == 2)
            {
              JTextFieldDevice3.setText(statusLabel);
            }
          }
        }

      }
      if (isShowDiaglog)
      {
        JOptionPane.showMessageDialog(
      EvriVex_2.getInstance(), L.t("VM.Refresh_successfully"));
      }

    }
    catch (IPMIException e1)
    {
      // Completion code 0xd5 gets a product-key activation message; any other IPMI failure is
      // reported as missing virtual media support. The message is null-checked before its code is
      // read.
      if (e1.getIPMIMessage() != null && e1.getIPMIMessage().completionCode == (byte) 0xd5)
      {
        JOptionPane.showMessageDialog(
      EvriVex_2.getInstance(), "Please activate SFT-OOB-LIC or SFT-SUM-LIC node product key for this command",
            L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        JOptionPane.showMessageDialog(
      EvriVex_2.getInstance(), "This device doesn't support virtual media function",
            L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
      }
      return;
    }

    // Reached only after a successful read, which closes the session.
    aSessionController.closeSession();
  }

  public void stop()
  {
  }

  /**
   * Returns false, after a dialog, only when the session cannot be opened or has no interface.
   * Every later failure closes the session and throws an Exception whose message is meant for
   * display. On success it shows a dialog, closes the session and returns true.
   */
  public boolean mountISOImage(String host, String path, String username, String password)
      throws Exception
  {
    IPMIOEMWebSettingCommand ipmiOEMWebSettingCommand = new IPMIOEMWebSettingCommand(null);
    ISessionController aSessionController = SessionControllerFactory.createSessionController(
        config, ipmiOEMWebSettingCommand);
    if (aSessionController == null)
    {
      JOptionPane.showMessageDialog(
  EvriVex_2.getInstance(), L.t("VM.Can_not_connect_to_BMC"));
      return false;

    }

    if (ipmiOEMWebSettingCommand.getIPMIInterface() == null)
    {
      aSessionController.closeSession();
      JOptionPane.showMessageDialog(
  EvriVex_2.getInstance(), L.t("Login failed"));
      return false;

    }

    // mount iso file
    try
    {
      // Parameter selector 0x00 carries the share host. Going by the error texts, 0x01 is the
      // image path, 0x02 the user and 0x03 the password.
      ipmiOEMWebSettingCommand.setVMParameter((byte) 0x00, host);
    }
    catch (IPMIException e)
    {
      // Completion code 0xd5 becomes a product-key activation message; any other failure becomes
      // the generic share-host error.
      if (e.getIPMIMessage().completionCode == (byte) 0xd5)
      {
        aSessionController.closeSession();
        throw new Exception("Please activate SFT-OOB-LIC node product key for this command");
      }
      aSessionController.closeSession();
      throw new Exception(L.t("VM.Set_share_host_error"));
    }

    // The system GUID picks the device ID passed to mountISO: 2 for a GUID that isATENGUID
    // accepts, 0 otherwise. It also decides how many status slots the polling loop checks.
    byte deviceID = 0;
    IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
    ipmiMessagingCommand.setIPMIInterface(ipmiOEMWebSettingCommand.getIPMIInterface());
    byte[] guid = ipmiMessagingCommand.getSystemGUID();
    if (IPMIMessagingCommand.isATENGUID(guid))
    {
      deviceID = 2;
    }
    else
    {
      deviceID = 0;
    }
    try
    {
      ipmiOEMWebSettingCommand.setVMParameter((byte) 0x01, path);
    }
    catch (IPMIException e)
    {
      aSessionController.closeSession();
      throw new Exception(L.t("VM.Set_path_to_image_error"));
    }
    // User and password are sent only when non-empty, so blank fields leave those parameters unset
    // by this call.
    if (username != null && username.length() > 0)
    {
      try
      {
        ipmiOEMWebSettingCommand.setVMParameter((byte) 0x02, username);
      }
      catch (IPMIException e)
      {
        aSessionController.closeSession();
        throw new Exception(L.t("VM.Set_username_error"));
      }
    }
    if (password != null && password.length() > 0)
    {
      try
      {
        ipmiOEMWebSettingCommand.setVMParameter((byte) 0x03, password);
      }
      catch (IPMIException e)
      {
        aSessionController.closeSession();
        throw new Exception(L.t("VM.Set_password_error"));
      }
    }

    try
    {
      // Mounting completes asynchronously. Status is polled once a second up to 12 times, about 12
      // seconds, until a checked slot reads 4. Device 0 checks slots 0 to 2, device 2 checks slots
      // 0 to 1. For example, with device 2, a third poll returning {0xFF, 4} ends the loop after
      // about 3 seconds.
      ipmiOEMWebSettingCommand.mountISO(deviceID);
      boolean result = false;
      String resultString = null;
      for (int i = 0; i < 12; i++)
      {
        try
        {
          // An interrupt during the wait is dropped and polling simply continues.
          Thread.sleep(1 * 1000);
        }
        catch (InterruptedException e)
        {
        }
        byte[] vmDevices = ipmiOEMWebSettingCommand.getVMDeviceStatus();
        switch (deviceID)
        {
          case 0:
            if (vmDevices[0] == 4 || vmDevices[1] == 4 || vmDevices[2] == 4)
            {
              result = true;
            }
            break;
          case 2:
            if (vmDevices[0] == 4 || vmDevices[1] == 4)
            {
              result = true;
            }
            break;
        }

        if (result)
        {
          break;
        }
      }
      // If no slot ever showed the mount, the SMB status is queried for a specific reason. Codes 0
      // to 6 map to text; any other code, or an IPMIException from the query, leaves resultString
      // null.
      if (!result)
      {
        try
        {
          byte smbResult = ipmiOEMWebSettingCommand.getSMBStatus();
          switch (smbResult)
          {
            case 0:
              resultString = "umounted";
              break;
              // in progress
            case 1:
              resultString = "in progress";
              break;
              // success
            case 2:
              resultString = "success";
              break;
              // connection failure
            case 3:
              resultString = "connection failure";
              break;
              // logon failure
            case 4:
              resultString = "logon failure";
              break;
              // iso not exist
            case 5:
              resultString = "iso not exist";
              break;
              // vm internal error
            case 6:
              resultString = "vm internal error";
              break;
          }
        }
        catch (IPMIException e)
        {
        }

      }

      // When the mount was not seen, any mapped SMB text becomes the exception message. Without
      // one, the generic mount-failed text is used.
      if (!result)
      {
        if (resultString != null)
        {
          aSessionController.closeSession();
          throw new Exception(resultString);
        }
        aSessionController.closeSession();
        throw new Exception(L.t("VM.Mount_ISO_image_failed"));
      }
      JOptionPane.showMessageDialog(
  EvriVex_2.getInstance(), L.t("VM.Mount_ISO_image_successfully"));
    }
    catch (IPMIException e)
    {
      // Completion code 0xCC from these calls is reported as an ISO already being mounted.
      if (e.getIPMIMessage().completionCode == (byte) 0xCC)
      {
        aSessionController.closeSession();
        throw new Exception("An ISO file already mounted. Please umount ISO first");
      }
      aSessionController.closeSession();

      throw new Exception(L.t("VM.Mount_ISO_image_failed"));
    }

    aSessionController.closeSession();
    return true;

  }

  /**
   * Shows the license dialog if needed, then sets the fields editable only when a license was
   * found. A missing license skips the status reload.
   */
  public void refresh_actionPerformed(ActionEvent e)
  {
    boolean isLicenseEanble = checkLicense(true);
    setCOROMTextFiles(!isLicenseEanble);
    
    if(isLicenseEanble) return;
    getVirtualMediaStatus(true);
  }

  /**
   * Runs the confirmation and drive stop on a separate thread so the caller returns at once.
   */
  public void jButton4_actionPerformed(ActionEvent e)
  {
    new Thread()
    {
      @Override
      public void run()
      {
        helpStopDrive1();
      }
    }.start();
  }

  /**
   * After a Yes answer, drive 1's virtual media session is closed only if login reports success.
   * Status is then reloaded with a result dialog either way; a No answer does nothing.
   */
  private void helpStopDrive1() throws HeadlessException
  {
    int result = JOptionPane
        .showConfirmDialog(
    EvriVex_2.getInstance(),
        	L.t("VM.Are_you_sure_that_you_want_to_stop_Drive") + " 1 ?",
        	L.t("VM.Request_Confirmation"),
            JOptionPane.YES_NO_OPTION);
    if (result == JOptionPane.YES_OPTION)
    {
      if (login())
      {
        ipmiRaritanOEMCommand
            .closeVirtualMediaSession((byte) 1);
        logout();
      }
      getVirtualMediaStatus(true);
    }
  }

  /**
   * Needs a license, checked with a dialog. It opens its own session for the unmount and reports
   * the outcome with a dialog. It ends with a silent status reload, which the early returns skip.
   */
  public void jCDROMUnmountButton_actionPerformed(ActionEvent e)
  {
    if(checkLicense(true)){ return; }
    
    IPMIOEMWebSettingCommand ipmiOEMWebSettingCommand = new IPMIOEMWebSettingCommand(null);
    ISessionController aSessionController = SessionControllerFactory.createSessionController(
        config, ipmiOEMWebSettingCommand);
    if (aSessionController == null)
    {
      JOptionPane.showMessageDialog(
  EvriVex_2.getInstance(), L.t("VM.Can_not_connect_to_BMC"));
      return;

    }

    if (ipmiOEMWebSettingCommand.getIPMIInterface() == null)
    {
      aSessionController.closeSession();
      JOptionPane.showMessageDialog(
  EvriVex_2.getInstance(), L.t("Login failed"));
      return;

    }

    try
    {
      ipmiOEMWebSettingCommand.umountISO();
      JOptionPane.showMessageDialog(
  EvriVex_2.getInstance(), L.t("VM.UnMount_ISO_image_successfully"));
    }
    catch (IPMIException e1)
    {
      if (e1.getIPMIMessage().completionCode == (byte) 0xd5)
      {
        JOptionPane.showMessageDialog(
    EvriVex_2.getInstance(), "Please activate SFT-OOB-LIC node product key for this command",
            L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        JOptionPane.showMessageDialog(
    EvriVex_2.getInstance(), L.t("VM.UnMount_ISO_image_failed"),
            L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
      }
    }

    getVirtualMediaStatus(false);
  }

  /**
   * Inputs are checked in order: host, path, then the optional user and password. The first
   * failure shows a dialog and stops the mount.
   */
  public void jCDROMMountButton_actionPerformed(ActionEvent e)
  {
    if(checkLicense(true)){ return; }
    if (jCDROMHostTextField.getText() == null || jCDROMHostTextField.getText().length() == 0)
    {
      JOptionPane.showMessageDialog(
  EvriVex_2.getInstance(), L.t("VM.Share_host_cannot_empty"),
          L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    else
    {
      if (!validateHost(jCDROMHostTextField.getText()))
      {
        JOptionPane.showMessageDialog(
    EvriVex_2.getInstance(), L.t("VM.Share_host_special_character"),
            L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    if (jCDROMPathToImageTextField.getText() == null
        || jCDROMPathToImageTextField.getText().length() == 0)
    {
      JOptionPane.showMessageDialog(
  EvriVex_2.getInstance(), L.t("VM.Path_to_image_cannot_empty"),
          L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    else
    {
      if (!validateImagePath(jCDROMPathToImageTextField.getText()))
      {
        JOptionPane.showMessageDialog(
    EvriVex_2.getInstance(), L.t("VM.Image_path_special_character"),
            L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    // An empty user or password skips validation and is later not sent at all.
    if (jCDROMUserTextField.getText() != null && jCDROMUserTextField.getText().length() != 0)
    {
      if (!validateAccount(jCDROMUserTextField.getText()))
      {
        JOptionPane.showMessageDialog(
    EvriVex_2.getInstance(), L.t("VM.Set_username_special_character"),
            L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    if (jCDROMPasswordField.getPassword() != null && jCDROMPasswordField.getPassword().length != 0)
    {
      if (!validateAccount(String.valueOf(jCDROMPasswordField.getPassword())))
      {
        JOptionPane.showMessageDialog(
    EvriVex_2.getInstance(), L.t("VM.Set_password_special_character"),
            L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    boolean result = false;
    try
    {
      // The mount runs on this thread and may poll for about 12 seconds, so a wait cursor is
      // shown. finally restores the default cursor on both success and error.
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // Validation above ran on the untrimmed text, so a value with surrounding spaces was already
      // rejected. For example, " nas-01" fails the host pattern.
      result = mountISOImage(jCDROMHostTextField.getText().trim(),
          jCDROMPathToImageTextField.getText().trim(), jCDROMUserTextField.getText().trim(),
          new String(jCDROMPasswordField.getPassword()).trim());
    }
    catch (Exception ex)
    {
      JOptionPane.showMessageDialog(
  EvriVex_2.getInstance(), ex.getMessage(),
          L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
      // Errors thrown by mountISOImage are shown with their own message, and the status reload is
      // skipped.
      return;
    }
    finally
    {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    // false means no usable session could be opened. mountISOImage has already shown a dialog, and
    // this adds a second one.
    if (!result)
    {
      JOptionPane.showMessageDialog(
  EvriVex_2.getInstance(), L.t("VM.Mount_ISO_file_failed"),
          L.t("VM.Error"), JOptionPane.ERROR_MESSAGE);
    }

    getVirtualMediaStatus(false);
  }

  /**
   * Empties all four share inputs.
   */
  public void jCDROMClearButton_actionPerformed(ActionEvent e)
  {
    jCDROMHostTextField.setText("");
    jCDROMPathToImageTextField.setText("");
    jCDROMUserTextField.setText("");
    jCDROMPasswordField.setText("");
  }

  public boolean validateHost(String host)
  {
    // http[s]://[dnsName|IP address]:[port]
    String urlREGEX = "^http(s?)\\:(\\/\\/|)[0-9a-zA-Z\\-\\.\\:]*";
    Pattern urlPattern = Pattern.compile(urlREGEX);
    Pattern hostPattern = Pattern.compile("[a-zA-Z0-9\\-\\.\\:]+");
    if (host.startsWith("http"))
    {
      return urlPattern.matcher(host).matches();
    }
    else
    {
      return hostPattern.matcher(host).matches();
    }
  }

  /**
   * The whole string must start with '/' or '\', contain only letters, digits, '@', '^', '.', '-',
   * '_', '/' or '\', and end in ".iso" in any letter case. A second check rejects any two
   * separators in a row. For example, "/images/win.ISO" passes, while "/images//win.iso",
   * "images/win.iso" and "/my image.iso" fail.
   */
  public boolean validateImagePath(String path)
  {
    // Path body prevents special chars, but allows {@ ^ \ / . - _} characters; \\ or // is not allowed
    Pattern rule1 = Pattern.compile("^(\\/|\\\\)[a-zA-Z0-9@\\^\\.\\-\\_\\/\\\\]*\\.(i|I)(s|S)(o|O)");
    Pattern twoMoreSlash = Pattern.compile("[\\/\\\\]{2}");
    if (rule1.matcher(path).matches())
    {
      return !twoMoreSlash.matcher(path).find();
    }
    else
    {
      return false;
    }
  }

  /**
   * Accepts one or more letters, digits or '^' and nothing else. For example, "admin01" passes and
   * "p@ss" fails; an empty string also fails, but callers skip empty values before calling.
   */
  public boolean validateAccount(String str)
  {
    Pattern pattern = Pattern.compile("[a-zA-Z0-9^]+");
    return pattern.matcher(str).matches();
  }

}
