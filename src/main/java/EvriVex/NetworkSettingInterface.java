package EvriVex;

// Told by NetworkSettingPropertiesController how reading or writing the network settings goes.
// status 0 get done, 1 set done, 2 get running, 3 set running.
public interface NetworkSettingInterface {
    public void updateStatus(int status, boolean param);

    public void updateMessage(String message);
}
