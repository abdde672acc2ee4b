package EvriVex.trap.table;

import com.velvera.ipmi.trap.usm.UserTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class SNMPUserTableView extends JPanel {

	List<UserTable> userTableList = new ArrayList<UserTable>();

	public List<UserTable> getUserTableList() {
		return userTableList;
	}

	public void save() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void load() {
		throw new UnsupportedOperationException("not written yet");
	}
}
