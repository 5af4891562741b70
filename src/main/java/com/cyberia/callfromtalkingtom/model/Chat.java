package com.cyberia.callfromtalkingtom.model;

/**
 * One chat message. Sender 2 is the character, 1 the user.
 */
public class Chat {
    private final int sender;
    private final String text;

    public Chat(int sender, String text) {
        this.sender = sender;
        this.text = text;
    }

    public int getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }
}
