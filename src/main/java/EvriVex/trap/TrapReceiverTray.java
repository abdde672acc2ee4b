/*
 * Runs the trap receiver behind a desktop tray icon: a lazily created single instance builds the
 * TrapView window, a popup menu and the icon, then starts receiving at once. The icon turns gray
 * while the receiver is stopped and pops a balloon with the description of each received trap. The
 * menu shows or hides the window, switches the service between automatic and manual start (Windows
 * sc, or an /etc/init.d link on Linux), and exits. Properties, and on Linux the script, must be
 * set before the auto-start item or refreshServiceState is used, because both read the wrapper.*
 * keys from them.
 */
package EvriVex.trap;

import com.velvera.ipmi.trap.TrapReceiverListener;
import com.velvera.ipmi.trap.traps.BaseTrap;
import com.velvera.ipmi.trap.traps.SNMPv1Trap;
import com.velvera.ipmi.trap.traps.SNMPv3Trap;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.swing.GrayFilter;
import javax.swing.UIManager;

import org.tanukisoftware.wrapper.WrapperManager;

public class TrapReceiverTray {

    private static TrapReceiverTray trapReceiverTray;
    private CheckboxMenuItem autoStartServiceCheckboxMenuItem;
    private TrayIcon trayIcon;
    private Image startImage;
    private Image stopImage;
    public TrapView trapView;
    /**
     * Supplies wrapper.ntservice.name (Windows service name) and wrapper.name (Linux init.d link
     * name); null until setProperties is called.
     */
    private Properties properties;
    /**
     * Path of the service script that the auto-start item links into /etc/init.d.
     */
    private String script;
    /**
     * On Linux, false makes every start/stop button action end in the stopped look.
     */
    private boolean trapReceiverState;
    private final String osName = System.getProperty("os.name");

    private TrapReceiverTray() {
    }

    /**
     * The instance is stored only when init succeeds, so without system tray support this returns
     * null and a later call tries again.
     */
    public static TrapReceiverTray getInstance() {
        if (trapReceiverTray == null) {
            TrapReceiverTray temp = new TrapReceiverTray();
            if (temp.init()) {
                trapReceiverTray = temp;
            }
        }
        return trapReceiverTray;
    }

    /** Starts the tray receiver on its own; the argument is the service script linked into /etc/init.d. */
    public static void main(String[] args) {
        // Properties come from the JVM system properties, so the wrapper.* keys must be set there,
        // for example as -D options. The auto-start item is then ticked once from the current
        // service state.
        TrapReceiverTray tray = getInstance();
        if (tray != null) {
            tray.setProperties(System.getProperties());
            tray.setScript(args.length > 0 ? args[0] : "");
            tray.setTrapReceiverState(true);
            tray.refreshServiceState();
        }
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setTrapReceiverState(boolean trapReceiverState) {
        this.trapReceiverState = trapReceiverState;
    }

    private boolean init() {
        //Check the SystemTray support
        if (SystemTray.isSupported()) {

            try {
                // A failure to set the native look and feel is only logged, and the window keeps
                // the default one.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ex) {
                ex.printStackTrace(System.err);
            }
            trapView = new TrapView();
            trapView.frame.setIPMIViewStart(true);
            //add button listener on trapview
            trapView.frame.addTrapReceiverStartStopListener(new TrapReceiverStartStopListener() {

                public void action(boolean start) {
                    // On Windows the icon simply follows the frame's receiver state.
                    if (osName.contains("Windows")) {
                        if (trapView.frame.isReceiverStart()) {
                            trayIcon.setImage(startImage);
                        } else {
                            trayIcon.setImage(stopImage);
                        }
                    } else if (osName.contains("Linux")) {
                        // On Linux the receiver is stopped first on every button action. The icon
                        // and buttons then follow the start flag, or are forced to the stopped
                        // look when trapReceiverState is false.
                        trapView.frame.trapViewController.receiver.stopReceiver();
                        if (!trapReceiverState) {
                            trayIcon.setImage(stopImage);

                            trapView.frame.jStartButton.setEnabled(true);
                            trapView.frame.jStopButton.setEnabled(false);
                            return;
                        }
                        if (start) {
                            trayIcon.setImage(startImage);

                            trapView.frame.jStartButton.setEnabled(false);
                            trapView.frame.jStopButton.setEnabled(true);
                        } else {
                            trayIcon.setImage(stopImage);

                            trapView.frame.jStartButton.setEnabled(true);
                            trapView.frame.jStopButton.setEnabled(false);
                        }
                    }
                }
            });

            //add trap receiver listener
            trapView.frame.trapViewController.receiver.addTrapReceiverListener(new TrapReceiverListener() {

                public void action(BaseTrap trap) {
                    // Any trap that is not SNMPv3 is cast to SNMPv1Trap; the balloon shows that
                    // trap's description.
                    showMessage(trap instanceof SNMPv3Trap ? ((SNMPv3Trap) trap).getSelDescription() : ((SNMPv1Trap) trap).getDescription());
                }
            });

            //create PopupMenu
            MenuItem showMenuItem = new MenuItem("Show");
            showMenuItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    trapView.frame.setVisible(true);
                    trapView.frame.setState(Frame.NORMAL);
                }
            });

