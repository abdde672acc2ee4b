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

  /** Tries Administrator, then Operator, then User, and keeps the first level that opens. */
  public static ISessionController createSessionControllerWithAutomaticllyCheckPrivilegeEx(IPMIInterfaceConfig config, IPMICommand command) throws IPMIException {
    for (byte privilege = 4; privilege >= 2; privilege--) {
      config.setPrivilege(privilege);
      ISessionController controller = createSessionController(config, command);
      if (controller != null)
        return controller;
    }
    throw new IPMIException("Unable to open a session to " + config.getIp());
  }
}
