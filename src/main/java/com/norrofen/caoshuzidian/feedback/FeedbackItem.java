package com.norrofen.caoshuzidian.feedback;

/**
 * One feedback message: its text, who sent it ("sender" for the user's own messages) and when.
 */
public class FeedbackItem {
    private String comments;
    private String sender;
    private String createTime;

    public FeedbackItem(String comments, String sender, String createTime) {
        this.comments = comments;
        this.sender = sender;
        this.createTime = createTime;
    }

    public String getComments() {
        return comments;
    }

    public String getSender() {
        return sender;
    }

    public String getCreateTime() {
        return createTime;
    }
}
