// Stand-in for the helpdesk SDK's chat message: who sent it, which way it went, and the sender's
// agent and official-account details.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.OfficialAccount;

public class Message {
    public enum Direct { SEND, RECEIVE }

    private final Direct direct;
    private final String from;
    private final AgentInfo agentInfo;
    private final OfficialAccount officialAccount;

    public Message(Direct direct, String from, AgentInfo agentInfo, OfficialAccount officialAccount) {
        this.direct = direct;
        this.from = from;
        this.agentInfo = agentInfo;
        this.officialAccount = officialAccount;
    }

    public Direct direct() {
        return direct;
    }

    public String from() {
        return from;
    }

    public AgentInfo getAgentInfo() {
        return agentInfo;
    }

    public OfficialAccount getOfficialAccount() {
        return officialAccount;
    }
}
