/*
 * Shows one IPMI device as a Swing panel: UID, fan, boot and power control panels are stacked at
 * the top, an info panel fills the rest, and an IPMIDeviceControl does the device work. init
 * copies the session's address, credentials, privilege and RAKP flag into a shared
 * IPMIInterfaceConfig. It then builds the controller with this view as its callback and derives
 * operator and administrator rights from the privilege. reload asks the controller for whatever
 * data those rights allow, either from the refresh button or every five seconds from a polling
 * timer. Results and requests come back through updateState as an integer state code with optional
 * integer arguments, which the view turns into status text, panel updates, lock changes or further
 * controller calls. init must run before reload, the timer or updateState, since the controller
 * and the message label stay null until then.
 */
package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.awt.BorderLayout;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class IPMIDeviceView extends JPanel implements IPMIDeviceControlInterface, ComboTabListener {
    private JPanel controlPanel = new JPanel();
    private JLabel mainWindowToolbarBottomMessage;

    /**
     * The four control panels receive this view as their IPMIDeviceControlInterface; the info
     * panel gets no callback and is only fed through updateInfo.
     */
    private IPMIDeviceFanPanel fanControlPanel = new IPMIDeviceFanPanel(this);
    private IPMIDeviceUidPanel uidControlPanel = new IPMIDeviceUidPanel(this);
    private IPMIDevicePowerPanel powerControlPanel = new IPMIDevicePowerPanel(this);
    private IPMIDeviceBootPanel bootControlPanel = new IPMIDeviceBootPanel(this);
    private IPMIDeviceInfoPanel infoPanel = new IPMIDeviceInfoPanel();

    private IPMIInterfaceConfig interfaceConfig = new IPMIInterfaceConfig();
    private IPMIDeviceControl controller;
    private ComboTabListener comboTabListener;
    /**
     * Null whenever polling is stopped; startTimer and stopTimer use that as the running flag.
     */
    private Timer pollingTimer;
    private boolean isOperatorEnable;
    private boolean isAdministratorEnable;

    public IPMIDeviceView(ComboTabListener listener) {
        setLayout(new BorderLayout());
        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
        controlPanel.add(uidControlPanel);
        controlPanel.add(fanControlPanel);
        controlPanel.add(bootControlPanel);
        controlPanel.add(powerControlPanel);
        // Only the power panel is collapsed here.
        powerControlPanel.setExpanded(false);
        comboTabListener = listener;

        add(controlPanel, BorderLayout.NORTH);
        add(infoPanel, BorderLayout.CENTER);
    }

    public void init(CSession cSession, JLabel xMessage) {
        interfaceConfig.setIp(cSession.SIP);
        interfaceConfig.setUserName(cSession.userID);
        interfaceConfig.setPassword(cSession.getPasswordStr());
        // Only the first entry of MaxLevel is used as the privilege level.
        interfaceConfig.setPrivilege(cSession.MaxLevel[0]);
        interfaceConfig.setSmcRAKP(cSession.isSMCRAKP);
        mainWindowToolbarBottomMessage = xMessage;

        controller = new IPMIDeviceControl(interfaceConfig, this);
        // The power panel gets the raw privilege level, while the other panels are gated through
        // the two flags below and setSubPanelEnable.
        powerControlPanel.setAccountPermission(interfaceConfig.getPrivilege());
        // privilege level 4 is administrator, 3 is operator
        isOperatorEnable = (interfaceConfig.getPrivilege() == 4 ||
                interfaceConfig.getPrivilege() == 3);
        isAdministratorEnable = (interfaceConfig.getPrivilege() == 4);

    }

    public void startTimer() {

        // The null check keeps repeated calls, such as from state 5 while polling already runs,
        // from starting a second timer.
        if (pollingTimer == null) {
            pollingTimer = new Timer();
            // The first poll runs immediately (delay 0), then every 5 * 1000 = 5000 ms, on the
            // Timer's own background thread rather than the Swing event thread.
            pollingTimer.schedule(new PollingTask(), 0, 5 * 1000);
        }
    }

    public void stopTimer() {
        if (pollingTimer != null) {
            pollingTimer.cancel();
            // Dropping the reference lets startTimer create a fresh Timer, since a cancelled
            // java.util.Timer cannot accept new tasks.
            pollingTimer = null;
        }
    }

    /**
     * Synchronized on the view, so a polling run and a refresh issue their requests one after the
     * other; the delayed toolbar reset in updateState takes the same monitor. Only a refresh
     * passes locked=true, while polling leaves the panels as they are during the fetch.
     */
    public synchronized void reload(boolean locked) {

        comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
        comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
        if (locked)
            setSubPanelEnable(false);

        // System information is requested at every privilege level; fan and UID data need
        // administrator, and the boot option needs operator or administrator.
        controller.getSystemInformation();


        if (isAdministratorEnable) {
            controller.getFanCapability();
            controller.getFanSpeed();
            controller.getUidMode();
        }

        if (isOperatorEnable) {
            controller.getBootOption();
        }
    }

    /**
     * Turns enable into lock states, with privilege as an override: fan and UID stay locked unless
     * administrator, boot stays locked unless operator or administrator, and power always follows
     * enable. For example, with privilege 3 and enable=true, fan and UID are locked while boot and
     * power are unlocked.
     */
    private void setSubPanelEnable(boolean enable) {
        fanControlPanel.setComponetLocked(isAdministratorEnable ? !enable : true);
        uidControlPanel.setComponetLocked(isAdministratorEnable ? !enable : true);
        powerControlPanel.setComponetLocked(!enable);
        bootControlPanel.setComponetLocked(isOperatorEnable ? !enable : true);
    }

    public static void main(String[] args) {
    }

    @Override
    public void updateState(int state, Integer... subArgs) {
        if (state == 1) {
            mainWindowToolbarBottomMessage.setText("running");
        } else if (state == 0) {
            mainWindowToolbarBottomMessage.setText("done");

            // On completion the info and power panels are refreshed from the controller's device
            // profile, and the power state drives both the power-on indicator and whether the
            // power panel is enabled.
            infoPanel.updateInfo(controller.getDeviceProfile());
            powerControlPanel.setCurrentPowerOn(controller.getDeviceProfile().isPowerState());
            powerControlPanel.setCurrentEnable(controller.getDeviceProfile().isPowerState());
            setSubPanelEnable(true);


            // The toolbar reset runs 500 ms later on a separate thread and takes the view's
            // monitor, so it waits until any reload in progress has returned before clearing the
            // loading and locked status.
            new Thread(() -> {

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // ignore
                }

                synchronized (IPMIDeviceView.this) {
                    comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
                }

            }).start();
        } else if (state == 2) {
            mainWindowToolbarBottomMessage.setText("error");
            setSubPanelEnable(true);
        } else if (state == 3) {
            // State 3 toggles polling: 1 starts the timer and unlocks the panels, and any other
            // value stops it and locks them.
            if (subArgs == null || subArgs[0] == null)
                return;
            if (subArgs[0] == 1) {
                startTimer();
                setSubPanelEnable(true);
            } else {
                stopTimer();
                setSubPanelEnable(false);
            }
        } else if (state == 4) {
            if (subArgs == null || subArgs[0] == null)
                return;
            controller.setChassisPowerState(subArgs[0]);

        } else if (state == 5) {
            if (subArgs == null || subArgs[0] == null)
                return;
            String msg = "";
            // Maps the power command code to a message; codes 4 and 6 share the reset message, and
            // unlisted codes leave the message empty.
            switch (subArgs[0]) {
                case 0:
                    msg = L.t("device.power-up_command_was_sent");
                    break;
                case 1:
                    msg = L.t("device.power-down_command_was_sent");
                    break;
                case 2:
                    msg = L.t("device.graceful_shutdown_command_was_sent");
                    break;
                case 3:
                    msg = L.t("device.power-cycle_command_was_sent");
                    break;
                case 4:
                    msg = L.t("device.reset_command_was_sent");
                    break;
                case 6:
                    msg = L.t("device.reset_command_was_sent");
                    break;
                default:
                    break;
            }
            mainWindowToolbarBottomMessage.setText(msg);
            powerControlPanel.setComponentEnable(false);
            // Polling is started so the new power state gets picked up; startTimer does nothing if
            // the timer already runs.
            startTimer();
        } else if (state == 8) {
            if (subArgs == null || subArgs[0] == null)
                return;
            controller.setUidMode(subArgs[0] == 1);
        } else if (state == 6) {
            if (subArgs == null || subArgs[0] == null)
                return;
            uidControlPanel.setUidState(subArgs[0] == 1);
            uidControlPanel.setComponetLocked(!isAdministratorEnable);
        } else if (state == 9) {
            if (subArgs == null || subArgs[0] == null)
                return;
            // The capability arrives as an Integer and is narrowed to a byte, which keeps only its
            // low eight bits.
            fanControlPanel.setFanModeCapability(subArgs[0].byteValue());
        } else if (state == 10) {
            if (subArgs == null || subArgs[0] == null)
                return;
            fanControlPanel.setFanMode(subArgs[0]);
        } else if (state == 12) {
            if (subArgs == null || subArgs[0] == null)
                return;
            controller.setFanSpeed(subArgs[0]);
        } else if (state == 11) {
            if (subArgs == null || subArgs[0] == null)
                return;
            // subArgs[0] is 1 on success; either way the fan capability is then reapplied from the
            // device profile.
            mainWindowToolbarBottomMessage.setText("Set FAN speed " + (subArgs[0] == 1 ? "done" : "fail"));

            fanControlPanel.setFanModeCapability(controller.getDeviceProfile().getFanSpeedCapability());

        } else if (state == 7) {
            if (subArgs == null || subArgs[0] == null)
                return;
            // Here subArgs[0] is the requested mode (1 means enable) and subArgs[1] the result (1
            // means done).
            mainWindowToolbarBottomMessage.setText((subArgs[0] == 1 ? "Enable" : "Disable") +
                    " UID " + (subArgs[1] == 1 ? "done" : "fail"));
            uidControlPanel.setComponetLocked(!isAdministratorEnable);
        } else if (state == 13) {
            if (subArgs == null || subArgs[0] == null)
                return;
            bootControlPanel.setBootoption(subArgs[0]);
            bootControlPanel.setComponetLocked(!isOperatorEnable);
        } else if (state == 15) {
            if (subArgs == null || subArgs[0] == null)
                return;

            mainWindowToolbarBottomMessage.setText("Set BootOption ...");
            controller.setBootOption(subArgs[0]);

        } else if (state == 14) {
            if (subArgs == null || subArgs[0] == null)
                return;

            bootControlPanel.setComponetLocked(!isOperatorEnable);
            // A null current boot option from the boot panel is reported as the next boot option
            // being cleared rather than set.
            String message = (bootControlPanel.getCurrentBootoption() == null ?
                    "Clear next Bootoption" : "Set BootOption to " + bootControlPanel.getCurrentBootoption());
            mainWindowToolbarBottomMessage.setText(message + " " + (subArgs[0] == 1 ? "done" : "fail"));

        }
    }

    @Override
    public void toolbarAction(int actionType) {

        // A refresh stops polling, reloads with the panels locked on the calling thread, then
        // restarts polling, so the five-second cycle begins again with an immediate run.
        if (actionType == ComboTab.BUTTON_REFRESH) {
            stopTimer();
            reload(true);
            startTimer();
        }
    }

    /**
     * Each tick reloads without locking the panels, so they stay usable between polls.
     */
    private class PollingTask extends TimerTask {
        @Override
        public void run() {
            reload(false);
        }
    }
}
