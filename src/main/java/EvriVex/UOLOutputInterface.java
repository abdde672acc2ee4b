package EvriVex;

/**
 * Where a USB-over-LAN handler reports: progress text (two characters or fewer are appended, longer
 * text replaces), the BMC accepting the connection, and the managed system starting to boot from
 * the image.
 */
public interface UOLOutputInterface {
    void outputLog(String log);

    void connectSuccessful();

    void booting();
}
