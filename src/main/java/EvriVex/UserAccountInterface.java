package EvriVex;

// Told by UsersAccountControl how loading or changing the user accounts goes.
// state 0 done, 1 running, 2 message in msg[0], 3 failed.
public interface UserAccountInterface {
    public void updateState(int state, String... msg);
}