            MenuItem hideMenuItem = new MenuItem("Hide");
            hideMenuItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    trapView.frame.setVisible(false);
                }
            });

            autoStartServiceCheckboxMenuItem = new CheckboxMenuItem("Auto Start Service");
            autoStartServiceCheckboxMenuItem.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    String command = new String();
                    if (osName.contains("Windows")) {
                        // For example, a service named trapsvc with the item ticked runs "sc
                        // config trapsvc start= auto", and unticking sets start= demand; the space
                        // after "start=" is part of sc's syntax.
                        command = "sc config " + properties.getProperty("wrapper.ntservice.name", "") + " start= ";
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            command += "auto";
                        } else {
                            command += "demand";
                        }
                    } else if (osName.contains("Linux")) {
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            // Ticking links the script into /etc/init.d, and unticking removes
                            // /etc/init.d/<wrapper.name>. The script's file name must therefore
                            // equal wrapper.name for the removal and refreshServiceState to find
                            // the link.
                            command = "ln -s " + script + " " + "/etc/init.d/";
                        } else {
                            command = "rm /etc/init.d/" + properties.getProperty("wrapper.name", "");
                        }
                    }
                    try {
                        System.out.println("command :" + command);
                        // The command is started without waiting for it or reading its output, so
                        // a failing sc or ln is not reported here; only an IOException from
                        // starting it is logged.
                        Runtime.getRuntime().exec(command);
                    } catch (IOException ex) {
                        ex.printStackTrace(System.err);
                    }
                }
            });

            MenuItem exitMenuItem = new MenuItem("Exit");
            exitMenuItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (osName.contains("Windows")) {
                        // On Windows the shutdown goes through the service wrapper, while on Linux
                        // the tray is torn down and the JVM exits directly.
                        WrapperManager.stop(0);
                    } else if (osName.contains("Linux")) {
                        stop();
                        System.exit(0);
                    }
                }
            });

            PopupMenu popup = new PopupMenu();
            popup.add(showMenuItem);
            popup.add(hideMenuItem);
            popup.add(new MenuItem("-"));
            popup.add(autoStartServiceCheckboxMenuItem);
            popup.add(new MenuItem("-"));
            popup.add(exitMenuItem);

            //create and set icon
            startImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("Middle.gif"));
            // The stopped icon is a grayed copy of the started one, so both come from the single
            // Middle.gif resource beside this class.
            stopImage = GrayFilter.createDisabledImage(startImage);
            trayIcon = new TrayIcon(startImage, "Trap Receiver", popup);
            trayIcon.setImageAutoSize(true);

            //add listener on icon
            trayIcon.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    trapView.frame.setVisible(true);
                    trapView.frame.setState(Frame.NORMAL);
                }
            });

            try {
                // If adding fails the error is only logged and init still returns true, leaving an
                // instance with no icon in the tray.
                SystemTray.getSystemTray().add(trayIcon);
            } catch (AWTException ex) {
                ex.printStackTrace(System.err);
            }

            // Acts like a Start button press, so the receiver starts as soon as the tray is set
            // up.
            trapView.frame.jStartButton_actionPerformed(null);
            return true;
        } else {
            System.out.println("Not support system tray.");
            return false;
        }
    }

    /**
     * Stops the receiver only if it is running, then hides the window and removes the icon; Exit
     * on Linux calls this before System.exit.
     */
    public void stop() {
        if (trapView.frame.isReceiverStart()) {
            trapView.frame.stopReceiver();
        }
        trapView.frame.setVisible(false);
        SystemTray.getSystemTray().remove(trayIcon);
    }

    /**
     * Grays the icon when the frame reports that the receiver is still not running after the start
     * attempt.
     */
    public void startReceiver() {
        trapView.frame.startReceiver();
        if (!trapView.frame.isReceiverStart()) {
            trayIcon.setImage(stopImage);
        }
    }

    public void showMessage(String msg) {
        trayIcon.displayMessage("Trap Receiver", msg, TrayIcon.MessageType.INFO);
    }

    public void refreshServiceState() {
        if (osName.contains("Windows")) {
            Process child = null;
            try {
                // Asks sc for the service configuration and scans its output up to the first
                // START_TYPE line; only AUTO_START ticks the item.
                child = Runtime.getRuntime().exec("sc qc " + properties.getProperty("wrapper.ntservice.name", "") + " 512");
            } catch (IOException ex) {
                ex.printStackTrace(System.err);
            }
            if (child != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(child.getInputStream()));
                String line;
                try {
                    while ((line = br.readLine()) != null) {
                        if (line.contains("START_TYPE")) {
                            if (line.contains("AUTO_START")) {
                                // The item is only ever set to true here, and a programmatic
                                // setState fires no ItemEvent, so refreshing does not re-run the
                                // sc or ln commands.
                                autoStartServiceCheckboxMenuItem.setState(true);
                            }
                            break;
                        }
                    }
                    br.close();
                } catch (IOException ex) {
                    ex.printStackTrace(System.err);
                }
            }
        } else if (osName.contains("Linux")) {
            // On Linux, auto-start counts as on when /etc/init.d/<wrapper.name> exists.
            if (new File("/etc/init.d/" + properties.getProperty("wrapper.name", "")).exists()) {
                autoStartServiceCheckboxMenuItem.setState(true);
            }
        }
    }
}
