package EvriVex;

public class GlobalDefine extends com.velvera.ipmi.GlobalDefine {

  public static String IPMI_DOMAIN = "IPMI_Domain";
}
