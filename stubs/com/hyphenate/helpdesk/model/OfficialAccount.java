// Stand-in for the helpdesk SDK's official account that a message may come from.
package com.hyphenate.helpdesk.model;

public class OfficialAccount {
    private final String img;

    public OfficialAccount(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }
}
