package com.zhangyf.gift.bean;

/**
 * Stand-in for RewardLayout (com.zhangyf.gift): a gift a RewardLayout shows; the same user and gift
 * id make one combo, counted by the send size and kept on screen for the stay time (ms).
 */
public interface GiftIdentify {
    int getTheUserId();

    void setTheUserId(int uid);

    int getTheGiftId();

    void setTheGiftId(int gid);

    int getTheSendGiftSize();

    void setTheSendGiftSize(int size);

    long getTheGiftStay();

    void setTheGiftStay(long stay);
}
