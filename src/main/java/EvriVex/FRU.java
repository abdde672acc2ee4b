package EvriVex;

/**
 * FRU inventory of FRU id 0: common header, board area and product area.
 */
public class FRU {
	Common common = new Common();
	Board board = new Board();
	Product product = new Product();

	static class Common {
		byte formatVersion;
		byte internalUserArea;
		byte chassisInfoArea;
		byte boardInfoArea;
		byte productInfoArea;
		byte multiRecordArea;
	}

	static class Board {
		byte formatVesion;
		byte length;
		byte languageCode;
		byte[] mfgDateTime = new byte[3];
		byte[] boardManufacturer;
		byte[] boardProductName;
		byte[] boardSerialNumber;
		byte[] boardPartNumber;
	}

	static class Product {
		byte formatVesion;
		byte length;
		byte languageCode;
		byte[] productManufacturerName;
		byte[] productName;
		byte[] productPartModelNumber;
		byte[] productVersion;
		byte[] productSerialNumber;
		byte[] assetTag;
	}

	/**
	 * The image per the IPMI FRU spec: common header, board area, product area, each with its
	 * checksum; the length is a multiple of 8.
	 */
	public byte[] toRaw() {
		throw new UnsupportedOperationException("not written yet");
	}
}
