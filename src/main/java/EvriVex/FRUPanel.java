/*
 * Shows a unit's board and product inventory fields in a Swing panel, lets the user edit them, and
 * writes them back to the remote controller at Session.SIP. Session.isOSA picks one of two paths.
 * The first builds each request with rmcpPacket and sends it through udpSocket, with
 * getFRUInventoryAreaInfo, readFRUData, writeFRUData and enableLockFRU as the single-request
 * helpers. The second hands the whole job to the library's IPMIFRUCommand. preset must run before
 * any refresh or update, because it sets Session, Message, udpSocket and rmcpPacket. Every network
 * step runs inside synchronized(Session) and is bracketed by lockout and releaselock.
 */
package EvriVex;

import com.velvera.ipmi.FRU;
import com.velvera.ipmi.FRUInfo;
import com.velvera.ipmi.IPMIFRUCommand;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.SystemLockdownCommand;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * FRU panel.
 * 
 */
public class FRUPanel extends JPanel {
	/**
	 * Model for the packet path: parseFRUData fills its header, board and product parts, and
	 * updateFRU overwrites the text fields before serialising it with toRaw.
	 */
	FRU fru = new FRU();

	UDPSocket udpSocket;

	/**
	 * Shared session object; it is both the monitor for every network call here and the source of
	 * the address, sequence numbers, ID and credentials. preset adopts it only while the field is
	 * still null.
	 */
	CSession Session;

	/**
	 * Status label owned by the caller and supplied through preset; every step reports progress or
	 * failure on it.
	 */
	JLabel Message;

	GlobalDefine gd = new GlobalDefine();

	/**
	 * Request builder and reply parser for the packet path. After ResolvePacket its compeletecode
	 * and retValue describe the last reply, so they must be read before the next request is built.
	 */
	RMCP rmcpPacket = null;

