/*
 * A worker thread that repeatedly takes a received SNMP trap from the shared Storage, turns it
 * into an alert e-mail subject and body, and sends it through EmailSender using the SMTP settings
 * held by the TrapEmail. While sending, it writes a progress text and then a done-or-failed text
 * to the trap view's e-mail status bar when one exists. The loop runs while flag is true and
 * pauses between passes. With no storage or no e-mail configuration it only sleeps and checks
 * again.
 */
package EvriVex.trap;

import EvriVex.DeviceFile;
import EvriVex.L;

import com.velvera.ipmi.trap.traps.SNMPv1Trap;
import com.velvera.ipmi.trap.traps.SNMPv3Trap;

import java.nio.charset.StandardCharsets;

class Consumer extends Thread {

    private Storage storage;
    private TrapEmail trapEmail;
    /**
     * Loop condition read at the top of every pass; setting it to false ends run after the current
     * pass finishes.
     */
    boolean flag = true;

    Consumer(Storage storage, TrapEmail trapEmail) {
        this.storage = storage;
        this.trapEmail = trapEmail;
    }

    public void run() {

        while (flag) {
            // Reset on every pass, so a trap of neither SNMP type gives an empty body and a null
            // subject rather than text left from the previous trap.
            String contents = "";
            String subject = null;
            String username = null;
            String password = null;
            String finish = null;

            if (null != this.storage && null != this.trapEmail) {
                if (this.trapEmail.trapViewFrame != null && this.trapEmail.trapViewFrame.jEmailBar != null) {
                    this.trapEmail.trapViewFrame.jEmailBar.setText(L.t("trap.email.Sending_Email"));
                }
                // Credentials are passed only when authentication is enabled; otherwise username
                // and password stay null for the send call.
                if (this.trapEmail.setting.isAuthentication) {
                    username = this.trapEmail.setting.username;
                    password = this.trapEmail.setting.password;
                }
                Object trap = this.storage.get();
                if (trap instanceof SNMPv1Trap) {
                    SNMPv1Trap snmpTrap = (SNMPv1Trap) trap;
                    contents = L.t("trap.email.A_SNMP_trap_received") + "\n"
                            + L.t("trap.email.Sender") + ":" + snmpTrap.getIp() + " (community:" + snmpTrap.getCommunity() + " )\n"
                            + L.t("trap.email.Sensor") + ":" + snmpTrap.getSensor() + "\n"
                            + L.t("trap.email.Description") + ":" + snmpTrap.getDescription() + "\n"
                            + L.t("trap.email.Time") + ":" + snmpTrap.getTime() + "\n";
                    String hostname = DeviceFile.getHostnameByIP(snmpTrap.getIp());
                    subject = L.t("trap.email.SNMP_trap_Alert") + " (" + (hostname != null ? hostname : snmpTrap.getIp()) 
                            + ", " + snmpTrap.getSensor() + ", " + snmpTrap.getDescription() + ")";
                } else if (trap instanceof SNMPv3Trap) {
                    SNMPv3Trap snmpv3Trap = (SNMPv3Trap) trap;
                    // The SNMPv3 user name arrives as bytes and is decoded as UTF-8 for display.
                    String username3 = new String(snmpv3Trap.getMsgUserName(), StandardCharsets.UTF_8);
                    contents = L.t("trap.email.A_SNMPv3_trap_received") + "\n"
                            + L.t("trap.email.Sender") + ":" + snmpv3Trap.getTrapSourceIP() + " (" + L.t("trap.email.Username") + ":" + username3 + " )\n"
                            + L.t("trap.email.Time") + ":" + "\n"
                            + L.t("trap.email.SensorType") + ":" + snmpv3Trap.getSelSensorType() + "\n"
                            + L.t("trap.email.SensorName") + ":" + snmpv3Trap.getSelSensorName() + "\n"
                            + L.t("trap.email.Description") + ":" + snmpv3Trap.getSelDescription() + "\n";
                    String hostname = DeviceFile.getHostnameByIP(snmpv3Trap.getTrapSourceIP());
                    subject = L.t("trap.email.SNMPv3_trap_Alert") + " (" + (hostname != null ? hostname : snmpv3Trap.getTrapSourceIP()) 
                            + ", " + snmpv3Trap.getSelSensorType() + ", " + snmpv3Trap.getSelSensorName() + ", " + snmpv3Trap.getSelDescription() + ")";
                }

                finish = L.t("trap.email.Finish");
                // Sends to port 25 of the configured SMTP server. Any exception is caught so the
                // thread keeps running; only the status text changes to the failure message.
                try {
                    EmailSender.send(this.trapEmail.setting.to, this.trapEmail.setting.from, this.trapEmail.setting.smtpServer, "25", subject, contents, null, null, username, password, false);
                } catch (Exception ex) {
                    finish = L.t("trap.email.Send_Email_failed");
                }
                if (this.trapEmail.trapViewFrame != null && this.trapEmail.trapViewFrame.jEmailBar != null) {
                    this.trapEmail.trapViewFrame.jEmailBar.setText(finish);
                }
                // Short pause after each handled trap, against the longer pause when storage or
                // settings are missing.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                }
            } else {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

}
