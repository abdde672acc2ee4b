package EvriVex.blade;

import EvriVex.CMMSessionPanel;
import EvriVex.CMMUIPanel;
import EvriVex.L;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The Logon Management tab of a CMM session: the CMM's user accounts.
 */
public class UserManagementPanel extends CMMUIPanel {
    CMMSessionPanel cmmSessionPanel;
    JLabel xMessage;
    DefaultListModel<String> userListModel = new DefaultListModel<String>();
    JList<String> jUserList = new JList<String>(userListModel);

    public UserManagementPanel() {
        setLayout(new BorderLayout());
        add(new JScrollPane(jUserList), BorderLayout.CENTER);
    }

    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        this.cmmSessionPanel = cmmSessionPanel;
        this.xMessage = xMessage;
    }

    /** Reads the named user slots of the CMM in a session of its own. */
    public void present() {
        new Thread() {
            public void run() {
                IPMIMessagingCommand command = new IPMIMessagingCommand(null);
                ISessionController controller = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, command);
                if (controller == null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            xMessage.setText(L.t("cmm.login.Login_failed"));
                        }
                    });
                    return;
                }
                final DefaultListModel<String> model = new DefaultListModel<String>();
                int count = command.getNumberOfAvailableUser();
                for (int id = 1; id <= count; id++) {
                    String name = command.getUserNameByID((byte) id);
                    if (name != null && name.length() > 0)
                        model.addElement(id + "  " + name);
                }
                controller.closeSession();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        jUserList.setModel(model);
                    }
                });
            }
        }.start();
    }

    public void setIPMIPrivilege(byte privilege) {
        jUserList.setEnabled(privilege == 4);
    }
}
