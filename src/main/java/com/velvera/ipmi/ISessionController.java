package com.velvera.ipmi;

public interface ISessionController {

  IPMIInterface startup(IPMIInterfaceConfig config);

  boolean closeSession();
}
