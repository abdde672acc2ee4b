package EvriVex;

// Told by UsersAdvancedSettingsControl how loading or saving the account lockout settings goes.
// state 0 loaded, 1 saved, 2 running, 3 message in msg[0], 4 failed, 5 not supported.
public interface UsersAdvancedSettingsInterface {
    public void updateState(int state, boolean changeToolBar, String... msg);
}
