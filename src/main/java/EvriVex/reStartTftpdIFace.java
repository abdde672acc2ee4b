package EvriVex;

/**
 * Implemented by the main frame: tftpd calls reStartTftpd when its service stops.
 */
public interface reStartTftpdIFace {
  void reStartTftpd();

  void refreshList();
}
