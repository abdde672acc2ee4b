package EvriVex.trap;

import static org.junit.Assert.*;

import EvriVex.EvriVex_2;
import EvriVex.L;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HexFormat;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

import smtp.SmtpStandIn;

/** The trap window of the running console: traps sent over UDP to its receiver on port 162. */
public class TrapTest {

	static final String DESCRIPTION = "Upper Non-recoverable going low - Asserted";
	TrapViewFrame frame;

	@Before
	public void start() throws Exception {
		if (EvriVex_2.getInstance() == null) {
			File folder = Files.createTempDirectory("evrivex").toFile();
			EvriVex_2.main(new String[] { "d", folder.getPath() + File.separator });
		}
		frame = EvriVex_2.getInstance().trapView.frame;
		SwingUtilities.invokeAndWait(() -> {
			if (!frame.isReceiverStart())
				frame.jStartButton.doClick();
			frame.clearJTable();
		});
		users();
	}

	static byte[] fixture(String name) throws Exception {
		return HexFormat.of().parseHex(new String(TrapTest.class.getResourceAsStream("/trap/" + name).readAllBytes(),
				StandardCharsets.US_ASCII).trim());
	}

	static void send(byte[] datagram) throws Exception {
		try (DatagramSocket s = new DatagramSocket()) {
			s.send(new DatagramPacket(datagram, datagram.length, InetAddress.getByName("127.0.0.1"), 162));
		}
	}

	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++)
			Thread.sleep(50);
		assertTrue(done.call());
	}

	static <T extends Component> T find(Container c, Class<T> cls, String text) {
		for (Component child : c.getComponents()) {
			if (cls.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return cls.cast(child);
			if (child instanceof Container && find((Container) child, cls, text) != null)
				return find((Container) child, cls, text);
		}
		return null;
	}

	/** Sets the SNMPv3 users as File > Preferences does on OK: rows, save, decode again. */
	void users(String... rows) throws Exception {
		JTable table = find(frame.userTableView, JTable.class, null);
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		SwingUtilities.invokeAndWait(() -> {
			model.setRowCount(0);
			for (int i = 0; i < rows.length; i++) {
				if (i % 5 == 0)
					find(frame.userTableView, JButton.class, L.t("trap.user.Add")).doClick();
				model.setValueAt(rows[i], i / 5, i % 5);
			}
		});
		frame.userTableView.save();
		frame.trapViewController.decodeSNMPv3Trap(false);
	}

	static Object cell(JTable t, int row, int col) {
		return t.getModel().getValueAt(row, col);
	}

	@Test
	public void v1TrapReachesTableAndToolbar() throws Exception {
		send(fixture("v1.hex"));
		await(() -> frame.jTrapV1Table.getRowCount() == 1);
		JTable t = frame.jTrapV1Table;
		assertEquals("127.0.0.1|public|Temperature|" + DESCRIPTION,
				cell(t, 0, 1) + "|" + cell(t, 0, 2) + "|" + cell(t, 0, 3) + "|" + cell(t, 0, 4));
		Field f = EvriVex_2.getInstance().toolbar.getClass().getDeclaredField("jTrapButton");
		f.setAccessible(true);
		await(() -> "1".equals(((JButton) f.get(EvriVex_2.getInstance().toolbar)).getText()));
	}

	@Test
	public void v3TrapDecodedWithUserTable() throws Exception {
		users("trapuser", "MD5", "authpass123", "DES", "privpass123");
		send(fixture("v3.hex"));
		await(() -> frame.jTrapV3Table.getRowCount() == 1);
		JTable t = frame.jTrapV3Table;
		assertEquals("127.0.0.1|trapuser|Temperature|Sensor #48|" + DESCRIPTION, cell(t, 0, 1) + "|" + cell(t, 0, 3)
				+ "|" + cell(t, 0, 4) + "|" + cell(t, 0, 5) + "|" + cell(t, 0, 6));
		assertTrue("" + cell(t, 0, 2), ("" + cell(t, 0, 2)).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// the saved users come back from the file
		frame.userTableView.getUserTableList().clear();
		frame.userTableView.load();
		assertEquals("privpass123", frame.userTableView.getUserTableList().get(0).getPrivPassword());
	}

	@Test
	public void v3TrapWithWrongPasswordIsNotDecoded() throws Exception {
		users("trapuser", "MD5", "wrongpass", "DES", "privpass123");
		send(fixture("v3.hex"));
		// a second undecoded trap must not break the trees (S2)
		send(fixture("v3.hex"));
		await(() -> frame.jTrapV3Table.getRowCount() == 2);
		assertEquals(L.t("trap.control.Authentication_Failed"), cell(frame.jTrapV3Table, 1, 6));
		assertNull(cell(frame.jTrapV3Table, 1, 4));
	}

	@Test
	public void selectedTrapShowsItsStructure() throws Exception {
		send(fixture("v1.hex"));
		await(() -> frame.jTrapV1Table.getRowCount() == 1);
		SwingUtilities.invokeAndWait(() -> frame.jTrapV1Table.setRowSelectionInterval(0, 0));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) frame.jTrapTree.getModel().getRoot();
		String tree = "";
		for (DefaultMutableTreeNode n = root; n != null; n = n.getNextNode())
			tree += n + "\n";
		assertTrue(tree, tree.contains("OCTET STRING: public") && tree.contains(L.t("trap.tree.Sensor_Number") + ": 30"));
	}

	@Test
	public void communityTreeFiltersAndAllShowsEverything() throws Exception {
		byte[] other = fixture("v1.hex");
		System.arraycopy("privat".getBytes(), 0, other, 7, 6);
		send(fixture("v1.hex"));
		await(() -> frame.jTrapV1Table.getRowCount() == 1);
		send(other);
		await(() -> frame.jTrapV1Table.getRowCount() == 2);
		SwingUtilities.invokeAndWait(() -> {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) frame.jCommunityTree.getModel().getRoot();
			while (!"privat".equals(node.getUserObject()))
				node = node.getNextNode();
			frame.jCommunityTree.setSelectionPath(new TreePath(node.getPath()));
		});
		assertEquals(1, frame.jTrapV1Table.getRowCount());
		assertEquals("privat", cell(frame.jTrapV1Table, 0, 2));
		assertTrue(frame.jFilterLabel.getText().contains("privat"));
		// the selected filtered row, the second trap, is shown again after a toggle to SNMPv3 and back
		SwingUtilities.invokeAndWait(() -> {
			frame.jTrapV1Table.setRowSelectionInterval(0, 0);
			frame.trapV3ToggleButton.doClick();
			frame.trapV1ToggleButton.doClick();
		});
		String tree = "";
		for (DefaultMutableTreeNode n = (DefaultMutableTreeNode) frame.jTrapTree.getModel().getRoot(); n != null; n = n.getNextNode())
			tree += n + "\n";
		assertTrue(tree, tree.contains("OCTET STRING: privat"));
		SwingUtilities.invokeAndWait(() -> frame.jNoFilterButton.doClick());
		assertEquals(2, frame.jTrapV1Table.getRowCount());
	}

	@Test
	public void saveThenLoadGivesSameRows() throws Exception {
		users("trapuser", "MD5", "authpass123", "DES", "privpass123");
		send(fixture("v1.hex"));
		// the same trap with a 200-byte community, over 255 bytes in all
		send(HexFormat.of().parseHex("3082012d020100" + "0481c8" + "63".repeat(200) + HexFormat.of().formatHex(fixture("v1.hex")).substring(26)));
		send(fixture("v3.hex"));
		await(() -> frame.jTrapV1Table.getRowCount() == 2 && frame.jTrapV3Table.getRowCount() == 1);
		File v1 = File.createTempFile("traps", ".pet"), v3 = File.createTempFile("traps", ".petv3");
		assertTrue(frame.trapViewController.save(v1.getPath(), true));
		assertTrue(frame.trapViewController.save(v3.getPath(), false));
		String rows = rows(frame.jTrapV1Table) + rows(frame.jTrapV3Table);
		SwingUtilities.invokeAndWait(() -> frame.clearJTable());
		assertEquals(0, frame.jTrapV1Table.getRowCount());
		assertEquals(0, frame.trapViewController.load(v1.getPath()));
		assertEquals(1, frame.trapViewController.load(v3.getPath()));
		assertEquals(rows, rows(frame.jTrapV1Table) + rows(frame.jTrapV3Table));
	}

	static String rows(JTable t) {
		String s = "";
		for (int r = 0; r < t.getRowCount(); r++)
			for (int c = 0; c < t.getColumnCount(); c++)
				s += cell(t, r, c) + "|";
		return s;
	}

	@Test
	public void trapMailIsReceived() throws Exception {
		SmtpStandIn smtp = new SmtpStandIn("127.0.0.1", 25);
		TrapEmail.Setting setting = frame.trapEmail.setting;
		try {
			setting.smtpServer = "127.0.0.1";
			setting.from = "console@example.com";
			setting.to = "admin@example.com";
			setting.isEmail = true;
			send(fixture("v1.hex"));
			await(() -> smtp.mails.size() == 1);
			assertEquals("[admin@example.com]", smtp.mails.get(0).to.toString());
			assertTrue(smtp.mails.get(0).data, smtp.mails.get(0).data.contains(L.t("trap.email.Description") + ":" + DESCRIPTION));
			await(() -> L.t("trap.email.Finish").equals(frame.jEmailBar.getText()));
		} finally {
			setting.isEmail = false;
		}
	}

	@Test
	public void clearEmptiesTablesAfterConfirm() throws Exception {
		send(fixture("v1.hex"));
		// the receiver enables Clear after it adds the row
		await(() -> frame.jTrapV1Table.getRowCount() == 1 && frame.jclear2Button.isEnabled());
		SwingUtilities.invokeLater(() -> frame.jclear2Button.doClick());
		await(() -> dialogButton(javax.swing.UIManager.getString("OptionPane.yesButtonText")) != null);
		SwingUtilities.invokeAndWait(() -> dialogButton(javax.swing.UIManager.getString("OptionPane.yesButtonText")).doClick());
		await(() -> frame.jTrapV1Table.getRowCount() == 0 && !frame.jSaveButton.isEnabled());
	}

	static JButton dialogButton(String text) {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof javax.swing.JDialog && find((Container) w, JButton.class, text) != null)
				return find((Container) w, JButton.class, text);
		return null;
	}

	@Test
	public void stopReceiverDropsTrapsAndStartResumes() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.jStopButton.doClick());
		assertFalse(frame.isReceiverStart());
		// a trap of an earlier test may still be on its way to the table
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> frame.clearJTable());
		send(fixture("v1.hex"));
		Thread.sleep(300);
		assertEquals(0, frame.jTrapV1Table.getRowCount());
		SwingUtilities.invokeAndWait(() -> frame.jStartButton.doClick());
		assertEquals(L.t("trap.frame.Trap_Receiver_started"), frame.statusBar.getText());
		send(fixture("v1.hex"));
		await(() -> frame.jTrapV1Table.getRowCount() == 1);
	}
}
