// Stand-in for the Facebook Login SDK's LoginManager (com.facebook.login), written from the app's
// one call (logging out when the member had signed in with Facebook). Facebook sign-in is not
// rebuilt here, so no Facebook session is ever opened and logging out has nothing to end.
package com.facebook.login;

public class LoginManager {
    private static LoginManager instance = null;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
    }
}
