package EvriVex;

// Keeps a copy of the network settings as read from the BMC, so a save writes only what changed.
public class NetworkSettingProfile {
    private NetworkSettingProperties backup = new NetworkSettingProperties();

    public NetworkSettingProfile() {
    }

    public void update(NetworkSettingProperties properties) {
        backup = new NetworkSettingProperties(properties);
    }

    public NetworkSettingProperties retrieve() {
        return backup;
    }
}
