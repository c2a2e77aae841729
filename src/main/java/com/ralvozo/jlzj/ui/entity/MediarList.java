package com.ralvozo.jlzj.ui.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 学习记录表: learning progress kept on the phone until HomeActivity has uploaded it.
 */
@Table(name = "MediarList")
public class MediarList {

    @Column(name = "id", isId = true)
    public int id;
    /**
     * PasswordEncoder.encode(uid) of the user the record belongs to.
     */
    @Column(name = "idTag")
    public String idTag;
    /**
     * 2 while the record waits for upload, 1 once it is uploaded.
     */
    @Column(name = "isupdate")
    public int isUpdate;
    /**
     * 1 when the video was watched to the end.
     */
    @Column(name = "isComplete")
    public int isComplete;
    @Column(name = "tid")
    public String tid;
    @Column(name = "cid")
    public String cid;
    @Column(name = "classesid")
    public String classesid;
    @Column(name = "lasttime")
    public int lasttime;
}
