/*
 * Collapsible panel that shows and toggles the SMC RAKP mode of the connected machine over IPMI.
 * reload locks the toggle and reads the mode on a one-thread daemon executor, unlocking it only
 * when the read succeeds. Flipping the toggle asks for confirmation on the event thread and then
 * either writes the new mode and drops the session or reloads the current mode. Every read or
 * write that reaches the device opens its own session from the config given to setIPMIConfig and
 * closes it afterwards. Progress goes to the toolbar listener and an external bottom label, so
 * setIPMIConfig, setTabListener and setBottomMessage should come before reload.
 */
package EvriVex;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.Dimension;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * panel to setting the RAKP security configuration.
 */

public class RAKPPanel extends ExpandableComponent {

    private ToggleSwitch rakpToggleSwitch = new ToggleSwitch();
    private JLabel rakpLable = new JLabel();
    private JPanel bodyPanel = new JPanel();

    // bottom message
    private JLabel externalBottomMessage = null;


    /**
     * With one worker thread, reads and writes of the RAKP mode run one after another and never
     * overlap.
     */
    private final int THREAD_POOL_MAXIMUN = 1;

    private ThreadPoolExecutor excutor = null;

    /**
     * When null, getRakpMode only resets the toolbar and setRakpMode sends nothing to the device.
     */
    private IPMIInterfaceConfig interfaceConfig = null;

    /**
     * getRakpMode uses this without a null check on every path, so it has to be set first.
     */
    private ComboTabListener comboTabListener = null;

