package com.velvera.ipmi;

public class SessionControllerFactory {

  public static ISessionController createSessionController(IPMIInterfaceConfig config, IPMICommand command) {
    return createSessionControllerWithRetry(config, command, 1);
  }

  public static ISessionController createSessionControllerWithRetry(IPMIInterfaceConfig config, IPMICommand command) {
    return createSessionControllerWithRetry(config, command, 3);
  }

  public static ISessionController createSessionControllerWithRetry(IPMIInterfaceConfig config, IPMICommand command, int tries) {
    for (int i = 0; i < tries; i++) {
      ISessionController controller = IPMIVersion.getSessionController(config);
      IPMIInterface ipmiInterface = controller.startup(config);
      if (ipmiInterface != null) {
        command.setIPMIInterface(ipmiInterface);
        return controller;
      }
    }
    return null;
  }

  public static ISessionController createSessionControllerWithAutomaticllyCheckPrivilegeEx(IPMIInterfaceConfig config, IPMICommand command) throws IPMIException {
    throw new UnsupportedOperationException("not written yet");
  }
}
