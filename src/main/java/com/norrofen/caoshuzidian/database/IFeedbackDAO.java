/*
 * Declares how feedback is stored and listed as FeedbackItem records.
 */
package com.norrofen.caoshuzidian.database;

import com.norrofen.caoshuzidian.feedback.FeedbackItem;

import java.util.List;

/**
 * MyDatabase forwards both calls to its FeedbackDAO.
 */
public interface IFeedbackDAO {
    /**
     * 插入反馈数据
     * @param feedbackItem
     * @return
     */
    boolean insertFeedback(FeedbackItem feedbackItem);

    /**
     * 列出反馈数据
     * @return
     */
    List<FeedbackItem> queryAllFeedback();
}