    public RAKPPanel() {
    	// Daemon threads keep queued IPMI tasks from holding the JVM open at exit.
    	excutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREAD_POOL_MAXIMUN, r -> {
    		Thread t = new Thread(r);
    		t.setDaemon(true);
    		return t;
    	});
        init();
    }

    public void init() {
        setHeaderText("SMC RAKP");
        this.rakpLable.setText("Current RAKP Status");

        bodyPanel.setLayout(new BoxLayout(bodyPanel,BoxLayout.X_AXIS));

        bodyPanel.add(Box.createHorizontalStrut(40));
        bodyPanel.add(this.rakpLable);
        bodyPanel.add(Box.createHorizontalStrut(10));
        bodyPanel.add(this.rakpToggleSwitch);
        bodyPanel.add(Box.createHorizontalGlue());

        // The toggle is pinned to 57x20 so the horizontal box does not stretch it.
        this.rakpToggleSwitch.setMinimumSize(new Dimension(57,20));
        this.rakpToggleSwitch.setMaximumSize(new Dimension(57,20));
        this.rakpToggleSwitch.setPreferredSize(new Dimension(57,20));

        super.setBodyComponet(bodyPanel,60);

        // The spawned thread only queues the confirmation onto the event thread; choosing No or
        // closing the box calls reload, so the switch snaps back to the device's real mode.
        rakpToggleSwitch.addActionListenser((e)->{
            new Thread(()->{
                SwingUtilities.invokeLater(()->{
                    Object[] confirms = {"Yes","No"};
                    String confirmationMessage = "Are you sure you want to change RAKP mode?\r\n"
                            + "\r\n"
                            + "If RAKP mode is changed, session will be disconnected.\r\n"
                            + "You have to reconnect with new RAKP mode later.";
                    int result = JOptionPane.showOptionDialog(EvriVex_2.getInstance(), confirmationMessage, "",
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, confirms, confirms[1]);

                    if (result == JOptionPane.YES_OPTION) {
                        setRakpMode(e,true);
                    } else {
                        reload();
                    }
                });
            }).start();
        });
    }

    public void setIPMIConfig(IPMIInterfaceConfig config){
    	interfaceConfig = config;
    }

    public void setTabListener(ComboTabListener listener) {
    	comboTabListener = listener;
    }

    public void setBottomMessage(JLabel label) {
        this.externalBottomMessage = label;
    }

    /**
     * The toggle is locked before the asynchronous read and stays locked if the read fails.
     */
    public void reload(){
        this.setComponetLocked(true);
        getRakpMode();
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        super.setExpanded(isExpanded);
    }

    /**
     * Besides the base class locking, this also disables the toggle switch.
     */
    @Override
    protected void setComponetLocked(boolean locked) {
        super.setComponetLocked(locked);
        rakpToggleSwitch.setEnabled(!locked);
    }

	/**
	 * Runs on the executor thread with three outcomes: no config resets the toolbar; a privilege
	 * other than 4 resets and part-locks the toolbar with BUTTON_REFRESH, shows a message, and
	 * turns the toggle off and disables it; otherwise a new session reads the mode with
	 * isSMCRakpEnabled and shows it on the toggle.
	 */
	private void getRakpMode(){
		excutor.submit(()->{
			ISessionController sessionController = null;
			if(interfaceConfig == null){
				comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
            }else if(interfaceConfig.getPrivilege() != 4){
            	comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
            	comboTabListener.toolbarStatus(ComboTab.TOOLBAR_PART_LOCKED, ComboTab.BUTTON_REFRESH);
                externalBottomMessage.setText("Insufficient privilege to access RAKP mode");
                rakpToggleSwitch.setActivated(false);
                rakpToggleSwitch.setEnabled(false);
            }else{
				IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
				// The same IPMIOEMCommand handed to the factory is then used for the OEM query
				// over the session it opens.
				sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, ipmiOEMCommand,10);
                if(sessionController == null){
            		if(EvriVex_2.showException){
            			System.out.println("createSessionControlle fail in RAKP panel");
            		}
                    comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
            	}else{
					boolean isEnabled;
					try {
						isEnabled = ipmiOEMCommand.isSMCRakpEnabled();
					} catch (IPMIException e) {
						if(EvriVex_2.showException){
							e.printStackTrace();
						}
						comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
						
						if (sessionController != null) {
							sessionController.closeSession();
						}
						return;
					}
                    externalBottomMessage.setText("Get RAKP mode done");
                    rakpToggleSwitch.setActivated(isEnabled);
                    setComponetLocked(false);
                    comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
                    sessionController.closeSession();
            	}
            }

			if (sessionController != null) {
				sessionController.closeSession();
			}
		});
	}

	/**
	 * Writes the mode over a fresh session and reports success or failure in the bottom label; an
	 * exception is logged as the old session having been lost through the mode change. With
	 * disconnect true, the event thread then stores "on" for this IP in smcRAKPConfigAccessor when
	 * enabling, removes the entry when disabling, and calls closeInactivatelySession.
	 */
	private void setRakpMode(boolean enable, boolean disconnect){
		excutor.submit(()->{
			ISessionController sessionController = null;
			if(interfaceConfig != null){
				IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
				sessionController = SessionControllerFactory.createSessionControllerWithRetry(interfaceConfig, ipmiOEMCommand, 10);
            	if(sessionController == null){
            		if(EvriVex_2.showException){
						System.out.println("createSessionControlle fail in RAKP panel");
            		}
            	}else{
            		try{
            			boolean result = ipmiOEMCommand.setSMCRakpMode(enable);
                		externalBottomMessage.setText((enable ? "Enable" : "Disable")
                								+" RAKP "
                								+(result?"successful":"failed")
                       );
            		}catch(Exception e){
            			if(EvriVex_2.showException){
							System.out.println("RAKP mode has changed, original session is losed.");
            			}
            		}
					sessionController.closeSession();
            	}
			}

			if (sessionController != null) {
				sessionController.closeSession();
			}
			
			if(disconnect){
				SwingUtilities.invokeLater(()->{
					if(EvriVex_2.getInstance().smcRAKPConfigAccessor != null){
						if(enable){
							EvriVex_2.getInstance().smcRAKPConfigAccessor.setProperty(interfaceConfig.getIp(), "on");
						}else{
							EvriVex_2.getInstance().smcRAKPConfigAccessor.removeProperty(interfaceConfig.getIp());
						}
					}
					EvriVex_2.getInstance().closeInactivatelySession();
				});
			}
		});
	}
}