	Font borderFont = new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.PLAIN, 11);

	TitledBorder titledBorder1;

	JPanel jBoardPanel = new JPanel();

	JPanel jProductPanel = new JPanel();

	JLabel jLabel1 = new JLabel();

	JLabel jLabel2 = new JLabel();

	JLabel jBoardManufacturerLabel = new JLabel();

	JLabel jBoardProductNameLabel = new JLabel();

	JLabel jBoardSerialNumberLabel = new JLabel();

	JLabel jPartNumberLabel = new JLabel();

	JTextField jLanguageCodeTextField = new JTextField();

	JTextField jMfgDateTimeTextField = new JTextField();

	JTextField jBoardManufacturerTextField = new JTextField();

	JTextField jBoardProductNameTextField = new JTextField();

	JTextField jBoardSerialNumberTextField = new JTextField();

	JTextField jBoardPartNumberTextField = new JTextField();

	BorderLayout borderLayout1 = new BorderLayout();

	JLabel jProductNameLabel = new JLabel();

	JTextField jProductVersionTextField = new JTextField();

	JLabel jProductVersionLabel = new JLabel();

	JLabel jLabel10 = new JLabel();

	JLabel jManufacturerLabel = new JLabel();

	JTextField jProductLanguageCodeTextField = new JTextField();

	JTextField jProductManufacturerTextField = new JTextField();

	JTextField jProductPartModelNumberTextField = new JTextField();

	JTextField jProductNameTextField = new JTextField();

	JLabel jProductPartModelNumberLabel = new JLabel();

	JTextField jProductSerialNumberTextField = new JTextField();

	JLabel jProductSerialNumberLabel = new JLabel();

	JTextField jProductAssetTagTextField = new JTextField();

	JLabel jProductAssetTagLabel = new JLabel();

	JPanel jToolBarPanel = new JPanel();

	JButton jUpdateFRUButton = new JButton();

	BorderLayout borderLayout2 = new BorderLayout();

	JPanel jPanel1 = new JPanel();

	GridLayout gridLayout1 = new GridLayout();

	Border border1 = BorderFactory.createEtchedBorder();

	Border border2 = new TitledBorder(border1, L.t("fru.FRU_Information"), 0, 2, borderFont, Color.BLUE);

	Border border3 = BorderFactory.createEtchedBorder();

	Border border4 = new TitledBorder(border3, L.t("fru.Board_Info"), 0, 2, borderFont, Color.BLUE);

	Border border5 = BorderFactory.createEtchedBorder();

	Border border6 = new TitledBorder(border5, L.t("fru.Product_Info"), 0, 2, borderFont, Color.BLUE);

	JPanel jPanel2 = new JPanel();

	TitledBorder titledBorder2 = new TitledBorder("");

	TitledBorder titledBorder3 = new TitledBorder("");

	TitledBorder titledBorder4 = new TitledBorder("");

	/**
	 * Builds the layout first and then installs documents and hides fields. Any exception is
	 * printed and swallowed, and if jbInit throws, myInit never runs.
	 */
	public FRUPanel() {
		try {
			jbInit();
			myInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Must be called before any refresh or update. A later call keeps the first session for
	 * locking and for every request, but rmcpPacket is rebuilt from the session argument passed in
	 * that call.
	 */
	public void preset(UDPSocket socket, CSession session,
			javax.swing.JLabel Message) {
		if (this.Session == null)
			this.Session = session;
		synchronized (this.Session) {
			this.Session.lockout();
			this.Message = Message;
			udpSocket = socket;
			rmcpPacket = RMCPFactory.getInstance().createRMCP(session);

			// A privilege level of exactly 4 shows the update button; any other value hides it.
			if (this.Session.MaxLevel[0] == 4) {
				jUpdateFRUButton.setVisible(true);
			} else
				jUpdateFRUButton.setVisible(false);

			// Level 2 makes all ten editable text fields read-only. Every other level, 4 included,
			// makes them editable again, so a second preset call can undo an earlier lock.
			if (this.Session.MaxLevel[0] == 2) {
				jBoardManufacturerTextField.setEditable(false);
				jBoardProductNameTextField.setEditable(false);
				jBoardSerialNumberTextField.setEditable(false);
				jBoardPartNumberTextField.setEditable(false);

				jProductManufacturerTextField.setEditable(false);
				jProductNameTextField.setEditable(false);
				jProductPartModelNumberTextField.setEditable(false);
				jProductSerialNumberTextField.setEditable(false);
				jProductVersionTextField.setEditable(false);
				jProductAssetTagTextField.setEditable(false);
			} else {
				jBoardManufacturerTextField.setEditable(true);
				jBoardProductNameTextField.setEditable(true);
				jBoardSerialNumberTextField.setEditable(true);
				jBoardPartNumberTextField.setEditable(true);

				jProductManufacturerTextField.setEditable(true);
				jProductNameTextField.setEditable(true);
				jProductPartModelNumberTextField.setEditable(true);
				jProductSerialNumberTextField.setEditable(true);
				jProductVersionTextField.setEditable(true);
				jProductAssetTagTextField.setEditable(true);
			}
			this.Session.releaselock();
		}
	}

	/**
	 * Gives each text field its own MyDocument bound to that field. This replaces the document set
	 * up in jbInit, so the empty texts set there do not carry over.
	 */
	void myInit() {
		jLanguageCodeTextField.setDocument(new MyDocument(
				jLanguageCodeTextField));
		jMfgDateTimeTextField
				.setDocument(new MyDocument(jMfgDateTimeTextField));
		jBoardManufacturerTextField.setDocument(new MyDocument(
				jBoardManufacturerTextField));
		jBoardProductNameTextField.setDocument(new MyDocument(
				jBoardProductNameTextField));
		jBoardSerialNumberTextField.setDocument(new MyDocument(
				jBoardSerialNumberTextField));
		jBoardPartNumberTextField.setDocument(new MyDocument(
				jBoardPartNumberTextField));
		jProductVersionTextField.setDocument(new MyDocument(
				jProductVersionTextField));
		jProductLanguageCodeTextField.setDocument(new MyDocument(
				jProductLanguageCodeTextField));
		jProductManufacturerTextField.setDocument(new MyDocument(
				jProductManufacturerTextField));
		jProductPartModelNumberTextField.setDocument(new MyDocument(
				jProductPartModelNumberTextField));
		jProductNameTextField.setDocument(new MyDocument(jProductNameTextField));
		jProductSerialNumberTextField.setDocument(new MyDocument(
				jProductSerialNumberTextField));
		jProductAssetTagTextField.setDocument(new MyDocument(
				jProductAssetTagTextField));

		// The board language code, manufacturing date/time and product language code, together
		// with their labels, stay hidden. parseFRUData still writes values into them.
		jLabel1.setVisible(false);
		jLabel2.setVisible(false);
		jLabel10.setVisible(false);
		jLanguageCodeTextField.setVisible(false);
		jMfgDateTimeTextField.setVisible(false);
		jProductLanguageCodeTextField.setVisible(false);
	}

	/**
	 * Absolute layout: the board and product panels use a null layout with fixed bounds, so moving
	 * a field means editing its Rectangle. The two panels sit side by side in a two-column grid
	 * below a toolbar that holds the update button.
	 */
	void jbInit() throws Exception {
		// These three assignments replace the empty TitledBorder instances created at field
		// initialisation.
		titledBorder4 = new TitledBorder(L.t("fru.Product_Info"));
		titledBorder3 = new TitledBorder(L.t("fru.Board_Info"));
		titledBorder2 = new TitledBorder(L.t("fru.FRU_Information"));
		Font num_font = new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.PLAIN, 11);

		this.setBorder(titledBorder2);
		this.setDebugGraphicsOptions(0);
		this.setMinimumSize(new Dimension(105, 300));
		this.setPreferredSize(new Dimension(464, 300));
		this.setLayout(borderLayout1);
		jBoardPanel.setLayout(null);
		jLabel1.setToolTipText("");
		jLabel1.setText("Language Code");
		jLabel1.setBounds(new Rectangle(25, 26, 119, 17));
		jLabel2.setHorizontalTextPosition(SwingConstants.TRAILING);
		jLabel2.setText("Mfg. Date/Time");
		jLabel2.setBounds(new Rectangle(297, 28, 123, 17));
		jBoardManufacturerLabel.setToolTipText("");
		jBoardManufacturerLabel.setText(L.t("fru.Manufacturer"));
		jBoardManufacturerLabel.setBounds(new Rectangle(17, 30, 125, 17));
		jBoardProductNameLabel.setText(L.t("fru.Name"));
		jBoardProductNameLabel.setBounds(new Rectangle(18, 63, 124, 17));
		jBoardSerialNumberLabel.setToolTipText("");
		jBoardSerialNumberLabel.setText(L.t("fru.Serial_Number"));
		jBoardSerialNumberLabel.setBounds(new Rectangle(18, 94, 123, 17));
		jPartNumberLabel.setToolTipText("");
		jPartNumberLabel.setText(L.t("fru.Part_Number"));
		jPartNumberLabel.setBounds(new Rectangle(17, 126, 123, 17));
		jLanguageCodeTextField.setEditable(false);
		jLanguageCodeTextField.setText("");
		jLanguageCodeTextField.setBounds(new Rectangle(146, 23, 94, 22));
		jMfgDateTimeTextField.setEditable(false);
		jMfgDateTimeTextField.setText("");
		jMfgDateTimeTextField.setBounds(new Rectangle(421, 23, 95, 22));
		jBoardManufacturerTextField.setText("");
		jBoardManufacturerTextField.setBounds(new Rectangle(124, 26, 135, 22));
		jBoardProductNameTextField.setText("");
		jBoardProductNameTextField.setBounds(new Rectangle(124, 61, 135, 22));
		jBoardSerialNumberTextField.setText("");
		jBoardSerialNumberTextField.setBounds(new Rectangle(124, 92, 135, 22));
		jBoardPartNumberTextField.setSelectionStart(0);
		jBoardPartNumberTextField.setText("");
		jBoardPartNumberTextField.setBounds(new Rectangle(124, 124, 135, 22));
		jProductPanel.setLayout(null);
		jProductNameLabel.setBounds(new Rectangle(16, 61, 117, 17));
		jProductNameLabel.setText(L.t("fru.Name"));
		jProductVersionTextField.setText("");
		jProductVersionTextField.setBounds(new Rectangle(129, 126, 135, 22));
		jProductVersionLabel.setBounds(new Rectangle(14, 126, 126, 17));
		jProductVersionLabel.setText(L.t("fru.Version"));
		jProductVersionLabel.setToolTipText("");
		jLabel10.setBounds(new Rectangle(15, 26, 120, 17));
		jLabel10.setText(L.t("fru.Language_Code"));
		jLabel10.setToolTipText("");
		jManufacturerLabel.setBounds(new Rectangle(16, 29, 146, 17));
		jManufacturerLabel.setText(L.t("fru.Manufacturer"));
		jProductLanguageCodeTextField.setEditable(false);
		jProductLanguageCodeTextField.setText("");
		jProductLanguageCodeTextField.setBounds(new Rectangle(136, 23, 94, 22));
		jProductManufacturerTextField.setText("");
		jProductManufacturerTextField.setBounds(new Rectangle(129, 26, 135, 22));
		jProductPartModelNumberTextField.setText("");
		jProductPartModelNumberTextField.setBounds(new Rectangle(129, 94, 135,
				22));
		jProductNameTextField.setText("");
		jProductNameTextField.setBounds(new Rectangle(129, 60, 135, 22));
		jProductPartModelNumberLabel.setBounds(new Rectangle(16, 94, 128, 17));
		jProductPartModelNumberLabel.setPreferredSize(new Dimension(130, 17));
		jProductPartModelNumberLabel.setText(L.t("fru.Part_Model_Number"));
		jProductSerialNumberTextField.setBounds(new Rectangle(129, 159, 135,
				22));
		jProductSerialNumberLabel.setToolTipText("");
		jProductSerialNumberLabel.setText(L.t("fru.Serial_Number"));
		jProductSerialNumberLabel.setBounds(new Rectangle(16, 159, 122, 17));
		jProductAssetTagLabel.setToolTipText("");
		jProductAssetTagLabel.setText(L.t("fru.Asset_Tag"));
		jProductAssetTagLabel.setBounds(new Rectangle(16, 191, 122, 17));
		jProductAssetTagTextField.setBounds(new Rectangle(129, 190, 135, 22));
		// The button's listener adapter calls back into jUpdateFRUButton_actionPerformed on this
		// panel.
		jUpdateFRUButton.setText(L.t("fru.Update_FRU"));
		jUpdateFRUButton
				.addActionListener(new FRUPanel_jUpdateFRUButton_actionAdapter(
						this));
		jToolBarPanel.setLayout(borderLayout2);
		// The grid has zero rows and two columns, so the board panel fills the left cell and the
		// product panel the right cell in the order they are added.
		jPanel1.setLayout(gridLayout1);
		gridLayout1.setColumns(2);
		jBoardPanel.setBorder(titledBorder3);
		jProductPanel.setBorder(titledBorder4);
		jPanel2.setBounds(new Rectangle(30, 48, 10, 10));
		jProductPanel.add(jLabel10, null);
		jProductPanel.add(jProductLanguageCodeTextField, null);
		jProductPanel.add(jManufacturerLabel, null);
		jProductPanel.add(jProductNameLabel, null);
		jProductPanel.add(jProductManufacturerTextField, null);
		jProductPanel.add(jProductNameTextField, null);
		jProductPanel.add(jProductPartModelNumberTextField, null);
		jProductPanel.add(jProductPartModelNumberLabel, null);
		jProductPanel.add(jProductVersionTextField, null);
		jProductPanel.add(jProductVersionLabel, null);
		jProductPanel.add(jProductSerialNumberTextField, null);
		jProductPanel.add(jProductSerialNumberLabel, null);
		jProductPanel.add(jProductAssetTagLabel, null);
		jProductPanel.add(jProductAssetTagTextField, null);
		jPanel1.add(jBoardPanel);
		jBoardPanel.add(jLabel1, null);
		jBoardPanel.add(jMfgDateTimeTextField, null);
		jBoardPanel.add(jLabel2, null);
		jBoardPanel.add(jLanguageCodeTextField, null);
		jBoardPanel.add(jPanel2);
		jBoardPanel.add(jBoardManufacturerLabel, null);
		jBoardPanel.add(jBoardProductNameLabel, null);
		jBoardPanel.add(jBoardSerialNumberLabel, null);
		jBoardPanel.add(jPartNumberLabel, null);
		jBoardPanel.add(jBoardManufacturerTextField, null);
		jBoardPanel.add(jBoardSerialNumberTextField, null);
		jBoardPanel.add(jBoardPartNumberTextField, null);
		jBoardPanel.add(jBoardProductNameTextField, null);
		jPanel1.add(jProductPanel);
		this.add(jToolBarPanel, BorderLayout.NORTH);
		this.add(jPanel1, BorderLayout.CENTER);
		jToolBarPanel.add(jUpdateFRUButton, java.awt.BorderLayout.WEST);
	}

	/**
	 * Asks for the inventory area size and returns it in bytes, or -1 if the send fails or the
	 * reply's completion code is not zero. The reply values are read as size low byte, size high
	 * byte, then a unit flag.
	 */
	private int getFRUInventoryAreaInfo() {
		byte[] AuthType = { 2 };
		byte[] rawdata = new byte[256];
		// A single zero byte is the whole request body.
		byte[] reqdata = { 0 };
		int[] length = new int[1];
		java.util.Vector Para = new java.util.Vector<Object>(1);
		int size = -1;

		synchronized (Session) {
			Session.lockout();

			Para.removeAllElements();
			Para.addElement(AuthType);
			Para.addElement(Session.SessionSeq);
			Para.addElement(Session.SessionID);
			Para.addElement(reqdata);

			String SIP = Session.SIP;

			Message.setText(L.t("fru.Getting_FRU_Inventory_Device"));
			rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 16,
					(byte) 65, Para, Session, rawdata, length);
			// Port 623 is hard-coded. SendPacket returning true means a reply was received into
			// udpSocket.recvBuf, and only then is the session sequence advanced and the reply
			// parsed.
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
						udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0x00) {
					byte[] sizeLsb = (byte[]) rmcpPacket.retValue.get(0);
					byte[] sizeMsb = (byte[]) rmcpPacket.retValue.get(1);
					byte[] unitFlag = (byte[]) rmcpPacket.retValue.get(2);

					// Both bytes are masked to stay unsigned before combining. For example, low
					// byte 0x20 and high byte 0x01 give 0x0120 = 288. A unit flag of 1 doubles
					// that to 576.
					size = sizeMsb[0] & 0xff;
					size <<= 8;
					size += sizeLsb[0] & 0xff;
					if (unitFlag[0] == 1) {
						size *= 2; // size in word.
					}
				} else {
					Message.setText(L.t("fru.Getting_FRU_Inventory_Device_failed"));
				}
			} else {
				Message.setText(L.t("fru.Getting_FRU_Inventory_Device_failed"));
			}
			Session.releaselock();
		}

		return size;
	}

	/**
	 * Reads the window starting at the given 16-bit offset and returns the data bytes from the
	 * reply, or null on a send failure or a non-zero completion code. The returned array may be
	 * shorter than requested, which refreshFRU_OSA allows for.
	 */
	private byte[] readFRUData(byte offsetLow, byte offsetHigh) {
		byte[] AuthType = { 2 };
		byte[] rawdata = new byte[256];
		// The last byte, 22, matches the stride refreshFRU_OSA uses between offsets, so successive
		// calls cover adjacent windows. Bytes 1 and 2 are filled in below.
		byte[] reqdata = { 0, 0, 0, 22 };
		int[] length = new int[1];
		java.util.Vector Para = new java.util.Vector<Object>(1);
		byte[] result = null;

		reqdata[1] = offsetLow;
		reqdata[2] = offsetHigh;

		synchronized (Session) {
			Session.lockout();
			Para.removeAllElements();
			Para.addElement(AuthType);
			Para.addElement(Session.SessionSeq);
			Para.addElement(Session.SessionID);
			Para.addElement(reqdata);

			String SIP = Session.SIP;

			// unsigned int
			int offset = (int) offsetHigh;
			int lowByte = offsetLow & 0xff;
			// offsetHigh is sign-extended when cast to int, so the mask after the shift is what
			// keeps the value unsigned. For example, high byte (byte)0x80 becomes -128, shifts to
			// -32768, and masks to 0x8000. Adding low byte 0x10 gives 32784 for the status text.
			offset = (offset << 8) & 0xff00;
			offset += lowByte;
			Message.setText(L.t("fru.Reading_FRU_data_Offset") + offset);
			rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 17, (byte) 65,
					Para, Session, rawdata, length);
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
						udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0x00) {
					// retValue element 0 is a count field and element 1 holds the data bytes; only
					// the data bytes are returned.
					byte[] count = (byte[]) rmcpPacket.retValue.get(0);
					byte[] data = (byte[]) rmcpPacket.retValue.get(1);
					result = data;
				} else {
					Logger.writeLog("Reading FRU data failed , complete code ="
							+ rmcpPacket.compeletecode);
					Message.setText(L.t("fru.Reading_FRU_data_failed"));
				}
			} else {
				Message.setText(L.t("fru.Reading_FRU_data_failed"));
			}
			Session.releaselock();
		}
		return (result);
	}

	/**
	 * Writes data at the given 16-bit offset and returns the reply's completion code, where 0
	 * means success.
	 */
	private int writeFRUData(byte offsetLow, byte offsetHigh, byte[] data) {
		byte[] AuthType = { 2 };
		byte[] rawdata = new byte[256];
		// Request layout: a zero byte, offset low, offset high, then the payload. Three header
		// bytes plus an 8-byte chunk from writeFRU make an 11-byte body.
		byte[] reqdata = new byte[3 + data.length];
		int[] length = new int[1];
		java.util.Vector Para = new java.util.Vector<Object>(1);
		byte[] result = null;
		int compeletecode = 0;

		reqdata[0] = (byte) 0;
		reqdata[1] = offsetLow;
		reqdata[2] = offsetHigh;
		System.arraycopy(data, 0, reqdata, 3, data.length);

		synchronized (Session) {
			Session.lockout();
			Para.removeAllElements();
			Para.addElement(AuthType);
			Para.addElement(Session.SessionSeq);
			Para.addElement(Session.SessionID);
			Para.addElement(reqdata);

			String SIP = Session.SIP;

			// unsigned int
			int offset = (int) offsetHigh;
			int lowByte = offsetLow & 0xff;
			offset = (offset << 8) & 0xff00;
			offset += lowByte;
			Message.setText(L.t("fru.Writing_FRU_data_Offset") + offset);
			rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 18, (byte) 65,
					Para, Session, rawdata, length);
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
						udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode != 0) {
					Logger.writeLog("Writing FRU data failed , complete code ="
							+ rmcpPacket.compeletecode);
					Message.setText(L.t("fru.Writing_FRU_data_failed"));
				}

			} else {
				Message.setText(L.t("fru.Writing_FRU_data_failed"));
			}
			// This is read even when SendPacket failed, so in that case the returned code is
			// whatever rmcpPacket kept from its previous reply.
			compeletecode = rmcpPacket.compeletecode;
			Session.releaselock();
		}
		return (compeletecode);
	}

	/**
	 * Sends one byte, 1 to lock or 0 to unlock, and returns the completion code. As in
	 * writeFRUData, a failed send returns the code left over from the previous reply.
	 */
	private int enableLockFRU(boolean isLock) {
		byte[] AuthType = { 2 };
		byte[] rawdata = new byte[256];
		byte[] reqdata = new byte[1];
		int[] length = new int[1];
		java.util.Vector Para = new java.util.Vector<Object>(1);
		byte[] result = null;
		int compeletecode = 0;

		reqdata[0] = isLock ? (byte) 0x01 : (byte) 0x00;

		synchronized (Session) {
			Session.lockout();
			Para.removeAllElements();
			Para.addElement(AuthType);
			Para.addElement(Session.SessionSeq);
			Para.addElement(Session.SessionID);
			Para.addElement(reqdata);

			String SIP = Session.SIP;

			rmcpPacket.RMCPSetup((byte) 7, (byte) -64, (byte) 6,
					(byte) 65, Para, Session, rawdata, length);
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1,
						udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode != 0) {
					Logger.writeLog(((isLock) ? "Lock" : "UnLock")
							+ " FRU failed , complete code ="
							+ rmcpPacket.compeletecode);
					// The visible message includes the numeric completion code, so the user can
					// tell which code the controller rejected.
					Message.setText(((isLock) ? L.t("fru.Lock") : L.t("fru.UnLock"))
							+ " "  + L.t("fru.FRU_failed")
							+ " , complete code =" + rmcpPacket.compeletecode);
				}

			} else {
				Message.setText(((isLock) ? L.t("fru.Lock") : L.t("fru.UnLock"))
						+ " " + L.t("fru.FRU_failed"));
			}
			compeletecode = rmcpPacket.compeletecode;
			Session.releaselock();
		}
		return (compeletecode);
	}

	/**
	 * Dumps raw bytes to a file relative to the working directory. Open and write errors are
	 * ignored, and the finally block closes the stream when the write threw before the explicit
	 * close.
	 */
	public void writeBinaryFile(String filename, byte[] raw) {
		DataOutputStream dos = null;
		try {
			File file = new File(filename);
			dos = new DataOutputStream(
					new FileOutputStream(file));
			dos.write(raw);
			dos.close();
		} catch (FileNotFoundException ex) {
		} catch (IOException ex) {
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException ex) {
				}
			}
		}
	}

	/**
	 * Decodes a raw inventory image into fru and into the text fields. Bytes 0 to 5 are the common
	 * header; each area pointer counts in 8-byte units, and 0 means the area is absent.
	 */
	private void parseFRUData(byte[] data) {
		// In debug mode the raw image is saved as fru_original.bin, the counterpart of
		// fru_updated.bin written in updateFRU.
		if (EvriVex_2.getInstance().DEBUG) {
			writeBinaryFile("fru_original.bin", data);
		}

		// Fields are cleared first, so a header or area that fails a check leaves them blank
		// rather than showing values from an earlier read.
		setFRUnknow();

		// Rejects data shorter than the six header bytes and any header whose first byte is not 1.
		if (data.length < 6 || data[0] != 0x01) {
			return;
		}

		byte commonHeaderVersion = data[0];
		byte internalUseAreaStringOffset = data[1];
		byte chassisInfoAreaStringOffset = data[2];
		byte boardInfoAreaStringOffset = data[3];
		byte productInfoAreaStringOffset = data[4];
		byte multiRecordAreaStringOffset = data[5];

		fru.common.formatVersion = data[0];
		fru.common.internalUserArea = data[1];
		fru.common.chassisInfoArea = data[2];
		fru.common.boardInfoArea = data[3];
		fru.common.productInfoArea = data[4];
		fru.common.multiRecordArea = data[5];

		// The header pointers are signed bytes; a value of 0x80 or more becomes negative, which
		// the index < 0 checks in the area parsers reject.
		if (boardInfoAreaStringOffset != 0) {
			parseFRUBoardInfo(boardInfoAreaStringOffset, data);
		}
		if (productInfoAreaStringOffset != 0) {
			parseFRUProductInfo(productInfoAreaStringOffset, data);
		}
	}

	/**
	 * Checks that a type/length byte exists at lengthIndex and that the field it describes fits in
	 * data. Only the low six bits give the length. For example, a byte of 0xC5 means 5 bytes, so
	 * with lengthIndex 14 the data needs at least 20 bytes.
	 */
	private static boolean fieldFits(byte[] data, int lengthIndex) {
		return lengthIndex >= 0 && lengthIndex < data.length
				&& lengthIndex + 1 + (data[lengthIndex] & 0x3F) <= data.length;
	}

	/**
	 * Board area layout from index: format version, area length, language code, three
	 * manufacturing date/time bytes, then four type/length-prefixed strings for manufacturer,
	 * product name, serial number and part number. Text fields and logs are updated only once all
	 * four strings fit.
	 */
	private void parseFRUBoardInfo(int offset, byte[] data) {
		int index = offset * 8;
		// Checking the first string's length byte at index + 6 also proves that the six fixed
		// bytes before it are in range.
		if (index < 0 || !fieldFits(data, index + 6)) {
			return;
		}
		byte languageCode = data[index + 2];
		// The three date/time bytes are joined as signed decimals with no separator. For example,
		// bytes 1, 2 and 3 give "123".
		String mfgDataTime = "" + data[index + 3] + "" + data[index + 4] + ""
				+ data[index + 5];

		fru.board.formatVesion = data[index];
		fru.board.length = data[index + 1];
		fru.board.languageCode = data[index + 2];
		fru.board.mfgDateTime[0] = data[index + 3];
		fru.board.mfgDateTime[1] = data[index + 4];
		fru.board.mfgDateTime[2] = data[index + 5];

		// The field's bytes start one past its type/length byte. With board pointer 1 the area
		// starts at index 8, so the manufacturer's length byte is at 14 and its text at 15.
		byte[] tempBytes = new byte[data[index + 6] & 0x3F];
		System.arraycopy(data, index + 7, tempBytes, 0, tempBytes.length);
		String manufacturerName = new String(tempBytes);
		fru.board.boardManufacturer = tempBytes;

		// The next length byte sits right after this field: 6 + length + 1 past index. With index
		// 8 and a 5-byte name, the next one is at 20.
		int accIndex = index + 6 + tempBytes.length;
		accIndex += 1;

		// Each early return leaves fru.board partly updated while every text field stays blank
		// from setFRUnknow.
		if (!fieldFits(data, accIndex)) {
			return;
		}
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		String productName = new String(tempBytes);
		fru.board.boardProductName = tempBytes;

		accIndex += tempBytes.length;
		accIndex++;

		if (!fieldFits(data, accIndex)) {
			return;
		}
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		String boardSerialNumber = new String(tempBytes);
		fru.board.boardSerialNumber = tempBytes;

		accIndex += tempBytes.length;
		accIndex++;

		if (!fieldFits(data, accIndex)) {
			return;
		}
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		String boardPartNumber = new String(tempBytes);
		fru.board.boardPartNumber = tempBytes;

		Logger.writeLog("languageCode = " + languageCode);
		Logger.writeLog("mfgDataTime = " + mfgDataTime);
		Logger.writeLog("manufacturerName = " + manufacturerName);
		Logger.writeLog("productName = " + productName);
		Logger.writeLog("boardSerialNumber = " + boardSerialNumber);
		Logger.writeLog("boardPartNumber = " + boardPartNumber);
		jLanguageCodeTextField.setText("" + languageCode);
		jMfgDateTimeTextField.setText(mfgDataTime);
		jBoardManufacturerTextField.setText(manufacturerName);
		jBoardProductNameTextField.setText(productName);
		jBoardSerialNumberTextField.setText(boardSerialNumber);
		jBoardPartNumberTextField.setText(boardPartNumber);
	}

	/**
	 * Product area layout from index: format version, area length, language code, then
	 * type/length-prefixed strings for manufacturer, name, part/model number, version and serial
	 * number. The asset tag after them is not decoded on this path.
	 */
	private void parseFRUProductInfo(int offset, byte[] data) {
		int index = offset * 8;
		// The first string's length byte is at index + 3; if it fits, the three fixed bytes before
		// it are in range too.
		if (index < 0 || !fieldFits(data, index + 3)) {
			return;
		}
		byte languageCode = data[index + 2];

		fru.product.formatVesion = data[index];
		fru.product.length = data[index + 1];
		fru.product.languageCode = data[index + 2];

		byte[] tempBytes = new byte[data[index + 3] & 0x3F];
		System.arraycopy(data, index + 4, tempBytes, 0, tempBytes.length);
		String productManufacturerName = new String(tempBytes);
		fru.product.productManufacturerName = tempBytes;

		// The next length byte is at index + 3 + length + 1, the same stepping as in the board
		// parser.
		int accIndex = index + 3 + tempBytes.length;
		accIndex += 1;

		if (!fieldFits(data, accIndex)) {
			return;
		}
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		String productName = new String(tempBytes);
		fru.product.productName = tempBytes;
		accIndex += tempBytes.length;
		accIndex++;

		if (!fieldFits(data, accIndex)) {
			return;
		}
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		String productPartModelNumber = new String(tempBytes);
		fru.product.productPartModelNumber = tempBytes;
		accIndex += tempBytes.length;
		accIndex++;

		if (!fieldFits(data, accIndex)) {
			return;
		}
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		String productVersion = new String(tempBytes);
		fru.product.productVersion = tempBytes;

		accIndex += tempBytes.length;
		accIndex++;

		if (!fieldFits(data, accIndex)) {
			return;
		}
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		String productSerialNumber = new String(tempBytes);
		fru.product.productSerialNumber = tempBytes;

		Logger.writeLog("languageCode = " + languageCode);
		Logger.writeLog("productManufacturerName = " + productManufacturerName);
		Logger.writeLog("productName = " + productName);
		Logger.writeLog("productPartModelNumber = " + productPartModelNumber);
		Logger.writeLog("productVersion = " + productVersion);
		Logger.writeLog("productSerialNumber = " + productSerialNumber);

		// The asset tag field is neither filled here nor cleared by setFRUnknow, so on this path
		// it keeps its previous text.
		jProductLanguageCodeTextField.setText("" + languageCode);
		jProductManufacturerTextField.setText(productManufacturerName);
		jProductNameTextField.setText(productName);
		jProductPartModelNumberTextField.setText(productPartModelNumber);
		jProductVersionTextField.setText(productVersion);
		jProductSerialNumberTextField.setText(productSerialNumber);
	}

	/**
	 * Blanks the twelve text fields that the packet-path parsers fill. It does not touch fru, so
	 * byte arrays from an earlier read stay in the model.
	 */
	private void setFRUnknow() {
		jLanguageCodeTextField.setText("");
		jMfgDateTimeTextField.setText("");
		jBoardManufacturerTextField.setText("");
		jBoardProductNameTextField.setText("");
		jBoardSerialNumberTextField.setText("");
		jBoardPartNumberTextField.setText("");

		jProductLanguageCodeTextField.setText("");
		jProductManufacturerTextField.setText("");
		jProductNameTextField.setText("");
		jProductPartModelNumberTextField.setText("");
		jProductVersionTextField.setText("");
		jProductSerialNumberTextField.setText("");
	}

	void jRefreshButton_actionPerformed(ActionEvent e) {
		refreshFRU();
	}

	/**
	 * Runs refreshFRU on a new thread so the caller does not block on network round trips, which
	 * serialise on the Session monitor.
	 */
	public void refreshFRUWithThread() {
		Thread th = new Thread() {
			public void run() {
				refreshFRU();
			}
		};
		th.start();
	}

	/**
	 * Holds the session monitor for the whole refresh. The helpers re-enter the same monitor,
	 * which Java allows for the owning thread.
	 */
	public void refreshFRU() {
		synchronized (Session) {
			Session.lockout();

			if (Session.isOSA)
				refreshFRU_OSA();
			else
				refreshFRUByIPMILib();

			Session.releaselock();
		}
	}

	/**
	 * Packet-path read: get the size, fetch it in 22-byte windows, then parse. On an early return
	 * the update button stays disabled, because re-enabling happens only at the end.
	 */
	public void refreshFRU_OSA() {
		jUpdateFRUButton.setEnabled(false);
		// Get inventory size
		byte[] data = null;
		int size = getFRUInventoryAreaInfo();
		if (size <= 0) {
			return;
		}
		data = new byte[size];
		byte[] dataSegment = null;
		byte count = 0;
		// Each offset is split into low and high bytes. For example, i = 308 gives low 0x34 and
		// high 0x01. The loop ends once i reaches size, so a size of 50 reads at 0, 22 and 44.
		for (int i = 0; i < size; i += 22) {
			byte ls = (byte) (i & 0xff);
			byte ms = (byte) ((i & 0xff00) >> 8);
			dataSegment = readFRUData(ls, ms);
			if (dataSegment != null) {
				// Copying is capped at the remaining length, so the last window copies only size -
				// i bytes (6 when size is 50 at i = 44). A null window leaves its part of data as
				// zeros.
				System.arraycopy(dataSegment, 0, data, i,
						Math.min(dataSegment.length, size - i));
			}
		}

		// The success message is set even when some windows failed, and parsing goes ahead on
		// whatever data was gathered.
		Message.setText(L.t("fru.Read_FRU_Data_succeeded"));
		this.parseFRUData(data);
		jUpdateFRUButton.setEnabled(true);
	}

	/**
	 * Checks lockdown mode, then asks for confirmation, and only after both runs the write on a
	 * background thread, so the dialogs block the event thread but the network work does not.
	 */
	public void jUpdateFRUButton_actionPerformed(ActionEvent e) {
		if(isSystemLockdown())
			return;
		int ret = JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("fru.Are_you_sure_to_update_FRU_data"),
				L.t("fru.Request_Confirmation"), JOptionPane.YES_NO_OPTION);
		if (ret != JOptionPane.YES_OPTION)
			return;

		// The button is disabled for the whole write and re-enabled after the monitor is released,
		// whichever path ran.
		Thread th = new Thread() {
			public void run() {
				jUpdateFRUButton.setEnabled(false);

				synchronized (Session) {

					Session.lockout();

					if (Session.isOSA)
						updateFRU();
					else
						updateFRUByIPMILib();

					Session.releaselock();
				}

				jUpdateFRUButton.setEnabled(true);
			}
		};
		th.start();
	}

	/**
	 * Copies the nine edited text fields into fru as bytes in the platform default charset.
	 * Header, language and date bytes keep the values from the last parse. It then serialises with
	 * toRaw, writes, and re-reads so the display shows what the controller now holds.
	 */
	public void updateFRU() {
		fru.board.boardManufacturer = jBoardManufacturerTextField.getText()
				.getBytes();
		fru.board.boardProductName = jBoardProductNameTextField.getText()
				.getBytes();
		fru.board.boardSerialNumber = jBoardSerialNumberTextField.getText()
				.getBytes();
		fru.board.boardPartNumber = jBoardPartNumberTextField.getText()
				.getBytes();
		fru.product.productManufacturerName = jProductManufacturerTextField
				.getText().getBytes();
		fru.product.productName = jProductNameTextField.getText().getBytes();
		fru.product.productPartModelNumber = jProductPartModelNumberTextField
				.getText().getBytes();
		fru.product.productVersion = jProductVersionTextField.getText()
				.getBytes();
		fru.product.productSerialNumber = jProductSerialNumberTextField
				.getText().getBytes();
		byte[] fruRaw = fru.toRaw();
		if (EvriVex_2.getInstance().DEBUG) {
			writeBinaryFile("fru_updated.bin", fruRaw);
		}
		writeFRU(fruRaw);
		// refreshFRU re-enters the session monitor that the calling thread already holds.
		refreshFRU();
	}

	/**
	 * write the fru data to BMC. need unlock FRU and lock FRU for do so with
	 * the fru raw data.
	 * 
	 * @param data
	 *            the fru raw data should send to BMC. !! note that the data
	 *            must be alignment to 8byte
	 */
	public void writeFRU(byte[] data) {
		// The data must be unlocked before writing. If unlocking fails, nothing is written.
		int result = enableLockFRU(false);
		if (result != 0) {
			Message.setText(L.t("fru.Could_not_unlock_FRU_data"));
			return;
		}
		byte[] buffer = new byte[8];
		// Writes in 8-byte steps, so 24 bytes take three requests at offsets 0, 8 and 16. A length
		// that is not a multiple of 8 makes the last arraycopy throw IndexOutOfBoundsException.
		for (int i = 0; i < data.length; i += 8) {
			byte ls = (byte) (i & 0xff);
			byte ms = (byte) ((i & 0xff00) >> 8);
			System.arraycopy(data, i, buffer, 0, 8);
			int completeCode = writeFRUData(ls, ms, buffer);
			if (completeCode != 0) {
				// After a failed chunk it tries to relock and ignores the result, so the error
				// shown is always the write failure.
				enableLockFRU(true);
				Message.setText(L.t("fru.Failed_to_Write_FRU_data"));
				return;
			}
		}
		result = enableLockFRU(true);
		if (result != 0) {
			Message.setText(L.t("fru.Could_not_lock_FRU_data"));
			return;
		}
	}

	/**
	 * Lets the owner enable or disable the update button directly, independent of the refresh and
	 * update paths.
	 */
	public void setEnableUpdate(boolean isEnable) {
		jUpdateFRUButton.setEnabled(isEnable);
	}

	/**
	 * use the ipmilib to get & update FRU data.
	 */
	FRUInfo fruInfo = null;

	/**
	 * Library-path read: build a config from Session, start a session, fetch the inventory into
	 * fruInfo, and fill all ten text fields, including the asset tag. fruInfo is kept because
	 * updateFRUByIPMILib edits it and sends it back.
	 */
	public void refreshFRUByIPMILib() {
		Message.setText(L.t("fru.Reading_FRU_Data"));
		IPMIInterfaceConfig config = this.getIPMIConfig();
		ISessionController sessionController = IPMIVersion
				.getSessionController(config);
		// The command is created without an interface, and one is attached after startup succeeds.
		IPMIFRUCommand ipmiFRUCommand = new IPMIFRUCommand(null);

		if (sessionController == null) {
			Message.setText(L.t("fru.Reading_FRU_Data_failed"));
			return;
		}
		// When no controller is returned or startup fails, it returns without closing anything.
		// Only failures after startup call closeSession.
		IPMIInterface rmcp = sessionController.startup(config);
		if (rmcp == null) {
			Message.setText(L.t("fru.Reading_FRU_Data_failed"));
			return;
		}

		ipmiFRUCommand.setIPMIInterface(rmcp);
		fruInfo = ipmiFRUCommand.getFRUData();
		if (fruInfo == null) {
			Message.setText(L.t("fru.Reading_FRU_Data_failed"));
			sessionController.closeSession();
			return;
		}

		// new String uses the platform default charset, the same one getBytes uses when writing
		// back.
		jBoardManufacturerTextField.setText(new String(
				fruInfo.fru.board.boardManufacturer));
		jBoardProductNameTextField.setText(new String(
				fruInfo.fru.board.boardProductName));
		jBoardSerialNumberTextField.setText(new String(
				fruInfo.fru.board.boardSerialNumber));
		jBoardPartNumberTextField.setText(new String(
				fruInfo.fru.board.boardPartNumber));
		jProductManufacturerTextField.setText(new String(
				fruInfo.fru.product.productManufacturerName));
		jProductNameTextField.setText(new String(
				fruInfo.fru.product.productName));
		jProductPartModelNumberTextField.setText(new String(
				fruInfo.fru.product.productPartModelNumber));
		jProductVersionTextField.setText(new String(
				fruInfo.fru.product.productVersion));
		jProductSerialNumberTextField.setText(new String(
				fruInfo.fru.product.productSerialNumber));
		jProductAssetTagTextField.setText(new String(
				fruInfo.fru.product.assetTag));

		jUpdateFRUButton.setEnabled(true);

		Message.setText(L.t("fru.Reading_FRU_Data_done"));
		sessionController.closeSession();
	}

	/**
	 * Library-path write: needs a session and the fruInfo from a previous read, copies the ten
	 * text fields into it, then unlocks, writes and relocks. Success depends only on the writeFRU
	 * result.
	 */
	public void updateFRUByIPMILib() {
		Message.setText(L.t("fru.Writing_FRU_Data"));
		IPMIInterfaceConfig config = this.getIPMIConfig();
		ISessionController sessionController = IPMIVersion
				.getSessionController(config);
		IPMIFRUCommand ipmiFRUCommand = new IPMIFRUCommand(null);

		if (sessionController == null) {
			Message.setText(L.t("fru.Writing_FRU_Data_failed"));
			return;
		}
		IPMIInterface rmcp = sessionController.startup(config);
		if (rmcp == null) {
			Message.setText(L.t("fru.Writing_FRU_Data_failed"));
			return;
		}

		ipmiFRUCommand.setIPMIInterface(rmcp);

		// nothing to write back if the FRU data was never read
		if (fruInfo == null) {
			Message.setText(L.t("fru.Writing_FRU_Data_failed"));
			sessionController.closeSession();
			return;
		}

		// Only the ten text-backed fields are replaced. Every other value in fruInfo.fru stays as
		// it was read, so the written image keeps them.
		fruInfo.fru.board.boardManufacturer = jBoardManufacturerTextField
				.getText().getBytes();
		fruInfo.fru.board.boardProductName = jBoardProductNameTextField
				.getText().getBytes();
		fruInfo.fru.board.boardSerialNumber = jBoardSerialNumberTextField
				.getText().getBytes();
		fruInfo.fru.board.boardPartNumber = jBoardPartNumberTextField.getText()
				.getBytes();
		fruInfo.fru.product.productManufacturerName = jProductManufacturerTextField
				.getText().getBytes();
		fruInfo.fru.product.productName = jProductNameTextField.getText()
				.getBytes();
		fruInfo.fru.product.productPartModelNumber = jProductPartModelNumberTextField
				.getText().getBytes();
		fruInfo.fru.product.productVersion = jProductVersionTextField.getText()
				.getBytes();
		fruInfo.fru.product.productSerialNumber = jProductSerialNumberTextField
				.getText().getBytes();
		fruInfo.fru.product.assetTag = jProductAssetTagTextField.getText().getBytes();
		// Unlock and lock results are not checked, and lockFRU runs whether or not the write
		// succeeded.
		ipmiFRUCommand.unlockFRU();
		boolean result = ipmiFRUCommand.writeFRU(fruInfo.fru);
		ipmiFRUCommand.lockFRU();
		if (result) {
			Message.setText(L.t("fru.Writing_FRU_Data_done"));
		} else {
			Message.setText(L.t("fru.Writing_FRU_Data_failed"));
		}
		sessionController.closeSession();
	}

	/**
	 * Snapshots the address, user, password, privilege level and RAKP setting from Session under
	 * its lock, so both library paths start from consistent values.
	 */
	private IPMIInterfaceConfig getIPMIConfig() {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		synchronized (Session) {
			Session.lockout();
			config.setIp(Session.SIP);
			config.setUserName(Session.userID);
			config.setPassword(Session.getPasswordStr());
			config.setPrivilege(Session.MaxLevel[0]);
			config.setSmcRAKP(Session.isSMCRAKP);

			Session.releaselock();
		}
		return config;
	}

	/**
	 * Returns true and shows an error dialog when the controller reports lockdown mode. The
	 * command is attached to a new session just for this query, and that session is closed on both
	 * return paths.
	 */
	private boolean isSystemLockdown() {
		//0. build the session config
		IPMIInterfaceConfig ipmiInterfaceConfig = getIPMIConfig();
		
		//1. get the lock status
		SystemLockdownCommand systemLockdownCommand = new SystemLockdownCommand(
				null);
		ISessionController sessionController = SessionControllerFactory
				.createSessionController(ipmiInterfaceConfig,
						systemLockdownCommand);
		// A null controller only sets a message. The lock status is still queried below, and
		// closeSession is skipped because there is no session to close.
		if (sessionController == null) {
			Message.setText("createSessionController failed");
		}
		

		if (null != systemLockdownCommand && systemLockdownCommand.isSystemLocked()) {
			// 2. if locked, info user that system is lockdownmode
			Message.setText(L.t("user.InSystemLockdownMode"));
			JOptionPane.showMessageDialog(this, L.t("user.InSystemLockdownMode"),
					L.t("user.Forbidden"), JOptionPane.ERROR_MESSAGE);
			if (sessionController != null)
				sessionController.closeSession();
			return true;
		}
		if (sessionController != null)
			sessionController.closeSession();
		return false;
	}
}
