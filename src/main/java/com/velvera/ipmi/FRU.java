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
		throw new UnsupportedOperationException("not written yet");
	}
}
