/*
 * Shows the RAKP settings for one session as a Swing panel, with a collapsed RAKPPanel at the top
 * and an empty panel filling the remaining space. init copies the session's address, credentials,
 * first MaxLevel entry and RAKP flag into an IPMIInterfaceConfig, then hands that config, the tab
 * listener and the status label to the RAKPPanel. On a tab change or refresh the view marks the
 * toolbar as loading and locked and asks the panel to reload.
 */
package EvriVex;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class IPMIRAKPView extends JPanel implements ComboTabListener {
    private JPanel controlPanel = new JPanel();
    /**
     * Empty panel that takes the CENTER space left below the controls.
     */
    private JPanel expandPanel = new JPanel();
    private RAKPPanel rakpPanel = new RAKPPanel();
    private IPMIInterfaceConfig interfaceConfig = new IPMIInterfaceConfig();
    private ComboTabListener comboTabListener;

    public IPMIRAKPView(ComboTabListener listener) {
        setLayout(new BorderLayout());
        controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
        controlPanel.add(rakpPanel);
        rakpPanel.setExpanded(false);
        comboTabListener = listener;

        add(controlPanel, BorderLayout.NORTH);
        add(expandPanel, BorderLayout.CENTER);
    }

    public void init(CSession cSession, JLabel xMessage) {
        interfaceConfig.setIp(cSession.SIP);
        interfaceConfig.setUserName(cSession.userID);
        interfaceConfig.setPassword(cSession.getPasswordStr());
        interfaceConfig.setPrivilege(cSession.MaxLevel[0]);
        interfaceConfig.setSmcRAKP(cSession.isSMCRAKP);
        rakpPanel.setIPMIConfig(interfaceConfig);
        rakpPanel.setTabListener(comboTabListener);
        rakpPanel.setBottomMessage(xMessage);
    }

    @Override
    public void toolbarAction(int actionType) {
        // Unlike the device view, a tab change also triggers a reload here, not only the refresh
        // button.
        if (actionType == ComboTab.TAB_CHANGE ||
                actionType == ComboTab.BUTTON_REFRESH) {
            comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
            comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
            rakpPanel.reload();
        }
    }

}
