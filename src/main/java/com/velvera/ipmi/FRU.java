package com.velvera.ipmi;

/**
 * FRU inventory of FRU id 0: common header, board area and product area.
 */
public class FRU {
	public Common common = new Common();
	public Board board = new Board();
	public Product product = new Product();

	public static class Common {
		public byte formatVersion;
		public byte internalUserArea;
		public byte chassisInfoArea;
		public byte boardInfoArea;
		public byte productInfoArea;
		public byte multiRecordArea;
	}

	public static class Board {
		public byte formatVesion;
		public byte length;
		public byte languageCode;
		public byte[] mfgDateTime = new byte[3];
		public byte[] boardManufacturer;
		public byte[] boardProductName;
		public byte[] boardSerialNumber;
		public byte[] boardPartNumber;
	}

	public static class Product {
		public byte formatVesion;
		public byte length;
		public byte languageCode;
		public byte[] productManufacturerName;
		public byte[] productName;
		public byte[] productPartModelNumber;
		public byte[] productVersion;
		public byte[] productSerialNumber;
		public byte[] assetTag;
	}

	/**
	 * The image per the IPMI FRU spec: common header, board area, product area, each with its
	 * checksum; the length is a multiple of 8.
	 */
	public byte[] toRaw() {
		byte[] boardArea = area(new byte[] { 1, 0, board.languageCode, board.mfgDateTime[0], board.mfgDateTime[1],
				board.mfgDateTime[2] }, board.boardManufacturer, board.boardProductName, board.boardSerialNumber,
				board.boardPartNumber, new byte[0]);
		byte[] productArea = area(new byte[] { 1, 0, product.languageCode }, product.productManufacturerName,
				product.productName, product.productPartModelNumber, product.productVersion,
				product.productSerialNumber, product.assetTag, new byte[0]);
		byte[] raw = new byte[8 + boardArea.length + productArea.length];
		raw[0] = 1;
		raw[3] = 1;
		raw[4] = (byte) (1 + boardArea.length / 8);
		raw[7] = LanCodec.checksum(raw, 0, 7);
		System.arraycopy(boardArea, 0, raw, 8, boardArea.length);
		System.arraycopy(productArea, 0, raw, 8 + boardArea.length, productArea.length);
		return raw;
	}

	/** An info area: the head bytes, each field as type/length 0xC0|n and its bytes, 0xC1, padding to 8 and the checksum. */
	private static byte[] area(byte[] head, byte[]... fields) {
		int n = head.length + 2;
		for (byte[] f : fields)
			n += 1 + Math.min(f == null ? 0 : f.length, 63);
		byte[] a = new byte[(n + 7) / 8 * 8];
		System.arraycopy(head, 0, a, 0, head.length);
		a[1] = (byte) (a.length / 8);
		int i = head.length;
		for (byte[] f : fields) {
			int len = Math.min(f == null ? 0 : f.length, 63);
			a[i++] = (byte) (0xC0 | len);
			if (len > 0)
				System.arraycopy(f, 0, a, i, len);
			i += len;
		}
		a[i] = (byte) 0xC1;
		a[a.length - 1] = LanCodec.checksum(a, 0, a.length - 1);
		return a;
	}
}
