package EvriVex.trap;

import EvriVex.L;

import com.velvera.ipmi.trap.parser.Ber;
import com.velvera.ipmi.trap.parser.Pet;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;

class TrapTree {

	// the fields of the PET varbind and their sizes in bytes; the OEM data takes the rest
	static final String[] PET_FIELDS = {"GUID", "Sequence", "Local_Timestamp", "UTC_Offset", "Trap_Source_Type",
			"Event_Source_Type", "Event_Severity", "Sensor_Device", "Sensor_Number", "Entity", "Entity_Instance",
			"Event_Data", "Language_Code", "Manufacturer_ID", "System_ID", "OEM_Custom_Fields"};
	static final int[] PET_SIZES = {16, 2, 4, 2, 1, 1, 1, 1, 1, 1, 1, 8, 1, 4, 2, 0};

	public DefaultMutableTreeNode rootNode;

	void decodeTrap(byte[] data, int length) {
		rootNode = new DefaultMutableTreeNode(L.t("trap.tree.SNMPv1_Trap"));
		addNodes(rootNode, Arrays.copyOf(data, length), 0, length);
	}

	/** Adds a node per BER value in buff[from..to); constructed values get their contents below. */
	static void addNodes(DefaultMutableTreeNode parent, byte[] buff, int from, int to) {
		Ber ber = new Ber(buff, from);
		String oid = "";
		try {
			while (ber.pos < to) {
				int tag = ber.next();
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(typeName(tag));
				if ((tag & 0x20) != 0) {
					addNodes(node, buff, ber.start, ber.end());
					ber.pos = ber.end();
				} else if (tag == 0x06) {
					oid = ber.oid();
					node.setUserObject(typeName(tag) + ": " + oid);
				} else if (tag == 0x04 && oid.equals(Pet.PET_OID)) {
					addPetNodes(node, ber.bytes());
				} else {
					node.setUserObject(typeName(tag) + ": " + value(ber));
				}
				parent.add(node);
			}
		} catch (RuntimeException e) {
			parent.add(new DefaultMutableTreeNode(L.t("trap.tree.Malformed")));
		}
	}

	static void addPetNodes(DefaultMutableTreeNode node, byte[] pet) {
		node.setUserObject(L.t("trap.tree.Platform_Event_Trap"));
		int pos = 0;
		for (int i = 0; i < PET_FIELDS.length && pos < pet.length; i++) {
			int end = (PET_SIZES[i] == 0) ? pet.length : Math.min(pos + PET_SIZES[i], pet.length);
			node.add(new DefaultMutableTreeNode(L.t("trap.tree." + PET_FIELDS[i]) + ": "
					+ Ber.hex(Arrays.copyOfRange(pet, pos, end))));
			pos = end;
		}
	}

	static String value(Ber ber) {
		switch (ber.tag) {
		case 0x02: case 0x41: case 0x42: case 0x43: case 0x46:
			return "" + ber.integer();
		case 0x40:
			byte[] ip = ber.bytes();
			return (ip[0] & 0xff) + "." + (ip[1] & 0xff) + "." + (ip[2] & 0xff) + "." + (ip[3] & 0xff);
		case 0x04:
			byte[] b = ber.bytes();
			for (byte c : b) {
				if (c < 0x20 || c > 0x7e) {
					return Ber.hex(b);
				}
			}
			return new String(b, StandardCharsets.US_ASCII);
		default:
			return Ber.hex(ber.bytes());
		}
	}

	static String typeName(int tag) {
		switch (tag) {
		case 0x02: return "INTEGER";
		case 0x04: return "OCTET STRING";
		case 0x05: return "NULL";
		case 0x06: return "OBJECT IDENTIFIER";
		case 0x30: return "SEQUENCE";
		case 0x40: return "IpAddress";
		case 0x41: return "Counter32";
		case 0x42: return "Gauge32";
		case 0x43: return "TimeTicks";
		case 0x46: return "Counter64";
		case 0xA4: return "Trap-PDU";
		case 0xA7: return "SNMPv2-Trap-PDU";
		default: return String.format("[%02x]", tag);
		}
	}
}
