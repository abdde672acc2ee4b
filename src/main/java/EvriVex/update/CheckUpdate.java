package EvriVex.update;

import EvriVex.EvriVex_2;

/**
 * On-line update check: the same job as Help > Check updates, which opens the new-version dialog
 * and checks the update server.
 */
public class CheckUpdate {

  public void startCheck(int mode) {
    EvriVex_2.getInstance().downloadUpdateFileMenuItemActionPerformed(null);
  }
}
