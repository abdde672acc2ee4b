package EvriVex;

import com.ami.kvm.jviewer.gui.JViewerApp;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Video Console tab of an AMI X9 board. Nothing else drives it, so it starts its viewer itself on
 * a thread of its own and sets isCreateUI when that is done.
 */
public class KVMAMIX9Panel extends JPanel {
    String userID;
    String userPassword;
    String ip;
    boolean isCreateUI = false;
    JViewerApp app;

    public KVMAMIX9Panel(String userID, String userPassword, String ip) {
        this.userID = userID;
        this.userPassword = userPassword;
        this.ip = ip;
        setLayout(new BorderLayout());
        new Thread(() -> createUI()).start();
    }

    private void createUI() {
        app = new JViewerApp();
        app.getParams().SetUserPriv(0x1FF);
        app.getParams().SetKVMEnabled(1);
        app.createUI();
        app.setFrame(EvriVex_2.getInstance());
        app.setPanelMode(true);
        try {
            app.helpConnectToServer(ip, userID, userPassword, (byte) 4);
        } catch (Exception ex) {
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, L.t("kvm.Failed_to_connect_to_KVM_server"), L.t("kvm.Error"), JOptionPane.ERROR_MESSAGE));
        }
        SwingUtilities.invokeLater(() -> {
            add(app.getJViewerPanel(EvriVex_2.getInstance()), BorderLayout.CENTER);
            revalidate();
            isCreateUI = true;
        });
    }

    /**
     * Ends the viewer's connection; does nothing until createUI has made app.
     */
    public void close() {
        if (app != null)
            app.OnVideoStopRedirection();
    }
}
