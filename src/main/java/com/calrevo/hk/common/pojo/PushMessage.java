/*
 * A push notification record with title, content, topics, receiver, read flag and status. Lombok
 * generates its accessors and toString.
 */
package com.calrevo.hk.common.pojo;

import java.util.Date;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class PushMessage {
    private String clickType;

    private Date createTime;

    private int isRead;

    private String msgId;

    private String pushContent;

    private String pushId;

    private String pushTitle;

    private String pushTopics;

    private int pushType;

    private String receiverUserid;

    private int status;
}
