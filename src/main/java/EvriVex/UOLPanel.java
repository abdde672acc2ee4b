/*
 * Builds the remote-boot (USB over LAN) panel, where the user picks a disk image, starts a boot
 * over UDP and follows its status in one text field. Pressing Connect runs the boot-mode dialog
 * and connect() on a new thread. connect() starts a UOLUDPHandler and sends the
 * establish-connection message. connectSuccessful() and booting() later move the panel on and may
 * hand status output to the Text Console page. Volatile flags are shared between these threads and
 * two watchdog threads, which raise a timeout and stop the session if a step never arrives.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class UOLPanel extends JPanel implements UOLOutputInterface
{
  TitledBorder titledBorder1;
  JLabel jLabel1 = new JLabel();
  JTextField imageFileNameTextField = new JTextField();
  JButton loadButton = new JButton();
  JButton connectButton = new JButton();
  JButton disconnectButton = new JButton();
  JTextField uolTextField = new JTextField();
  JLabel jLabel2 = new JLabel();
  /**
   * True from the moment Connect is pressed. It is cleared by a failed connect, by Stop or a
   * timeout, and at the end of booting(). The 15 s watchdog only fires while it is still true.
   */
  private volatile boolean isConnecting = false;
  /**
   * Set at the end of connectSuccessful() and cleared on each new connect and on Stop. Both
   * watchdogs read it from their own threads.
   */
  private volatile boolean isConnectSuccessful = false;
  /**
   * Set by booting(). The 120 s watchdog reports a timeout if a session connected but this flag
   * stayed false.
   */
  private volatile boolean isGracefulPowerControlSuccessful = false;
  JTextField ipTextField = new JTextField();
  JLabel ipLabel = new JLabel();
  /**
   * In stand-alone mode, the IP comes from the visible IP field and the boot-mode dialog, status
   * moves and tab switching are all skipped.
   */
  private boolean standAlone;
  JButton helpButton = new JButton();

  JFileChooser chooser;
  String ip;
  /**
   * Full path of the chosen image, passed to UOLImageFile.load() in connect(). The text field
   * holds only the file name.
   */
  String imageFile;
  IPMISession ipmiSession;

  public UOLPanel()
  {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    
  }
  
  public UOLPanel(String ip) 
  {
    this.ip = ip;
    try{
      jbInit();
    }catch(Exception ex){
      ex.printStackTrace();
    }
    
  }

  //Component initialization
  void jbInit() throws Exception
  {
    // The chooser is created only once, so it keeps its last directory between Load presses.
    if(chooser == null)
      this.chooser = new JFileChooser();
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Remote Boot (USB Over LAN)",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.TOP,new Font(EvriVex_2.IPMI_DEFAULT_FONT, 0, 11),Color.BLUE);
    jLabel1.setRequestFocusEnabled(true);
    jLabel1.setVerifyInputWhenFocusTarget(true);
    jLabel1.setText("Bootable Image File Name:");
    jLabel1.setBounds(new Rectangle(13, 19, 193, 17));
    setFont(new java.awt.Font("Microsoft Sans Serif", 0, 10));
    setForeground(Color.black);
    setBorder(titledBorder1);
    // With no layout manager, every child is placed by the fixed bounds set above.
    setLayout(null);
    imageFileNameTextField.setEnabled(true);
    imageFileNameTextField.setAlignmentY((float)0.5);
    imageFileNameTextField.setEditable(false);
    imageFileNameTextField.setText("");
    imageFileNameTextField.setBounds(new Rectangle(14, 37, 237, 24));
    loadButton.setBounds(new Rectangle(260, 36, 60, 25));
    loadButton.setVerifyInputWhenFocusTarget(true);
    loadButton.setMargin(new Insets(1, 1, 1, 1));
    loadButton.setText("Load");
    loadButton.addActionListener(new UOLPanel_loadButton_actionAdapter(this));
    connectButton.setBounds(new Rectangle(371, 36, 77, 25));
    connectButton.setEnabled(false);
    connectButton.setVerifyInputWhenFocusTarget(true);
    connectButton.setMargin(new Insets(1, 1, 1, 1));
    connectButton.setText("Remote Boot");
    connectButton.addActionListener(new UOLPanel_connectButton_actionAdapter(this));
    disconnectButton.setBounds(new Rectangle(449, 36, 82, 25));
    disconnectButton.setEnabled(false);
    disconnectButton.setVerifyInputWhenFocusTarget(true);
    disconnectButton.setMargin(new Insets(1, 1, 1, 1));
    disconnectButton.setText("Stop");
    disconnectButton.addActionListener(new UOLPanel_disconnectButton_actionAdapter(this));
    uolTextField.setEditable(false);
    uolTextField.setText("");
    uolTextField.setBounds(new Rectangle(12, 85, 518, 22));
    jLabel2.setText("Status:");
    jLabel2.setBounds(new Rectangle(12, 67, 34, 17));
    ipTextField.setText("");
    ipTextField.setBounds(new Rectangle(435, 13, 94, 19));
    ipLabel.setToolTipText("");
    ipLabel.setText("IP Address:");
    ipLabel.setBounds(new Rectangle(372, 15, 65, 17));
    helpButton.setBounds(new Rectangle(450, 61, 80, 23));
    helpButton.setText("Help");
    helpButton.addActionListener(new UOLPanel_helpButton_actionAdapter(this));
    add(imageFileNameTextField, null);
    add(jLabel1, null);
    add(uolTextField, null);
    add(jLabel2, null);
    add(loadButton, null);
    add(disconnectButton, null);
    add(connectButton, null);
    add(ipTextField, null);
    add(ipLabel, null);
    add(helpButton, null);
    // The IP controls stay hidden unless setStandAlone() is called.
    ipLabel.setVisible(false);
    ipTextField.setVisible(false);
  }
  
  /**
   * The current session's handler. It stays null until the first connect, which is why Stop checks
   * it before calling stopUOL().
   */
  UOLUDPHandler handler = null;
  
  /**
   * Runs the dialog and connect() on a new thread, so the event handler returns at once.
   */
  public void connectButton_actionPerformed(ActionEvent e)
  {
      Thread th = new Thread(){
          public void run(){
              connectButton();
          }
      };
      th.start();
  }
  
  private void connectButton()
  {
      int dialogResult = 0;
      isConnecting = true;
      if((standAlone == false) ){
          // showOptionDialog returns 0 only for Yes. No or closing the dialog gives another value,
          // and then nothing is sent.
          dialogResult = remoteBootDialog();
          if(dialogResult != 0){
            return;
          }
      }
      connect();
      // This timer starts only if connect() did not return early for an empty or invalid IP.
      if(isConnecting)
          checkConnectTimeout();
  }
  
  /**
   * Checks once, after 15000 ms. If the connection is neither successful nor abandoned by then, it
   * shows the timeout dialog and stops the session.
   */
  private void checkConnectTimeout(){
      Thread th = new Thread(){
          public void run(){
              try{
                  Thread.sleep(15000);
                  if((isConnectSuccessful == false) && (isConnecting == true)){
                      showConnectTimeout();
                  }
              }catch(InterruptedException e){}
          }
      };
      th.start();
  }
  
  /**
   * Started only for the two graceful modes. It waits 120000 ms (two minutes) and reports a
   * timeout if the connection succeeded but booting() was never reached.
   */
  private void checkGracefulPowerControlTimeout(){
      Thread th = new Thread(){
          public void run(){
              try{
                  Thread.sleep(120000);
                  if((isConnectSuccessful == true) && (isGracefulPowerControlSuccessful == false)){
                      showConnectTimeout();
                  }
              }catch(InterruptedException e){}
          }
      };
      th.start();
  }
  
  /**
   * Both watchdogs end here. Stop is run with a null event, so it resets the buttons and flags
   * just as a user press would.
   */
  public void showConnectTimeout(){
      JOptionPane.showMessageDialog(this, "Connect timeout", "Timeout", javax.swing.JOptionPane.ERROR_MESSAGE);
      disconnectButton_actionPerformed(null);
  }
  
  /**
   * The ButtonGroup keeps the five modes mutually exclusive. None is selected at first, so
   * connectSuccessful() may log no mode message.
   */
  JRadioButton gracefulPowerCycleRadioButton = new JRadioButton("Graceful Power Cycle");
  JRadioButton gracefulResetRadioButton = new JRadioButton("Graceful Reboot");
  JRadioButton powerCycleRadioButton = new JRadioButton("Power Cycle");
  JRadioButton resetRadioButton = new JRadioButton("Reset");
  JRadioButton powerUpRadioButton = new JRadioButton("Power Up");
  ButtonGroup bg = new ButtonGroup();
  JCheckBox check1 = new JCheckBox("If Graceful Reset or Graceful Power Cycle were failed, Use Power Reset instead");
  JCheckBox check2 = new JCheckBox("Go to Text Console when the managed system is booting");
  JCheckBox check3 = new JCheckBox("Show UOL status message on Text Console page");

  /**
   * Each time it opens, it resets the options: check2 and check3 are ticked, and check1 is cleared
   * and disabled. check1 is also not placed in the message array.
   */
  public int remoteBootDialog()
  {
    Object[] message = new Object[12];
    String[] options = { "Yes", "No" };
    bg.add(gracefulPowerCycleRadioButton);
    bg.add(gracefulResetRadioButton);
    bg.add(powerCycleRadioButton);
    bg.add(resetRadioButton);
    bg.add(powerUpRadioButton);
    check1.setSelected(false);
    check1.setEnabled(false);
    check2.setSelected(true);
    check3.setSelected(true);
    message[1] = gracefulPowerCycleRadioButton;
    message[2] = gracefulResetRadioButton;
    message[3] = powerCycleRadioButton;
    message[4] = resetRadioButton;
    message[5] = powerUpRadioButton;
    message[6] = " ";
    message[7] = " ";
    message[8] = "Additional Option:";
    message[9] = check2;
    message[10] = check3;
    message[11] = "The managed system will boot from your \"" + imageFileNameTextField.getText() + "\" image file. Press Yes to start";
    // With no options array, the dialog shows the standard Yes/No buttons for YES_NO_OPTION, and
    // the return value is that option index.
    int result = JOptionPane.showOptionDialog(this, message, 
    "Remote Boot",
    JOptionPane.YES_NO_OPTION,
    JOptionPane.INFORMATION_MESSAGE,
    null, null, null);
    return result;
  }
  
  /**
   * Selects the "Text Console" tab by its title, tells the session about the change, and starts
   * SOL only if it is not already running.
   */
  public void changeToSOL(){
      int tabIndex = ipmiSession.jTabbedPane1.indexOfTab ("Text Console");
      ipmiSession.jTabbedPane1.setSelectedIndex (tabIndex);
      ipmiSession.changeTabtoSOL();
      if(!ipmiSession.SOLPane20.isSOLRunning()){
          ipmiSession.SOLPane20.startSOL();
      }
  }

  /**
   * Returns early, with isConnecting cleared, when a stand-alone IP is empty or the socket cannot
   * be set up. connectButton() checks this flag before it starts the 15 s timer.
   */
  private void connect()
  {
      if(standAlone){
          ip = ipTextField.getText();
          if((ip == null) || (ip.length() == 0)){
              JOptionPane.showMessageDialog(this, "Please input IP address of remote managed system");
              isConnecting = false;
              return;
          }
      }
      // Clears both flags so results left over from an earlier session can't hide a timeout.
      isConnectSuccessful = false;
      isGracefulPowerControlSuccessful = false;
      UOLSession uolSession = new UOLSession();
      UOLMessage uolMessage = UOLMessageFactory.establishConnectionMessage();
      UOLUDPSocket udp = new UOLUDPSocket(ip);
      if(udp.isInitialize == false){
          JOptionPane.showMessageDialog(this, "IP address Invalid");
          isConnecting = false;
          return;
      }
      UOLImageFile file = new UOLImageFile();
      file.load(imageFile);
      try
      {
        // The handler talks to UDP port 664 and reports back through this panel as its
        // UOLOutputInterface.
        handler = new UOLUDPHandler(ip, 664, udp, uolSession, file, this);
        handler.start();
        outputLog("Connect to " + ip + " ...");
        udp.sendPacket(uolMessage.toByteArray());
      
      }
      catch(Exception ex)
      {
        outputLog("Can't connect to " + ip);
        handler.stopHandler();
        udp.socket.disconnect();
        udp.socket.close();
        isConnecting = false;
        return;
      }
      // Only a session that got this far enables Stop and locks Load and Connect.
      connectButton.setEnabled(false);
      loadButton.setEnabled(false);
      disconnectButton.setEnabled(true);
  }
  
