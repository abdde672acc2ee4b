/*
 * Loads a JavaHelp help set through a given class loader and builds its help broker. The other
 * methods pass that help set or broker on to JavaHelp's context-sensitive help calls and action
 * listeners.
 */
package EvriVex.help;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

public class JavaHelpWrapper {
    private HelpBroker mainHB;
    private HelpSet mainHS;

    public static enum IPMIHelpTopic {
        OVERVIEW, SYSTEM_MANAGEMENT, LOGIN, EVENTLOG, IPMDEVICE, SENSOR, BMC_SETTING, USER, TEXT_CONSOLE, VIDEO_CONSOLE, VIRTUAL_MEDIA, GROUP_MANAGEMENT, TRAP_RECEIVER, APPENDIX
    }
    
    public static enum SuperBladeTopic {
        LOGIN, SYSTEM_VIEW, BLADE_UI, POWERSUPPLY_UI, GIGABIT_SWITCH_UI, CMM_UI, INFINIBAND_UI, FAILURE_SUMMARY_UI, BLADE_SUMMARY_UI, POWERSUPPLY_SUMMARY_UI, GIGABIT_SWITCH_SUMMARY_UI, TEXT_CONSOLE, KVM_CONSOLE, EVENTLOG, LOGON_MANAGEMENT, VIRTUAL_MEDIA, CMM_SETTING, CONNECTING_SLAVE_CMM
    }

    /**
     * Default name, replaced by the constructor's argument.
     */
    private String helpsetName = "IPMIHelp.hs";

    public JavaHelpWrapper(ClassLoader cl, String helpsetName) throws Exception {
        this.helpsetName = helpsetName;
        // Find the HelpSet file
        URL url = HelpSet.findHelpSet(cl, helpsetName);
        // If no help set is found under that name, mainHS and mainHB stay null, and getHelpSet
        // then returns null.
        if (url != null) {
            mainHS = new HelpSet(cl, url);
            mainHB = mainHS.createHelpBroker();
        }
    }

    /**
     * Binds the broker's help key on the component to the help ID given in string.
     */
    public void enableHelpKey(Component component, String string) {
        mainHB.enableHelpKey(component, string, mainHS);
    }

    public HelpSet getHelpSet() {
        return mainHS;
    }

    /**
     * Static JavaHelp call that does not go through the loaded help set or broker.
     */
    public void setHelpIDString(Component component, String string) {
        CSH.setHelpIDString(component, string);
    }

    public ActionListener createDisplayHelpFromSource() {
        return new CSH.DisplayHelpFromSource(mainHB);
    }

    public ActionListener createDisplayHelpAfterTracking() {
        return new CSH.DisplayHelpAfterTracking(mainHB);
    }

    public ActionListener createDisplayHelpFromFocus() {
        // Uses the help set directly, with the presentation named javax.help.MainWindow, instead
        // of the broker.
        return new CSH.DisplayHelpFromFocus(mainHS, "javax.help.MainWindow", null);
    }
}
