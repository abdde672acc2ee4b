/*
 * Embeds a JViewer KVM console in a panel, using a user, password, address and privilege given at
 * construction. createUI builds the viewer only on its first call. It shows a disabled loading
 * button while connecting, then swaps it for the viewer panel. stopVM and close forward to the
 * viewer app, and do nothing until createUI has created it.
 */
package EvriVex;

import com.ami.kvm.jviewer.gui.JViewerApp;
import com.ami.kvm.jviewer.gui.JViewerPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class KVMAMIPanel extends JPanel{
    BorderLayout borderLayout1 = new BorderLayout();

    String userID;
    String userPassword;
    String ip;
    byte priv;
    boolean isCreateUI = false;
    public JViewerApp app = null;
    public JViewerPanel jviewerPanel = null;
    
    public KVMAMIPanel(String userID, String userPassword, String ip, byte priv) {
        this.userID = userID;
        this.userPassword = userPassword;
        this.ip = ip;
        this.priv = priv;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(borderLayout1);
    }
    
    public void createUI(){
        // Later calls return at once, so the viewer and connection are created only once.
        if(isCreateUI)
            return;
        
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        JButton label = new JButton(L.t("kvm.Loading"));
        label.setEnabled(false);
        add(label, BorderLayout.CENTER);
        //kvm start
        app = new JViewerApp();
        // Sets all nine bits from 0x01 to 0x100. The priv value is passed separately when
        // connecting.
        app.getParams().SetUserPriv(0x01 | 0x02 | 0x04 | 0x08 | 0x10 | 0x20 | 0x40 | 0x80 | 0x100);
        app.getParams().SetKVMEnabled(1);
        app.createUI();
        app.setFrame(EvriVex_2.getInstance());
        app.setPanelMode(true);
        try {
            app.helpConnectToServer(ip, userID, userPassword, priv);
        } catch (Exception ex) {
            // A failed connection only shows this dialog. The viewer panel is still added and
            // isCreateUI still becomes true, so no retry happens.
            JOptionPane.showMessageDialog(this, "Failed to connect to KVM server", "Error", JOptionPane.ERROR_MESSAGE);
        }
        
        remove(label);
        jviewerPanel = app.getJViewerPanel(EvriVex_2.getInstance());
        
        add(jviewerPanel, BorderLayout.CENTER);
        //kvm end
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Needs the panel to be in a container already, or getParent returns null.
        getParent().repaint();
        jviewerPanel.getWindowFocus();
        
        isCreateUI = true;
    }
    
    public void stopVM() {
        if(app != null)
            app.stopVM();
    }
    
    public void close(){
        if(app != null)
            app.OnVideoStopRedirection();
    }
}