boolean isStopPressed = false;
  /**
   * Also called directly by showConnectTimeout() with a null event. It re-enables Connect and Load
   * whether or not a handler exists.
   */
  void disconnectButton_actionPerformed(ActionEvent e)
  {
      if(handler != null)
          handler.stopUOL();
      isConnecting = false;
      isConnectSuccessful = false;
      connectButton.setEnabled(true);
      loadButton.setEnabled(true);
      disconnectButton.setEnabled(false);
  }
  
  /**
   * Limits the chooser to .img files and describes them as 1.44M disk images.
   */
  void loadButton_actionPerformed(ActionEvent e)
  {
      ExampleFileFilter filter = new ExampleFileFilter();
      filter.addExtension("img");
      filter.setDescription("1.44M Disk Image file");

      chooser.setFileFilter(filter);

      int returnVal = chooser.showOpenDialog(this);
      
      if(returnVal == JFileChooser.APPROVE_OPTION) {
         // The field shows only the file name. The full path goes to imageFile before this
         // handler returns.
         imageFileNameTextField.setText(chooser.getSelectedFile().getName());
         connectButton.setEnabled(true);
         disconnectButton.setEnabled(false);
          Thread th = new Thread(){
            public void run(){
                imageFile = chooser.getSelectedFile().getPath();
            }
          };
          th.run();
      }
  }

  /**
   * Strings of two characters or fewer are appended, and longer ones replace the text. For
   * example, "Connect to h ..." followed by "." shows "Connect to h ....", while a full message
   * wipes the field.
   */
  public void outputLog(String log)
  {
      if(log.length() <= 2){
        uolTextField.setText(uolTextField.getText()+log);
      }else{
        uolTextField.setText(log);
      }
      
  }
  
  /**
   * When not stand-alone, it waits 1.5 s and logs the selected power action. For the graceful
   * modes it also starts the 120 s watchdog.
   */
  public void connectSuccessful(){
      if(standAlone == false){
          try{
            Thread.sleep(1500);
          }catch(InterruptedException e){}
          if(gracefulPowerCycleRadioButton.isSelected()){
              if(standAlone == false)outputLog("IPMIView is trying to graceful power cycle the managed system, please wait...");
              checkGracefulPowerControlTimeout();
          }else if(gracefulResetRadioButton.isSelected()){
              if(standAlone == false)outputLog("IPMIView is trying to graceful reset the managed system, please wait...");
              checkGracefulPowerControlTimeout();
          }else if(powerCycleRadioButton.isSelected()){
              if(standAlone == false)outputLog("IPMIView is trying to power cycle the the managed system, please wait...");
          }else if(resetRadioButton.isSelected()){
              if(standAlone == false)outputLog("IPMIView is trying to reset the managed system, please wait...");
          }else if(powerUpRadioButton.isSelected()){
              if(standAlone == false)outputLog("IPMIView is trying to power up the managed system, please wait...");
          }
      }
      // Set last, after the 1.5 s pause, so the 15 s watchdog still counts this time as part of
      // connecting.
      isConnectSuccessful = true;
  }
  
  /**
   * A single status panel, reused each time booting() adds it to or removes it from the Text
   * Console pane.
   */
  UOLOutputPanel outputPanel = new UOLOutputPanel();
  
  /**
   * Marks graceful power control as done, which keeps the 120 s watchdog quiet. After 0.5 s, it
   * applies the two dialog options and then ends the connecting phase.
   */
  public void booting(){
        isGracefulPowerControlSuccessful = true;      
        try{
            Thread.sleep(500);
        }catch(InterruptedException e){}
        // With check3 ticked, the handler's later output goes to the panel on the Text Console
        // page. Unticked, that panel is removed in case an earlier session added it.
        if((standAlone == false) && (check3.isSelected())){
            ipmiSession.SOLPane20.add(outputPanel, BorderLayout.NORTH);
            outputPanel.outputLog("Ready");
            handler.setUOLOutputInterface(outputPanel);
        }else if(!standAlone){
            ipmiSession.SOLPane20.remove(outputPanel);
        }
        if((standAlone == false) && (check2.isSelected())){
            // Counts down from 5 to 1, one second apart, so the tab switch comes about five
            // seconds after booting starts.
            for(int i=5;i>0;i--){
                outputLog("IPMIView will switch to Text Console after " + i + " second");
                try{
                    Thread.sleep(1000);
                }catch(InterruptedException e){}
            }
            changeToSOL();
        }
        if((standAlone == false) && (check3.isSelected()))outputLog("(UOL Status message has been moved to Text Console page)");
        isConnecting = false;
  }
  
  /**
   * Shows the four usage steps in a plain message dialog.
   */
  public void help(){
      String helpStr = "Steps:\n" + "1.Press \"Load\" button to load 1.44MB Disk Image file\n" + "2.Press \"Remote Boot\" button to remote boot the managed system\n" + "3.Remote managed system will boot from local image file\n" + "4.Press \"Stop\" to close the remote boot feature";
      JOptionPane.showMessageDialog(this, helpStr);
  }

  /**
   * Each of the four adapters forwards its button's event to the matching handler method on this
   * panel.
   */
  class UOLPanel_connectButton_actionAdapter implements java.awt.event.ActionListener {
    UOLPanel adaptee;

    UOLPanel_connectButton_actionAdapter(UOLPanel adaptee) {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
      adaptee.connectButton_actionPerformed(e);
    }
  }
  
  class UOLPanel_loadButton_actionAdapter implements java.awt.event.ActionListener {
    UOLPanel adaptee;

    UOLPanel_loadButton_actionAdapter(UOLPanel adaptee) {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
      adaptee.loadButton_actionPerformed(e);
    }
  }
  
  /**
   * Shows the IP controls, renames the buttons and sets the flag. The boolean overload further
   * down sets only the flag and leaves the UI unchanged.
   */
  public void setStandAlone(){
      ipTextField.setVisible(true);
      ipLabel.setVisible(true);
      ipLabel.requestFocus(true);
      connectButton.setText("Connect");
      disconnectButton.setText("Disconnect");
      standAlone = true;
  }
  
  /**
   * Launches the panel on its own in stand-alone mode, inside a 550x150 frame centred on the
   * screen.
   */
  public static void main(String[] args){
      try{
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }catch(Exception e){
        e.printStackTrace();
      }
      UOLPanel uolPanel = new UOLPanel("192.168.10.245");
      uolPanel.setStandAlone();
      UOLFrame frame = new UOLFrame(uolPanel);
      frame.setTitle("UOL (Build:050107) - Acme Systems Ltd.");
      frame.setSize(new Dimension(550, 150));

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();

        // The frame size is capped to the screen, then centred. On a 1920x1080 screen, x =
        // (1920-550)/2 = 685 and y = (1080-150)/2 = 465.
        if (frameSize.height > screenSize.height) { frameSize.height = screenSize.height; }
        if (frameSize.width > screenSize.width) { frameSize.width = screenSize.width; }
        frame.setLocation((screenSize.width - frameSize.width)/2, (screenSize.height - frameSize.height)/2);
      frame.setContentPane(uolPanel);
      frame.show();
      
  }
  public String getIp()
  {
    return ip;
  }
  public void setIp(String ip)
  {
    this.ip = ip;
  }
  public boolean isConnecting()
  {
    return isConnecting;
  }
  public void setIsConnecting(boolean isConnect)
  {
    this.isConnecting = isConnect;
  }
  public boolean isStandAlone()
  {
    return standAlone;
  }
  /**
   * Changes only the mode flag. The IP controls and button labels stay as they are.
   */
  public void setStandAlone(boolean standAlone)
  {
    this.standAlone = standAlone;
  }

  class UOLPanel_disconnectButton_actionAdapter implements java.awt.event.ActionListener {
    UOLPanel adaptee;

    UOLPanel_disconnectButton_actionAdapter(UOLPanel adaptee) {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
      adaptee.disconnectButton_actionPerformed(e);
    }
  }

  void helpButton_actionPerformed(ActionEvent e) 
  {
    help();
  }

  class UOLPanel_helpButton_actionAdapter implements java.awt.event.ActionListener {
    UOLPanel adaptee;

    UOLPanel_helpButton_actionAdapter(UOLPanel adaptee) {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
      adaptee.helpButton_actionPerformed(e);
    }
  }

  public boolean isConnectSuccessful()
  {
    return isConnectSuccessful;
  }
}
