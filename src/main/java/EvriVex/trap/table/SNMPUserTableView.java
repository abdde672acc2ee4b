package EvriVex.trap.table;

import EvriVex.EvriVex_2;
import EvriVex.L;
import EvriVex.Logger;

import com.velvera.ipmi.trap.usm.AuthProtocol;
import com.velvera.ipmi.trap.usm.PrivProtocol;
import com.velvera.ipmi.trap.usm.UserTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The SNMPv3 (USM) users the SNMPv3 traps are decoded with, kept in snmpv3user.properties. */
public class SNMPUserTableView extends JPanel {

	static final String FILE_NAME = "snmpv3user.properties";

	List<UserTable> userTableList = new ArrayList<UserTable>();
	DefaultTableModel model = new DefaultTableModel(new Object[] { L.t("trap.user.Username"),
			L.t("trap.user.Authentication"), L.t("trap.user.Auth_Password"), L.t("trap.user.Privacy"),
			L.t("trap.user.Priv_Password") }, 0);
	JTable jUserTable = new JTable(model);
	JButton jAddButton = new JButton(L.t("trap.user.Add"));
	JButton jRemoveButton = new JButton(L.t("trap.user.Remove"));

	public SNMPUserTableView() {
		setLayout(new BorderLayout());
		jUserTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox<AuthProtocol>(AuthProtocol.values())));
		jUserTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new JComboBox<PrivProtocol>(PrivProtocol.values())));
		JScrollPane scroll = new JScrollPane(jUserTable);
		scroll.setPreferredSize(new Dimension(520, 160));
		add(scroll, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(jAddButton);
		buttons.add(jRemoveButton);
		add(buttons, BorderLayout.SOUTH);
		jAddButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.addRow(new Object[] { "", AuthProtocol.MD5, "", PrivProtocol.DES, "" });
			}
		});
		jRemoveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (jUserTable.isEditing())
					jUserTable.getCellEditor().stopCellEditing();
				int row = jUserTable.getSelectedRow();
				if (row >= 0)
					model.removeRow(row);
			}
		});
		load();
	}

	public List<UserTable> getUserTableList() {
		return userTableList;
	}

	/** Takes the rows of the table into the user list and writes them to the file. */
	public void save() {
		if (jUserTable.isEditing())
			jUserTable.getCellEditor().stopCellEditing();
		List<UserTable> users = new ArrayList<UserTable>();
		Properties p = new Properties();
		for (int i = 0; i < model.getRowCount(); i++) {
			UserTable user = new UserTable();
			user.setName("" + model.getValueAt(i, 0));
			user.setAuthProtocol(AuthProtocol.valueOf("" + model.getValueAt(i, 1)));
			user.setAuthPassword("" + model.getValueAt(i, 2));
			user.setPrivProtocol(PrivProtocol.valueOf("" + model.getValueAt(i, 3)));
			user.setPrivPassword("" + model.getValueAt(i, 4));
			users.add(user);
			p.setProperty("user." + i + ".name", user.getName());
			p.setProperty("user." + i + ".auth", user.getAuthProtocol().getProtocol());
			p.setProperty("user." + i + ".authPassword", user.getAuthPassword());
			p.setProperty("user." + i + ".priv", user.getPrivProtocol().getProtocol());
			p.setProperty("user." + i + ".privPassword", user.getPrivPassword());
		}
		userTableList.clear();
		userTableList.addAll(users);
		try (FileOutputStream out = new FileOutputStream(EvriVex_2.propertyFolder + FILE_NAME)) {
			p.store(out, "SNMPv3 trap users");
		} catch (IOException e) {
			Logger.writeLog("save " + FILE_NAME + " failed: " + e);
		}
	}

	/** Reads the file into the user list and the table; no file gives no users. */
	public void load() {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(EvriVex_2.propertyFolder + FILE_NAME)) {
			p.load(in);
		} catch (IOException e) {
		}
		List<UserTable> users = new ArrayList<UserTable>();
		model.setRowCount(0);
		for (int i = 0; p.getProperty("user." + i + ".name") != null; i++) {
			UserTable user = new UserTable();
			user.setName(p.getProperty("user." + i + ".name"));
			user.setAuthProtocol(AuthProtocol.valueOf(p.getProperty("user." + i + ".auth")));
			user.setAuthPassword(p.getProperty("user." + i + ".authPassword"));
			user.setPrivProtocol(PrivProtocol.valueOf(p.getProperty("user." + i + ".priv")));
			user.setPrivPassword(p.getProperty("user." + i + ".privPassword"));
			users.add(user);
			model.addRow(new Object[] { user.getName(), user.getAuthProtocol(), user.getAuthPassword(),
					user.getPrivProtocol(), user.getPrivPassword() });
		}
		userTableList.clear();
		userTableList.addAll(users);
	}
}
