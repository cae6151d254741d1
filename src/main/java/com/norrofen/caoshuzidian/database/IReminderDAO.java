package com.norrofen.caoshuzidian.database;

import com.norrofen.caoshuzidian.reminder.ReminderItem;

import java.util.List;

/**
 * Reminder messages, each with an Integer id and a read state.
 */
public interface IReminderDAO {
    /**
     * 判断是否存在未读消息
     * @return
     */
    boolean existsUnreadReminder();

    /**
     * 列出当前的消息列表
     * @return
     */
    List<ReminderItem> queryAllReminder();

    /**
     * mark某条记录已读
     * @param reminderId
     */
    boolean markReminderAsRead(Integer reminderId);

    /**
     * 插入消息
     * @param reminderItem
     * @return
     */
    boolean insertReminder(ReminderItem reminderItem);
}
