// Stand-in for the helpdesk SDK's client (a vendor's chat and sign-in service): it reports the
// device's helpdesk session as logged in; a test may switch that off.
package com.hyphenate.chat;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    private boolean loggedIn = true;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedInBefore() {
        // Returns this flag only; the real SDK checks its stored sign-in.
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
