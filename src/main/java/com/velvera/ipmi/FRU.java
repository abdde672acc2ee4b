package com.velvera.ipmi;

public class FRU {

  public Board board = new Board();
  public Product product = new Product();

  public static class Board {
    public byte[] boardManufacturer;
    public byte[] boardProductName;
    public byte[] boardSerialNumber;
    public byte[] boardPartNumber;
  }

  public static class Product {
    public byte[] productManufacturerName;
    public byte[] productName;
    public byte[] productPartModelNumber;
    public byte[] productVersion;
    public byte[] productSerialNumber;
    public byte[] assetTag;
  }
}
