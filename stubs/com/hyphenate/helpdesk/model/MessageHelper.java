// Stand-in for the helpdesk SDK's message helper.
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

public class MessageHelper {
    public static AgentInfo getAgentInfo(Message message) {
        return message.getAgentInfo();
    }
}
